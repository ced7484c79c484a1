package ru.albenix.amru.ui.widgets.rectangle

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * A photo whose height follows its width at RECTANGLE_RATIO, as on cards and photo pagers.
 */
class RectangleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, rectangleHeightSpec(widthMeasureSpec))
    }
}
