/*
 * MainActivity hosts one fragment container and routes all screen changes through it. On a fresh
 * start it shows the search results screen, then passes the launching intent to a
 * FirstSuccessHandler built from notification, shortcut and URL handlers; later intents go to the
 * same handler. Back presses go first to the visible fragment, then to back(), which pops the
 * stack or asks for a second press before exiting. A SpiceManager runs between onCreate and
 * onDestroy, and chat errors arrive over EventBus only between onStart and onStop.
 */
package ru.albenix.amru.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.MenuItem
import android.widget.Toast

import com.octo.android.robospice.SpiceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.albenix.amru.R
import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.Room
import ru.albenix.amru.net.AmruSpiceService
import ru.albenix.amru.net.MessageRequestListener
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.request.RoomByIdCompoundRequest
import ru.albenix.amru.net.response.chat.ChatError
import ru.albenix.amru.service.intenthandlers.FirstSuccessHandler
import ru.albenix.amru.service.intenthandlers.NotificationHandler
import ru.albenix.amru.service.intenthandlers.ShortcutHandler
import ru.albenix.amru.service.intenthandlers.UrlHandler
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.dialog.ChatErrorDialog
import ru.albenix.amru.ui.fragments.AdvertCreationSuccessFragment
import ru.albenix.amru.ui.fragments.CarPriceCertificateFragment
import ru.albenix.amru.ui.fragments.FavoritePagerFragment_
import ru.albenix.amru.ui.fragments.FirstStepAdvertEditingFragment_
import ru.albenix.amru.ui.fragments.UserAdvertsFragment_
import ru.albenix.amru.ui.fragments.chat.RoomsFragment_
import ru.albenix.amru.ui.fragments.chat.ShowRoomFragment_
import ru.albenix.amru.ui.fragments.manipulation.openAddAdvertFragment
import ru.albenix.amru.ui.fragments.manipulation.SmartRootFragmentCreator
import ru.albenix.amru.ui.fragments.navigation.FragmentHolder
import ru.albenix.amru.ui.fragments.profile.ProfileFragment_
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.commitTransaction

class MainActivity : NavigationActivity(), FragmentHolder {
    private var spiceManager: SpiceManager? = null

    private var exitToast: Toast? = null
    private var onlyHighlightMenuItem: Boolean by instanceState(false)
    private var currentNavigationTab: Int by instanceState(0)
    /**
     * Set when back is pressed on a lone root screen; while true, the next back() finishes the
     * activity, and prepareNavigationForUpcomingFragment clears it.
     */
    private var isExit: Boolean by instanceState(false)

    private val smartRootFragmentCreator : SmartRootFragmentCreator
    private val globalIntentHandler: FirstSuccessHandler

    /**
     * Runs at construction, before onCreate; smartRootFragmentCreator must be assigned first
     * because ShortcutHandler receives it.
     */
    init {
        smartRootFragmentCreator = SmartRootFragmentCreator(this, this)

        val repositoryFactory = Registry.registry().repositoryFactory

        globalIntentHandler = FirstSuccessHandler(
            NotificationHandler(this, repositoryFactory.roomsRepository),
            ShortcutHandler(this, this, smartRootFragmentCreator),
            UrlHandler(UrlHandler.amruParsers(this))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        exitToast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT)

        // A restored activity gets its fragments back from the fragment manager, so adding the
        // general screen again would stack a duplicate.
        if (savedInstanceState == null) {
            addGeneralScreen()
        }

        spiceManager = SpiceManager(AmruSpiceService::class.java)
        // Paired with shouldStop in onDestroy.
        spiceManager!!.start(this)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to a running instance arrive here rather than through getIntent(), so
        // they need their own pass through the handlers.
        globalIntentHandler.process(intent)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Only on a fresh start, so recreation does not replay the launch intent; it runs after
        // onCreate has added the search screen, so handlers open their screens on top of it.
        if (savedInstanceState == null) {
            globalIntentHandler.process(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery puts the call on the UI thread, which showing a dialog requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErrorEvent(error: ChatError) {
        val dialog = ChatErrorDialog.newInstance(error)
        dialog.show(supportFragmentManager, "ChatErrorDialog")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        // The visible fragment gets the first chance; only if it does not implement Navigation, or
        // its back() returns false, does the activity's own back() run.
        if (currentFragment !is Navigation || !(currentFragment as Navigation).back()) {
            back()
        }
    }

    /**
     * At most one receiver is registered at a time: requestRoom replaces it, a matching broadcast
     * clears it and onDestroy unregisters it.
     */
    private var roomRetrieved: BroadcastReceiver? = null

    override fun onDestroy() {
        spiceManager!!.shouldStop()

        if (roomRetrieved != null) {
            unregisterReceiver(roomRetrieved)
        }
        super.onDestroy()
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    fun addGeneralScreen() {
        currentNavigationTab = 0
        // A kept instance is reused as is; only a freshly built one gets autoOpenFilter.
        val fragment = getFragment(SearchResultsFragment_::class.java) ?: SearchResultsFragment_.builder().build().autoOpenFilter()

        keep(fragment)

        supportFragmentManager.commitTransaction {
            // Putting the first screen on the back stack makes it entry 1, which back() tests for.
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * The room reaches the screen through a "room_retrieved" broadcast whose "server_id" matches
     * roomId, not through the request listener.
     */
    private fun requestRoom(intent: Intent, roomId: String) {
        val request = RoomByIdCompoundRequest(roomId, intent.getStringExtra("roomObjectId"))

        // Dropping the previous receiver means only the latest requested room can open.
        if (roomRetrieved != null) {
            unregisterReceiver(roomRetrieved)
        }

        roomRetrieved = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val room = intent.getSerializableExtra("room") as Room

                if (roomId == intent.getStringExtra("server_id")) {
                    navigateToRoom(room)
                    // Unregistering after the first match stops later broadcasts for the same id
                    // from opening the room again.
                    unregisterReceiver(roomRetrieved)
                    roomRetrieved = null
                }
            }
        }
        registerReceiver(roomRetrieved, IntentFilter("room_retrieved"))

        // The success callback only defers to the base listener; navigation waits for the
        // broadcast.
        spiceManager!!.execute(request, object : MessageRequestListener<Room>(this) {
            override fun onRequestSuccess(room: Room) {
                super.onRequestSuccess(room)
            }
        })
    }

    private fun navigateToRoom(room: Room) {
        val fragment = ShowRoomFragment_.builder()
                .room(room)
                .build()
        addFragment(fragment)
    }

    override fun prepareNavigationForUpcomingFragment() {
        super.prepareNavigationForUpcomingFragment()
        // Moving forward cancels a pending exit, so a back press on the new screen pops normally.
        isExit = false
    }

    /**
     * With two or more entries the stack is popped after hiding the keyboard. With one entry, a
     * root screen shows the toast and sets isExit, and the next press finishes; a non-root lone
     * screen finishes at once. Example: search screen alone, first press shows the toast, second
     * press finishes. Always returns true.
     */
    override fun back(): Boolean {
        if (isExit) {
            exitToast!!.cancel()
            finish()
        } else {
            if (supportFragmentManager.backStackEntryCount == 1) {
                if (isRootFragment(getCurrentFragment()!!)) {
                    isExit = true
                    exitToast!!.show()
                } else {
                    finish()
                }
            } else {
                Util.hideKeyboard(this)
                super.onBackPressed()
            }
        }
        return true
    }

    /**
     * Matches exact classes, so a subclass of any of these four is not treated as a root.
     */
    private fun isRootFragment(fragment: Fragment): Boolean {
        return listOf<Class<*>>(
            SearchResultsFragment_::class.java,
            FavoritePagerFragment_::class.java,
            RoomsFragment_::class.java,
            ProfileFragment_::class.java
        ).contains(fragment.javaClass)
    }

    fun openEditingAdvertScreen(advert: Advert) {
        val fragment = FirstStepAdvertEditingFragment_.builder().advertArg(advert).build()
        addFragment(fragment)
    }

    fun openFavoriteScreen() {
        smartRootFragmentCreator.openRootIfNeeded(1)
    }

    fun openUserAdvertsScreen() {
        // Both creators are handed to changeBackStack in order, profile first and user adverts
        // after it.
        changeBackStack(4, { ProfileFragment_.builder().build() }, { UserAdvertsFragment_.builder().build() })
    }

    fun openCarPriceCertificate(advertId: String, carName: String) {
        openUserAdvertsScreenWithAdditionalScreens(successCreationCreator(advertId, carName), carPriceCertificateFactory(advertId))
    }

    fun openSuccessAdvertCreation(advertId: String, carName: String) {
        openUserAdvertsScreenWithAdditionalScreens(successCreationCreator(advertId, carName))
    }

    /**
     * Returns a factory rather than a fragment, so the fragment is created only when
     * changeBackStack calls it.
     */
    private fun successCreationCreator(advertId: String, carName: String): () -> AdvertCreationSuccessFragment {
        return {
            val fragment = AdvertCreationSuccessFragment()
            fragment.advertId = advertId
            fragment.carName = carName

            fragment
        }
    }

    private fun carPriceCertificateFactory(advertId: String): () -> CarPriceCertificateFragment {
        return {
            val fragment = CarPriceCertificateFragment()
            fragment.advertId = advertId

            fragment
        }
    }

    fun openUserAdvertsScreenWithAdditionalScreens(vararg creators: () -> Fragment) {
        openUserAdvertsScreenWithAdditionalScreens(creators.toMutableList())
    }

    /**
     * Mutates the given list, putting profile at index 0 and user adverts at 1 ahead of the
     * caller's creators. Example: openCarPriceCertificate ends up passing profile, user adverts,
     * creation success, certificate.
     */
    fun openUserAdvertsScreenWithAdditionalScreens(creators: MutableList<() -> Fragment>) {
        creators.add(0, { ProfileFragment_.builder().build() })
        creators.add(1, { UserAdvertsFragment_.builder().build() })

        changeBackStack(4, *creators.toTypedArray())
    }


    /**
     * Does nothing unless the visible fragment is a SearchResultsFragment.
     */
    fun ensureSerpAndOpenFilter() {
        (getCurrentFragment() as? SearchResultsFragment)?.onFilterBtnClick()
    }

    fun openAddAdvertScreen() {
        openAddAdvertFragment(this, this)
    }

    fun openSearchScreen() {
        smartRootFragmentCreator.openRootIfNeeded(0)
        onlyHighlightMenuItem = true
    }

    /**
     * Holds a single search results fragment so addGeneralScreen can reuse it instead of building
     * a new one.
     */
    private var keptSearchFragment: SearchResultsFragment_? = null

    /**
     * Only the search results class can be looked up; every other class yields null.
     */
    override fun getFragment(fragmentClass: Class<out Fragment>): Fragment? {
        return if (fragmentClass == SearchResultsFragment_::class.java) keptSearchFragment else null
    }

    override fun keep(fragment: Fragment) {
        // Exact class comparison: only SearchResultsFragment_ itself is kept, and each call
        // replaces the previously kept instance.
        if (fragment.javaClass == SearchResultsFragment_::class.java) {
            keptSearchFragment = fragment as SearchResultsFragment_
        }
    }
}
