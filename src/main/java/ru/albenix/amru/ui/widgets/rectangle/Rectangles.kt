package ru.albenix.amru.ui.widgets.rectangle

import android.view.View

/**
 * Height of the rectangle views against their width: the 4:3 of a car photo.
 */
const val RECTANGLE_RATIO = 0.75f

/**
 * A height spec of exactly RECTANGLE_RATIO of the width spec's size, e.g. 400 px wide gives 300
 * px high.
 */
fun rectangleHeightSpec(widthMeasureSpec: Int): Int = View.MeasureSpec.makeMeasureSpec(
        (View.MeasureSpec.getSize(widthMeasureSpec) * RECTANGLE_RATIO).toInt(), View.MeasureSpec.EXACTLY)
