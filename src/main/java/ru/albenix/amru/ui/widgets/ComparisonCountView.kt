/*
 * Shows a banner with how many adverts the shared comparator holds, and slides it into view once
 * that count reaches SHOW_THRESHOLD and out when it falls below. Each constructor inflates the
 * layout, binds the views, sets the starting position without animation and subscribes to
 * comparator changes. Change notifications go through the UI executor into update with animated
 * slide actions. update compares the comparator size against prevCount to pick the show or hide
 * action and then refreshes the text. Clicks on the banner pass through only with enough adverts
 * stored. The close icon confirms, then clears the comparator and runs closeAction.
 */
package ru.albenix.amru.ui.widgets

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.StyleRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.advert.AdvertComparator
import ru.albenix.amru.ui.adapter.BindingAdapterHelper
import ru.albenix.amru.utils.AndroidUtils
import ru.albenix.amru.utils.analytics.AnalyticsComparisonOld
import ru.albenix.amru.utils.inflate

class ComparisonCountView : FrameLayout {

    companion object {
        /**
         * Minimum advert count for the banner to be visible and for a click to reach the caller's
         * listener.
         */
        const val SHOW_THRESHOLD = 2
    }

    private val comparator: AdvertComparator = Registry.registry().advertComparator

    /**
     * Comparator change callback; it hands the work to the UI executor and uses the animated
     * slides, unlike the constructors' instant placement.
     */
    private val onUpdatedListener: Runnable = Runnable {
        Registry.registry().uiExecutor.execute {
            update({ slideIn() }, { slideOut() })
        }
    }

    /**
     * Last count written to the text. It starts at Int.MAX_VALUE so the first update doesn't
     * return early and treats the banner as shown: a size of 0 or 1 hides it, while 2 or more
     * leaves the default translation of 0.
     */
    var prevCount: Int = Int.MAX_VALUE

    private val tvComparisonCount: TextView
    private val ivClose: ImageView

    /**
     * Run after the user confirms clearing, once comparator.clear() has returned.
     */
    var closeAction: Runnable? = null

    constructor(context: Context) : super(context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.t_primary))
        inflate(R.layout.view_comparison_count)

        tvComparisonCount = AndroidUtils.bind(this, R.id.tv_comparison_count)
        ivClose = AndroidUtils.bind(this, R.id.iv_close)

        ivClose.setOnClickListener { requestClose() }

        BindingAdapterHelper.setDrawableStart(tvComparisonCount, prepareComparisonIcon())

        update({ setTranslationY(0f) }, { slideOutNow() })

        comparator.subscribeChanges(onUpdatedListener)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.t_primary))
        inflate(R.layout.view_comparison_count)

        tvComparisonCount = AndroidUtils.bind(this, R.id.tv_comparison_count)
        ivClose = AndroidUtils.bind(this, R.id.iv_close)

        ivClose.setOnClickListener { requestClose() }

        BindingAdapterHelper.setDrawableStart(tvComparisonCount, prepareComparisonIcon())

        update({ setTranslationY(0f) }, { slideOutNow() })

        comparator.subscribeChanges(onUpdatedListener)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.t_primary))
        inflate(R.layout.view_comparison_count)

        tvComparisonCount = AndroidUtils.bind(this, R.id.tv_comparison_count)
        ivClose = AndroidUtils.bind(this, R.id.iv_close)

        ivClose.setOnClickListener { requestClose() }

        BindingAdapterHelper.setDrawableStart(tvComparisonCount, prepareComparisonIcon())

        update({ setTranslationY(0f) }, { slideOutNow() })

        comparator.subscribeChanges(onUpdatedListener)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.t_primary))
        inflate(R.layout.view_comparison_count)

        tvComparisonCount = AndroidUtils.bind(this, R.id.tv_comparison_count)
        ivClose = AndroidUtils.bind(this, R.id.iv_close)

        ivClose.setOnClickListener { requestClose() }

        BindingAdapterHelper.setDrawableStart(tvComparisonCount, prepareComparisonIcon())

        update({ setTranslationY(0f) }, { slideOutNow() })

        comparator.subscribeChanges(onUpdatedListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before re-adding keeps the listener from being stacked on the constructor's
        // registration, and restores it after a detach. run() then catches up on changes made
        // while detached.
        comparator.unsubscribeChanges(onUpdatedListener)
        comparator.subscribeChanges(onUpdatedListener)
        onUpdatedListener.run()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        comparator.unsubscribeChanges(onUpdatedListener)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(wrapOnClickListener(l))
    }

    /**
     * A null listener stays null, so clearing the click listener still works. Each click logs the
     * current size, even when the click is then swallowed.
     */
    private fun wrapOnClickListener(onClickListener: OnClickListener?): OnClickListener? {
        return onClickListener?.let {
            OnClickListener { view ->
                AnalyticsComparisonOld.comparisonView(comparator.size())
                // предотвращает запуск сравнения, если в нем не хранится достаточно
                // объявлений
                if (comparator.size() >= SHOW_THRESHOLD) {
                    it.onClick(view)
                }
            }
        }
    }

    /**
     * Acts only on threshold crossings. For example, prevCount 3 to newCount 1 hides, 1 to 2
     * shows, and 2 to 5 only rewrites the text. An unchanged count returns before touching the
     * text.
     */
    private fun update(showAction: () -> Unit, hideAction: () -> Unit) {
        val newCount: Int = comparator.size()
        if (prevCount == newCount) {
            return
        }

        if (prevCount >= SHOW_THRESHOLD && newCount < SHOW_THRESHOLD) {
            hideAction.invoke()
        } else if (newCount >= SHOW_THRESHOLD && prevCount < SHOW_THRESHOLD) {
            showAction.invoke()
        }
        updateCount(newCount)
    }

    private fun requestClose() {
        AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(R.string.comparison_clear_title)
                .setMessage(R.string.comparison_clear_description)
                .setPositiveButton(R.string.action_yes, { dialog, which -> close() })
                .setNegativeButton(R.string.action_cancel, null)
                .show()
    }

    private fun close() {
        AnalyticsComparisonOld.comparisonClose()

        comparator.clear()
        closeAction?.run()
    }

    private fun updateCount(count: Int) {
        // Zero uses its own string because the plural resource is chosen and formatted by the
        // count itself.
        if (count == 0) {
            tvComparisonCount.setText(R.string.comparison_count_empty)
        } else {
            tvComparisonCount.text = resources.getQuantityString(R.plurals.comparison_count, count, count)
        }
        // Later updates measure their crossings against this value, so it must change only
        // together with the shown text.
        prevCount = count
    }

    private fun slideIn() {
        // Cancels any running slide so the new one starts from the current position instead of
        // competing with it.
        animate().cancel()
        animate()
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }

    private fun slideOut() {
        // Before the first layout the measured height is 0, so translating by it would not move
        // the view. This waits for a layout pass with a real size, then removes the listener so it
        // fires once.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                        slideOutInner()
                    }
                }
            })
        } else {
            slideOutInner()
        }
    }

    private fun slideOutInner() {
        animate().cancel()
        // Shifts the view down by its full measured height.
        animate()
                .translationY(measuredHeight.toFloat())
                .setInterpolator(AccelerateInterpolator())
                .start()
    }

    private fun slideOutNow() {
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Rechecks the count because an update may have crossed the threshold and
                        // slid the banner in before this layout pass arrived; hiding it then would
                        // contradict the count.
                        if (prevCount < SHOW_THRESHOLD) {
                            setTranslationY(this@ComparisonCountView.measuredHeight.toFloat())
                        }
                    }
                }
            })
        } else {
            setTranslationY(measuredHeight.toFloat())
        }
    }

    private fun prepareComparisonIcon(): Drawable {
        val icon = AppCompatResources.getDrawable(context, R.drawable.ic_comparison_add_new)
        // mutate() gives this drawable its own state, so the white tint does not spread to other
        // drawables loaded from the same resource.
        DrawableCompat.setTint(icon!!.mutate(), ContextCompat.getColor(context, R.color.white))
        return icon
    }
}
