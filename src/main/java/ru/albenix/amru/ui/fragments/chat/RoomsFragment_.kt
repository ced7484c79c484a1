/*
 * Creates a fragment with an optional fromAdvertId argument, and wires its search click before
 * afterViews() runs. In onCreate the instance registers with its own notifier, reads the argument
 * and restores rooms and needToNavigateToShowRooms from saved state before the base onCreate runs.
 * onSaveInstanceState writes those two fields under the same keys that restoreSavedInstanceState_
 * reads back. After the base onViewCreated, the notifier calls onViewChanged. onActivityResult
 * passes every result to the base class and sends only request code 221 to onAuthResult.
 */
package ru.albenix.amru.ui.fragments.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R
import ru.albenix.amru.model.Room

/**
 * Binds the views and click handlers of RoomsFragment, then runs afterViews(). Reads the fragment
 * arguments into fields. Saves and restores the instance state fields. Routes activity results by
 * request code. Create it through builder().
 */
class RoomsFragment_ : RoomsFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Listener registration in init_ goes to whichever notifier is current, so this instance's
        // notifier is swapped in around it.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        // Arguments are read before saved state is restored, and both happen before
        // super.onCreate.
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Gives null before onCreateView and after onDestroyView.
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // No view fields are bound here, so only the root reference is dropped.
        contentView_ = null
    }

    private fun init_(savedInstanceState: Bundle?) {
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        injectFragmentArguments_()
        restoreSavedInstanceState_(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewChangedNotifier_.notifyViewChanged(this)
    }

    override fun onViewChanged(hasViews: HasViews) {
        // The safe call skips the listener when there is no view with the search id.
        hasViews.findViewById(R.id.search)?.setOnClickListener { openSearchScreen() }
        afterViews()
    }

    private fun injectFragmentArguments_() {
        val args_ = arguments
        if (args_ != null) {
            // Only a present key overwrites fromAdvertId; fromAdvertId(null) stores the key with a
            // null value, which sets the field to null.
            if (args_.containsKey(FROM_ADVERT_ID_ARG)) {
                fromAdvertId = args_.getString(FROM_ADVERT_ID_ARG)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // rooms is stored as Serializable under the key that restoreSavedInstanceState_ reads.
        outState.putSerializable("rooms", rooms)
        outState.putBoolean("needToNavigateToShowRooms", needToNavigateToShowRooms)
    }

    private fun restoreSavedInstanceState_(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A missing rooms key yields null, and the cast to ArrayList of Room is not checked
            // per element. A missing flag key gives false.
            rooms = savedInstanceState.getSerializable("rooms") as ArrayList<Room>?
            needToNavigateToShowRooms = savedInstanceState.getBoolean("needToNavigateToShowRooms")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Other request codes reach only super.onActivityResult.
            221 -> onAuthResult(resultCode)
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, RoomsFragment>() {
        override fun build(): RoomsFragment {
            val fragment_ = RoomsFragment_()
            fragment_.arguments = args
            return fragment_
        }

        /**
         * The value goes into args, which build() attaches to the new fragment.
         */
        fun fromAdvertId(fromAdvertId: String?): FragmentBuilder_ {
            args.putString(FROM_ADVERT_ID_ARG, fromAdvertId)
            return this
        }
    }

    companion object {

        const val FROM_ADVERT_ID_ARG = "fromAdvertId"

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
