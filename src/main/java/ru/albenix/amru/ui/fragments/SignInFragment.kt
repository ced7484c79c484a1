/*
 * Shows a sign-in screen that starts login through the VK, Odnoklassniki or Facebook SDKs, or
 * opens phone or email sign-in as added fragments. The layout factory passed to the navigation
 * builder inflates the layout and stores its binding. onViewCreated then wires click listeners on
 * that binding, so the factory must have run before it. The binding is cleared when the view is
 * destroyed.
 */
package ru.albenix.amru.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.vk.sdk.VKSdk

import java.util.Arrays

import org.androidannotations.annotations.EFragment

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentSignBinding
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.util.OkAuthType

@EFragment
open class SignInFragment : BaseAuthNavigationFragment() {

    /**
     * Set only inside the layout factory and nulled in onDestroyView. It is null outside the
     * view's lifetime, which is why every use goes through a safe call.
     */
    internal var binding: FragmentSignBinding? = null

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater, container: ViewGroup): View {
                val binding = FragmentSignBinding.inflate(inflater)
                this@SignInFragment.binding = binding
                return binding.root
            }
        })
                .toolbarTitleRes(R.string.auth_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // Fills the inherited progress field from the included progress layout.
            tlpvProgress = it.progressLayout.tlpvProgress

            it.ivVk.setOnClickListener {
                VKSdk.login(activity, "email")
            }
            it.ivOk.setOnClickListener {
                openOk()
            }
            it.ivFb.setOnClickListener {
                openFb()
            }
            it.tvSocial.setText(R.string.auth_social_sign_in)

            it.tvPhone.setOnClickListener {
                // The phone screen is given this fragment as its target fragment, with request
                // code 0, before it is added.
                addFragment(RequestPhoneFragment().also { it.setTargetFragment(this, 0) })
            }
            it.tvEmail.setOnClickListener {
                addFragment(AuthEmailFragment_.builder().build())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun openOk() {
        // Requests authorization for any auth type, using the redirect URL from resources and the
        // two scope strings. The result is not handled here.
        Odnoklassniki.instance.requestAuthorization(activity,
                activity.resources.getString(R.string.ok_redirect_url),
                OkAuthType.ANY, "VALUABLE_ACCESS", "LONG_ACCESS_TOKEN")
    }

    private fun openFb() {
        // log out first
        val accessToken = AccessToken.getCurrentAccessToken()
        // Any existing Facebook token is logged out first. The login call then always asks again
        // for the email and public_profile read permissions.
        if (accessToken != null) {
            LoginManager.getInstance().logOut()
        }
        // log in with permissions
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"))
    }

    /**
     * Left empty, so a successful auth request triggers nothing extra on this screen.
     */
    override fun onAuthRequestCompletedSuccessfully() {
    }
}
