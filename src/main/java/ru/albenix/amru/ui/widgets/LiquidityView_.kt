/*
 * Subclass of LiquidityView that wires it up at runtime. Each constructor registers the instance
 * as a view-change listener, and onFinishInflate inflates view_liquidity once and then notifies
 * that listener. onViewChanged attaches the info click and calls init, so the views are bound
 * before setLiquidity is used. The build factories construct an instance and call onFinishInflate
 * at once, for views made in code.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R

class LiquidityView_ : LiquidityView, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called more than once.
     */
    private var alreadyInflated_ = false

    private val onViewChangedNotifier_ = OnViewChangedNotifier()

    constructor(context: Context) : super(context) {
        init_()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init_()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    ) {
        init_()
    }

    public override fun onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true
            View.inflate(context, R.layout.view_liquidity, this)
            onViewChangedNotifier_.notifyViewChanged(HasViews { findViewById(it) })
        }
        super.onFinishInflate()
    }

    private fun init_() {
        // This notifier is swapped in only for the registration. The previous one is then restored
        // so other instances keep their own.
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun onViewChanged(hasViews: HasViews) {
        val vDefaultChild = hasViews.findViewById(R.id.iv_info)
        // The click handler is attached only when the info icon is found.
        vDefaultChild?.setOnClickListener { infoClick() }
        init()
    }

    companion object {

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet?, defStyleAttrs: Int): LiquidityView {
            val instance_ = LiquidityView_(context, attrs, defStyleAttrs)
            instance_.onFinishInflate()
            return instance_
        }

        @JvmStatic
        fun build(context: Context, attrs: AttributeSet?): LiquidityView {
            val instance_ = LiquidityView_(context, attrs)
            instance_.onFinishInflate()
            return instance_
        }

        @JvmStatic
        fun build(context: Context): LiquidityView {
            val instance_ = LiquidityView_(context)
            instance_.onFinishInflate()
            return instance_
        }
    }
}
