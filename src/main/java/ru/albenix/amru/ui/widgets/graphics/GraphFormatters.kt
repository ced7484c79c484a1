/*
 * Supplies an axis formatter that prints values through splitWithSpaces.
 */
package ru.albenix.amru.ui.widgets.graphics

import com.github.mikephil.charting.formatter.IAxisValueFormatter
import ru.albenix.amru.utils.splitWithSpaces

fun valueWithSpacesFormatter() = IAxisValueFormatter { value, _ -> value.splitWithSpaces()}
