/*
 * Hooks AuthEmailFragment into the AndroidAnnotations view lifecycle. onCreate registers the
 * fragment with its own notifier, and onCreateView keeps the root view that findViewById searches.
 * onViewCreated then fires that notifier, whose callback here binds nothing and runs nothing.
 * builder() creates the fragment, and its argument bundle becomes the fragment's arguments.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.androidannotations.api.builder.FragmentBuilder
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

/**
 * Generated subclass of AuthEmailFragment. Create it through builder().
 */
class AuthEmailFragment_ : AuthEmailFragment(), HasViews, OnViewChangedListener {

    private val onViewChangedNotifier_ = OnViewChangedNotifier()
    private var contentView_: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in around init_ and the previous one is put back after
        // super.onCreate.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        init_(savedInstanceState)
        super.onCreate(savedInstanceState)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun findViewById(id: Int): View? {
        // Null outside the span from onCreateView to onDestroyView, so a lookup then finds
        // nothing.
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
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewChangedNotifier_.notifyViewChanged(this)
    }

    override fun onViewChanged(hasViews: HasViews) {
    }

    class FragmentBuilder_ : FragmentBuilder<FragmentBuilder_, AuthEmailFragment>() {
        override fun build(): AuthEmailFragment {
            val fragment_ = AuthEmailFragment_()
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
