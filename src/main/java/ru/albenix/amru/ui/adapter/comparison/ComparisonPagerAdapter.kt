/*
 * Base pager adapter for comparison columns, which takes the column count from the registry's
 * AdvertComparator and leaves instantiateItem to subclasses. Page width is a fraction of the pager
 * width, and the last column also takes the leftover space.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.advert.AdvertComparator

abstract class ComparisonPagerAdapter(
        pagerWidthWithoutPadding: Int, pagerPadding: Float, private val columnWidth: Float
) : PagerAdapter() {
    protected val comparator: AdvertComparator = Registry.registry().advertComparator
    private val pagerWidth = pagerWidthWithoutPadding - pagerPadding
    /**
     * The last column gets the remainder on top of its width, so a pager width of 1000 and a
     * column width of 300 give 1000 % 300 + 300 = 400.
     */
    private val lastColumnWidth = pagerWidth % columnWidth + columnWidth

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getCount() = comparator.size()

    override fun getPageWidth(position: Int): Float {
        // When there are exactly two columns, each column fills half the pager.
        return if (count == 2) .5f else getColumnWidth(position) / pagerWidth
    }

    private fun getColumnWidth(position: Int): Float {
        val count = count
        return if (position == count - 1) lastColumnWidth else columnWidth
    }

    /** Returns page width in pixels which represents column width. */
    protected fun getPageWidthPx(): Int {
        // The fractional pixel value is truncated toward zero.
        return (if (count == 2) { pagerWidth / 2 } else { columnWidth }).toInt()
    }
}
