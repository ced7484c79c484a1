/*
 * Contract for turning a list of y values into an axis Range.
 */
package ru.albenix.amru.ui.widgets.graphics

interface AxisRangeCalculator {

    fun computeRange(yValues: List<Int>): Range
}
