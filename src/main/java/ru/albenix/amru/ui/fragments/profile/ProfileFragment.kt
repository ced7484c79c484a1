/*
 * Builds the profile screen: a navigation fragment whose layout factory inflates the layout and
 * keeps its data binding, which an after-views step then fills with a clickable menu. Each menu
 * item pairs an icon and title with an action. Which items appear depends on whether the user is
 * authorized and on the build flavor. Tapping the login view opens registration for a result, and
 * that result re-runs the same setup so the menu follows the new authorization state.
 */
package ru.albenix.amru.ui.fragments.profile

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.OnActivityResult

import ru.albenix.amru.BuildConfig
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentProfileBinding
import ru.albenix.amru.databinding.ItemMenuProfileBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.activities.RegistrationActivity
import ru.albenix.amru.ui.adapter.BindingRecyclerAdapter
import ru.albenix.amru.ui.fragments.AboutFragment
import ru.albenix.amru.ui.fragments.CallHistoryFragment
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_
import ru.albenix.amru.ui.fragments.UserAdvertsFragment_
import ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.CustomLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.NavigationUtils
import ru.albenix.amru.utils.elevationCompat

@EFragment
open class ProfileFragment : NavigationFragment() {

    /**
     * Set only when the layout factory in buildNavigation runs and cleared in onDestroyView; init
     * checks it for null.
     */
    private var binding: FragmentProfileBinding? = null

    private val bindingModel = ProfileViewModel()

    override fun buildNavigation(): NavigationBuilder<*> {
        return (AutoLayoutNavigationBuilder.navigation(object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater, container: ViewGroup): View {
                // Storing the binding here is what lets init reach the views; the factory returns
                // its root as the screen layout.
                binding = FragmentProfileBinding.inflate(inflater)
                return binding!!.root
            }
        }).custom()
            .toolbarTitleRes(R.string.bottom_bar_tab_profile)
            .toolbarNavigationIcon(2) as CustomLayoutNavigationBuilder)
            .currentBottomBarItem(4)
    }

    @AfterViews
    internal fun init() {
        // List order is screen order: authorized users get three items ahead of the shared four.
        // For example, an authorized user on the develop flavor sees eight items, and a signed-out
        // user on another flavor sees four.
        val menu = mutableListOf<ProfileMenuItem>()
        if (bindingModel.authorizer.isAuthorized()) {
            menu.add(userAdverts())
            menu.add(settings())
            menu.add(credits())
        }
        menu.add(callHistory())
        menu.add(sendFeedback())
        menu.add(about())
        menu.add(shareApp())

        // Log viewer entry is only offered in the develop flavor
        if ("develop" == BuildConfig.FLAVOR) {
            menu.add(logs())
        }

        // The menu is built before this check, so without a binding the list is discarded and
        // nothing is bound.
        val binding = binding ?: return

        binding.model = bindingModel

        // Each init replaces any earlier adapter; clicks index into this same menu list, so
        // positions and actions stay aligned.
        binding.menuListView.adapter = BindingRecyclerAdapter<ProfileMenuItem, ItemMenuProfileBinding>(
            menu,
            R.layout.item_menu_profile
        )
            .setOnItemClickListener { view, itemIndex ->
                menu[itemIndex].listener()
            }

        binding.tvLogin.setOnClickListener {
            // The result is delivered to onAuthResult through the matching AUTH_CODE.
            startActivityForResult(Intent(context, RegistrationActivity::class.java), AUTH_CODE)
        }

        binding.appBarLayout.elevationCompat = resources.getDimension(R.dimen.shadow_height_small)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding along with the view, so init has nothing to bind until the layout
        // is inflated again.
        binding = null
    }

    @OnActivityResult(AUTH_CODE)
    fun onAuthResult() {
        init()
    }

    override fun screenAnalytics() {
        Registry.registry().analyticsTracker.trackScreen(getString(R.string.analytics_profile))
    }

    private fun userAdverts(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_user_adverts,
            R.string.profile_item_my_ads
        ) {
            addFragment(UserAdvertsFragment_.builder().build())
        }
    }

    private fun callHistory(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_call_history,
            R.string.profile_item_call_history
        ) {
            analytics.historyCalls.show()
            addFragment(CallHistoryFragment())
        }
    }

    private fun credits(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_blank,
            R.string.profile_item_credits
        ) {
            addFragment(CreditRequestsFragment.newInstance())
        }
    }

    private fun settings(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_settings_new,
            R.string.profile_item_settings
        ) {
            addFragment(SettingsFragment_.builder().build())
        }
    }

    private fun sendFeedback(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_send_feedback,
            R.string.profile_item_feedback
        ) {
            addFragment(SendFeedbackFragment_.builder().build())
        }
    }

    private fun about(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_info_new,
            R.string.profile_item_about
        ) {
            addFragment(AboutFragment())
        }
    }

    private fun shareApp(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_share_new,
            R.string.profile_item_share
        ) {
            NavigationUtils.openAppChooser(
                context,
                getString(R.string.share_app_text)
            )
        }
    }

    private fun logs(): ProfileMenuItem {
        return ProfileMenuItem(
            R.drawable.ic_settings_new,
            R.string.label_show_logs
        ) {
            // Uses an implicit intent carrying only an action, so whichever activity declares that
            // action handles it.
            startActivity(Intent("ru.am.SHOW_LOGS"))
        }
    }

    /**
     * One menu row: icon and title resource ids plus the action run when the row is tapped.
     */
    class ProfileMenuItem(
        val iconRes: Int,
        val titleRes: Int,
        val listener: () -> Unit
    )

    companion object {
        /**
         * Request code shared by the login launch and the onAuthResult handler; both must use it
         * for the result to arrive.
         */
        private const val AUTH_CODE = 303
    }

}
