package ru.albenix.amru.ui.widgets.rectangle

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/**
 * The pie of the car cost card: its height follows its width at RECTANGLE_RATIO.
 */
class RectanglePieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : PieChart(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, rectangleHeightSpec(widthMeasureSpec))
    }
}
