/*
 * Pager adapter that fills each column with an empty View but keeps the column count and widths of
 * the base adapter.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.view.View
import android.view.ViewGroup

class StubPagerAdapter(
        pagerWidth: Int, pagerPadding: Float, columnWidth: Float
) : ComparisonPagerAdapter(pagerWidth, pagerPadding, columnWidth) {
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        return View(container.context).also(container::addView)
    }
}
