/*
 * Subclass of PriceStatView that inflates its layout once and attaches click handlers to the
 * inflated children. Each constructor registers the instance on its own OnViewChangedNotifier.
 * onFinishInflate then inflates view_price_stat into the view and notifies that notifier. The
 * notifier's callback looks up the child views, sets their click handlers and calls init and
 * setupChart. The build factories call onFinishInflate themselves for instances made in code.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.content.Context
import android.util.AttributeSet
import android.view.View

import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

import ru.albenix.amru.R

class PriceStatView_ : PriceStatView, OnViewChangedListener {

	/**
	 * Prevents a second inflation when onFinishInflate runs both from build and from the
	 * framework.
	 */
	private var alreadyInflated_ = false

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

	override fun onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true
			inflate(context, R.layout.view_price_stat, this)
			onViewChangedNotifier_.notifyViewChanged(HasViews { findViewById(it) })
		}
		super.onFinishInflate()
	}

	private fun init_() {
		// Swaps in this instance's notifier so the registration targets it, then puts the previous
		// one back.
		val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
		OnViewChangedNotifier.registerOnViewChangedListener(this)
		OnViewChangedNotifier.replaceNotifier(previousNotifier)
	}

	override fun onViewChanged(hasViews: HasViews) {
		// An id absent from the layout gives null, and its click handler is skipped.
		val viewIvSettings: View? = hasViews.findViewById(R.id.iv_settings)
		val viewIvInfo: View? = hasViews.findViewById(R.id.iv_info)
		val viewPslivLow: View? = hasViews.findViewById(R.id.psliv_low)
		val viewPslivMedium: View? = hasViews.findViewById(R.id.psliv_medium)
		val viewPslivHigh: View? = hasViews.findViewById(R.id.psliv_high)
		viewIvSettings?.setOnClickListener { onSettingsClick() }
		viewIvInfo?.setOnClickListener { infoClick() }
		viewPslivLow?.setOnClickListener { openOnLowTab() }
		viewPslivMedium?.setOnClickListener { openOnMediumTab() }
		viewPslivHigh?.setOnClickListener { openOnHighTab() }
		// Called only after the children exist and their handlers are set.
		init()
		setupChart()
	}

	companion object {
		@JvmStatic
		fun build(context: Context, attrs: AttributeSet?, defStyleAttr: Int): PriceStatView {
			val instance = PriceStatView_(context, attrs, defStyleAttr)
			instance.onFinishInflate()
			return instance
		}

		@JvmStatic
		fun build(context: Context, attrs: AttributeSet?): PriceStatView {
			val instance = PriceStatView_(context, attrs)
			instance.onFinishInflate()
			return instance
		}

		@JvmStatic
		fun build(context: Context): PriceStatView {
			val instance = PriceStatView_(context)
			instance.onFinishInflate()
			return instance
		}
	}

}
