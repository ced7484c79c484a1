/*
 * Passes pager registration on to several VisiblePagerHolder instances, so each add or remove call
 * reaches every holder in list order.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.support.v4.view.ViewPager

data class CompositeVisiblePagerHolder(val holders: List<ComparisonAdapter.VisiblePagerHolder>): ComparisonAdapter.VisiblePagerHolder {

    override fun addPager(viewPager: ViewPager) {
        holders.forEach { it.addPager(viewPager) }
    }

    override fun removePager(viewPager: ViewPager) {
        holders.forEach { it.removePager(viewPager) }
    }

    companion object {
        /**
         * Lets Java callers pass the holders as varargs, which are copied into a list.
         */
        @JvmStatic
        fun composite(vararg holders: ComparisonAdapter.VisiblePagerHolder): CompositeVisiblePagerHolder =
                CompositeVisiblePagerHolder(holders.toList())
    }
}
