package ru.albenix.amru.ui.widgets.rectangle

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * The photo pager of the advert and review screens: its height follows its width at
 * RECTANGLE_RATIO, whatever the layout gives it.
 */
class RectangleViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, rectangleHeightSpec(widthMeasureSpec))
    }
}
