/*
 * Extends SocialSignInView: it inflates view_social_sign_in into itself once and wires the iv_vk,
 * iv_fb and iv_ok images to vk(), fb() and ok(). Each constructor registers the view as a listener
 * on its own OnViewChangedNotifier. onFinishInflate then inflates the layout and notifies that
 * notifier, which calls onViewChanged to attach the click handlers. The build factories call
 * onFinishInflate themselves, because a view created in code is not finished by a layout inflater.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R

class SocialSignInView_ : SocialSignInView, OnViewChangedListener {
    /**
     * Makes sure the layout is inflated and wired at most once, even if onFinishInflate runs more
     * than once.
     */
    private var alreadyInflated_: Boolean = false

    private val onViewChangedNotifier_ = OnViewChangedNotifier()

    constructor(context: Context) : super(context) {
        init_()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init_()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init_()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init_()
    }

    private fun init_() {
        // The static current notifier is swapped for this view's own, so registration lands on
        // this instance, and the previous notifier is restored right after.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    public override fun onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true
            View.inflate(context, R.layout.view_social_sign_in, this)
            // Lookups are resolved against this view, and the notifier calls onViewChanged on each
            // registered listener.
            onViewChangedNotifier_.notifyViewChanged(HasViews { findViewById(it) })
        }
        super.onFinishInflate()
    }

    override fun onViewChanged(hasViews: HasViews) {
        // An id missing from the layout yields null, and that image is left without a handler.
        val iv_vk = hasViews.findViewById(R.id.iv_vk)
        val iv_fb = hasViews.findViewById(R.id.iv_fb)
        val iv_ok = hasViews.findViewById(R.id.iv_ok)

        if (iv_vk != null) {
            iv_vk.setOnClickListener { vk() }
        }
        if (iv_fb != null) {
            iv_fb.setOnClickListener { fb() }
        }
        if (iv_ok != null) {
            iv_ok.setOnClickListener { ok() }
        }
    }

    companion object {

        /**
         * Each factory builds the view and then finishes it, so the returned view already has its
         * children and click handlers.
         */
        @JvmStatic
        fun build(context: Context): SocialSignInView {
            val instance = SocialSignInView_(context)
            instance.onFinishInflate()
            return instance
        }

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet?): SocialSignInView {
            val instance = SocialSignInView_(context, attrs)
            instance.onFinishInflate()
            return instance
        }

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet?, defStyleAttr: Int): SocialSignInView {
            val instance = SocialSignInView_(context, attrs, defStyleAttr)
            instance.onFinishInflate()
            return instance
        }

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): SocialSignInView {
            val instance = SocialSignInView_(context, attrs, defStyleAttr, defStyleRes)
            instance.onFinishInflate()
            return instance
        }
    }

}
