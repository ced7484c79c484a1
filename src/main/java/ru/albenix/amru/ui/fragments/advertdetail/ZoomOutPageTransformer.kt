package ru.albenix.amru.ui.fragments.advertdetail

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Shrinks and fades the pages as they leave the middle of the pager. position is 0 for the page in
 * the middle, -1 and 1 for the pages a full width to either side.
 */
object ZoomOutPageTransformer : ViewPager.PageTransformer {
    private const val MIN_SCALE = 0.85f
    private const val MIN_ALPHA = 0.5f

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = Math.max(MIN_SCALE, 1 - Math.abs(position))
        // The scaled page is pulled back towards the middle by the width it lost.
        val gap = page.width * (1 - scale) / 2
        page.translationX = if (position < 0) gap else -gap
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }
}
