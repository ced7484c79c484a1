/*
 * Extends the switchable pager so that its height wraps the tallest page. Each child is measured
 * at a width scaled by pageFactor, and setPageFactor changes that fraction and triggers a new
 * layout.
 */
package ru.albenix.amru.ui.widgets.pagers

import android.content.Context
import android.support.annotation.FloatRange
import android.util.AttributeSet
import android.view.View.MeasureSpec

class WrapContentViewPager : DisableViewPager {

    private var pageFactor: Float = 1f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Stores the width fraction and requests layout, so that the next onMeasure applies it.
     */
    fun setPageFactor(@FloatRange(from = 0.0, to = 1.0) pageFactor: Float) {
        this.pageFactor = pageFactor
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Scales the size but keeps the mode. For example, 1000 px at 0.8 gives 800 px for each
        // child.
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(widthMeasureSpec) * pageFactor).toInt(),
            MeasureSpec.getMode(widthMeasureSpec)
        )
        // For an EXACTLY spec the height starts at the offered size and only grows to fit a taller
        // child; otherwise it starts at 0 and wraps the tallest child.
        var height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else 0

        for (position in 0 until childCount) {
            val view = getChildAt(position)
            // An unbounded height spec lets each child report its natural height.
            view.measure(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            val h = view.measuredHeight
            if (h > height) height = h
        }

        // Padding is added and the result is forced to EXACTLY, so the pager takes this height.
        // The width spec passed here is the original, unscaled one.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        )
    }

}
