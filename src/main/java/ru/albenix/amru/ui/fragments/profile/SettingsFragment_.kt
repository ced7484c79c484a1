/*
 * Adds state saving and notifier wiring to SettingsFragment. Before super.onCreate runs, init_
 * registers this fragment on its own notifier and copies a saved profile back into the field, so
 * the parent's onCreate already sees it. The view held from onCreateView to onDestroyView is the
 * only one findViewById searches. onViewChanged does nothing, so the notifier fired from
 * onViewCreated has no effect here.
 */
package ru.albenix.amru.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.model.User

/**
 * Generated subclass of SettingsFragment. Saves and restores the instance state fields. Create it
 * through builder().
 */
class SettingsFragment_ : SettingsFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Swapping in this fragment's notifier makes the registration in init_ land on it; the
        // previous notifier is put back once super.onCreate returns.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        return if (contentView_ == null) null else contentView_!!.findViewById(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState)
        return contentView_
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView_ = null
    }

    private fun init_(savedInstanceState: Bundle?) {
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        restoreSavedInstanceState_(savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewChangedNotifier_.notifyViewChanged(this)
    }

    override fun onViewChanged(hasViews: HasViews) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // profile is lateinit: until it is first set there is nothing to save, as with a null
        // field.
        try {
            // The key "profile" must match the one read in restoreSavedInstanceState_, or the
            // value is saved but never restored.
            outState.putSerializable("profile", profile)
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    private fun restoreSavedInstanceState_(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A missing key yields null; a stored value that is not a User throws
            // ClassCastException.
            val profile_ = savedInstanceState.getSerializable("profile") as User?
            if (profile_ != null) {
                // Only a non-null value is assigned, so with nothing saved the field keeps
                // whatever it had, which on a fresh fragment means uninitialized.
                profile = profile_
            }
        }
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, SettingsFragment>() {
        override fun build(): SettingsFragment {
            val fragment_ = SettingsFragment_()
            fragment_.arguments = args
            return fragment_
        }
    }

    companion object {

        @JvmStatic
        fun builder(): FragmentBuilder_ {
            return FragmentBuilder_()
        }
    }

}
