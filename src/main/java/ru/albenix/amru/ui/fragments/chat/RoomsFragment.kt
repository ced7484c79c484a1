/*
 * Shows the signed-in user's chat rooms in a swipe-to-refresh list and opens a room on tap. After
 * the views exist, an unauthenticated user is sent to registration, and the result decides between
 * loading rooms and going to search. Loading runs a RoboSpice request for rooms, skipped when
 * saved rooms exist, and always starts a loader over the local rooms repository.
 * RoomsDataCallbacks fills the adapter from that loader and may open the room whose objectId
 * matches fromAdvertId once. The SpiceManager only runs between onStart and onStop.
 */
package ru.albenix.amru.ui.fragments.chat

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.octo.android.robospice.SpiceManager
import com.octo.android.robospice.persistence.exception.SpiceException
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.InstanceState
import org.androidannotations.annotations.OnActivityResult
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentRoomsBinding
import ru.albenix.amru.db.BaseEntityLoaderCallbacks
import ru.albenix.amru.model.Room
import ru.albenix.amru.net.AmruSpiceService
import ru.albenix.amru.net.MessageRequestListener
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.request.chat.RetrieveRoomsRequest
import ru.albenix.amru.net.response.chat.RetrieveRoomsResponse
import ru.albenix.amru.ui.activities.MainActivity
import ru.albenix.amru.ui.activities.RegistrationActivity
import ru.albenix.amru.ui.adapter.chat.RoomsAdapter
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener
import ru.albenix.amru.ui.listener.FragmentPermissionRequester
import ru.albenix.amru.ui.listener.phonePermission
import ru.albenix.amru.ui.widgets.SellerPhonesView
import ru.albenix.amru.utils.PreferencesApp
import ru.albenix.amru.utils.analytics.AnalyticsListings
import ru.albenix.amru.utils.analytics.AnalyticsScreen

/**
 * Kept open so the AndroidAnnotations-generated RoomsFragment_ subclass can extend it.
 */
open
@EFragment
class RoomsFragment : NavigationFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by the layout factory and cleared in onDestroyView, so later callbacks use safe
     * calls and no-op once the view is gone.
     */
    private var binding: FragmentRoomsBinding? = null

    private var mAdapter: RoomsAdapter? = null

    /**
     * Bound to the fragment's lifecycle: started in onStart, stopped in onStop.
     */
    private val spiceManager = SpiceManager(AmruSpiceService::class.java)

    /**
     * Compared against Room.objectId to pick a room to open automatically; null or empty disables
     * that.
     */
    @FragmentArg @JvmField var fromAdvertId : String? = null

    /**
     * Survives recreation, so a non-empty saved list makes retrieveRooms skip the network request.
     */
    @InstanceState @JvmField var rooms : ArrayList<Room>? = null

    /**
     * Set false after the first automatic navigation so a restored or reloaded fragment does not
     * open the room again.
     */
    @InstanceState @JvmField var needToNavigateToShowRooms : Boolean = true

    override fun screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_messages))
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // This lambda is where binding gets assigned, so afterViews depends on it having run
        // first.
        return AutoLayoutNavigationBuilder.navigation(LayoutFactory() {
            inflater, container ->
            binding = FragmentRoomsBinding.inflate(inflater)
            binding!!.root
        })
                .toolbarTitleRes(R.string.title_rooms)
                .toolbarNavigationIcon(2)
                .includeBottomBar()
                // messages page of the bottom bar
                .currentBottomBarItem(3)
    }

    @AfterViews
    protected fun afterViews() {
        mAdapter = RoomsAdapter(ArrayList())
        mAdapter!!.itemClickListener = { room -> addFragment(ShowRoomFragment_.builder().room(room).build()) }

        binding?.let {
            it.list.adapter = mAdapter

            it.swipeRefreshLayout.setColorSchemeResources(R.color.t_primary, R.color.t_secondary)
            it.swipeRefreshLayout.setOnRefreshListener(this)

            it.emptyView.actionClickListener(View.OnClickListener {
                if (activity is MainActivity) {
                    val mainActivity = activity as MainActivity
                    mainActivity.openSearchScreen()
                }
            })
        }

        // Unauthenticated users get no load here; onAuthResult continues once registration
        // returns.
        if (PreferencesApp.isAuthUser()) {
            retrieveRooms()
        } else {
            openAuthScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        spiceManager.start(context)
    }

    override fun onStop() {
        super.onStop()
        // Guards shouldStop against a manager that was never started.
        if (spiceManager.isStarted) {
            spiceManager.shouldStop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
        binding = null
    }

    /**
     * Any result other than RESULT_OK, including back-out, sends the user to search instead of an
     * empty list.
     */
    @OnActivityResult(REQUEST_CODE_AUTH)
    internal fun onAuthResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            retrieveRooms()
        } else {
            openSearchScreen()
        }
    }

    @Click(R.id.search)
    internal fun openSearchScreen() {
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity
            mainActivity.openSearchScreen()
        }
    }

    override fun onRefresh() {
        // The listener only handles failure by stopping the spinner; the list itself is filled by
        // the loader in onDataArrived.
        spiceManager.execute(RetrieveRoomsRequest(), object : MessageRequestListener<RetrieveRoomsResponse>(activity) {
            override fun onRequestFailure(spiceException: SpiceException) {
                super.onRequestFailure(spiceException)
                binding?.swipeRefreshLayout?.setRefreshing(false)
            }
        })
        // Caps the spinner at REFRESH_TIMEOUT, 10000 ms, even if the request never reports back;
        // onDataArrived may stop it sooner.
        binding?.swipeRefreshLayout?.postDelayed({ binding?.swipeRefreshLayout?.setRefreshing(false) }, REFRESH_TIMEOUT.toLong())
    }

    private fun retrieveRooms() {
        // An empty saved list is treated like null, so the request runs again.
        if (rooms == null || rooms!!.isEmpty()) {
            binding?.let {
                it.progressLayout?.tlpvProgress?.visibility = View.VISIBLE
            }
            spiceManager.execute(RetrieveRoomsRequest(), object : MessageRequestListener<RetrieveRoomsResponse>(activity) {
                override fun onRequestFinish() {
                    super.onRequestFinish()
                    binding?.let {
                        it.progressLayout?.tlpvProgress?.visibility = View.GONE
                    }
                }
            })
        }
        // initLoader reuses an existing loader with ROOMS_LOADER_ID rather than creating a second
        // one.
        loaderManager.initLoader(ROOMS_LOADER_ID, null, BaseEntityLoaderCallbacks(activity, RoomsDataCallbacks()))
    }

    /**
     * Passes a FragmentPermissionRequester with PERMISSION_REQUEST_CALL_PHONE, so a denial
     * surfaces in onRequestPermissionsResult below.
     */
    private fun startCallSeller(room: Room) {
        val contact = room.advert?.contacts
        SellerPhonesView.show(context, contact, DefaultPhoneActionListener(spiceManager,
                null, room.advert, true, FragmentPermissionRequester(this, PERMISSION_REQUEST_CALL_PHONE).phonePermission(), Registry.registry().callHistoryService))
        AnalyticsListings.phoneShowAction(room.advert, true)
    }

    private fun openAuthScreen() {
        startActivityForResult(Intent(activity, RegistrationActivity::class.java), REQUEST_CODE_AUTH)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A denial shows a snackbar that leads to settings; a grant needs no action here.
            PERMISSION_REQUEST_CALL_PHONE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedSnackBar()
                }
            }
        }
    }

    private fun showPermissionDeniedSnackBar() {
        Snackbar.make(activity.findViewById<View>(android.R.id.content), R.string.call_permission,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings) {
                    // Builds a package:<packageName> URI so the system opens this app's details
                    // screen, where the call permission can be granted.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING)
                }.show()
    }

    private fun navigateToShowRoomIfNeed(rooms : List<Room>) {
        if (needToNavigateToShowRooms) {
            if (fromAdvertId != null) {
                if (!fromAdvertId!!.isEmpty()) {
                    // Each room whose objectId equals fromAdvertId posts a navigation; the flag is
                    // cleared on the match so later data deliveries skip this.
                    for (r in rooms) {
                        if (r.objectId == fromAdvertId) {
                            val handler = Handler()
                            // Posting defers the fragment change until after the loader callback
                            // has returned.
                            handler.post { changeFragment(ShowRoomFragment_.builder().room(r).build(), true) }
                            needToNavigateToShowRooms = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the query and table URI to BaseEntityLoaderCallbacks and reacts to its empty or
     * non-empty results.
     */
    private inner class RoomsDataCallbacks : BaseEntityLoaderCallbacks.DataCallbacks<List<Room>> {

        override fun query(): List<Room> {
            // Rooms come back in the repository's reversed order and are shown as given.
            return Registry.registry().repositoryFactory.roomsRepository.allRoomsReversed
        }

        override fun getUriForEntity(): Uri {
            return Registry.registry().repositoryFactory.roomsRepository.tableUri
        }

        /**
         * The saved rooms field is left as it was, so an earlier non-empty list still suppresses
         * the network request.
         */
        override fun onDataEmpty() {
            mAdapter!!.clearData()
            binding?.let {
                it.emptyView?.visibility = View.VISIBLE
            }
        }

        override fun onDataArrived(entity: List<Room>) {
            mAdapter!!.clearData()
            // A copy is stored for instance state, so later calls to retrieveRooms skip the
            // request.
            rooms = ArrayList(entity)
            binding?.let {
                it.emptyView?.visibility = View.GONE
            }
            mAdapter!!.addAll(entity)
            // Stops the swipe spinner as soon as fresh data is shown, before the 10 s timeout.
            binding?.swipeRefreshLayout?.isRefreshing = false
            navigateToShowRoomIfNeed(entity)
        }
    }

    /**
     * Request codes route results: 221 to onAuthResult, 1 to the permission switch; 201 has no
     * handler in this class.
     */
    companion object {
        private const val PERMISSION_REQUEST_CALL_PHONE = 1

        private const val REFRESH_TIMEOUT = 10000
        private const val ROOMS_LOADER_ID = 9473
        private const val REQUEST_CODE_AUTH = 221
        private const val REQUEST_CODE_PERMISSION_SETTING = 201
    }
}
