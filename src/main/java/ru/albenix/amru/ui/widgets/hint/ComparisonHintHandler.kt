/*
 * Watches the comparison list held by an AdvertComparator and shows a hint when its count goes
 * from zero to one or reaches the maximum. The subscribed listener passes each change to the
 * registry's uiExecutor, which then compares the new count with the count remembered from the last
 * change. attachView must be called before changes reach the view, and detachView unsubscribes and
 * drops the view.
 */
package ru.albenix.amru.ui.widgets.hint

import android.support.annotation.StringRes

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.advert.AdvertComparator

class ComparisonHintHandler(private val comparator: AdvertComparator) {

    /**
     * Only an exact step counts: 0 to 1 is true, but 0 to 2 is false.
     */
    val startComparePredicate: (oldValue: Int, newValue: Int) -> Boolean = { old, new -> old == 0 && new == 1 }
    /**
     * With a maxCount of 5, only a step from 4 to 5 is true; 3 to 5 is false.
     */
    val maxComparePredicate: (oldValue: Int, newValue: Int) -> Boolean = { old, new -> old == comparator.maxCount - 1 && new == comparator.maxCount }

    /**
     * Set at construction, so the first change is compared against the count the comparator had
     * then.
     */
    private var previousComparisonCount = comparator.size()

    private var hintView : HintView? = null
    /**
     * One Runnable instance is kept so that the same object is passed to both subscribe and
     * unsubscribe.
     */
    private val onUpdatedListener = Runnable { Registry.registry().uiExecutor.execute { onComparatorUpdated() } }

    fun attachView(hintView: HintView) {
        this.hintView = hintView
        comparator.subscribeChanges(onUpdatedListener)
    }

    fun detachView() {
        hintView = null
        comparator.unsubscribeChanges(onUpdatedListener)
    }

    private fun onComparatorUpdated() {
        val newCount = comparator.size()

        when {
            startComparePredicate(previousComparisonCount, newCount) -> showHint(R.string.comparison_first_hint)
            maxComparePredicate(previousComparisonCount, newCount) -> showMaxHint()
        }

        // This is updated after the checks even when no view is attached, so later changes are
        // compared with the latest count.
        previousComparisonCount = newCount
    }

    fun showMaxHint() = showHint(R.string.comparison_max_hint)

    private fun showHint(@StringRes hintId : Int) {
        // When the view has been detached, this does nothing.
        hintView?.showHint(R.drawable.ic_comparison_hint, hintId)
    }
}
