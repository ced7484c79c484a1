/*
 * Builds a plain View in the divider color that is as wide as its parent and as tall as the
 * divider thickness resource in pixels.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ru.albenix.amru.R
import ru.albenix.amru.utils.getColorCompat

object Views {
    @JvmStatic
    fun divider(context: Context) = View(context).apply {
        setBackgroundColor(getColorCompat(context, R.color.divider))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.divider_thickness)
        )
    }
}
