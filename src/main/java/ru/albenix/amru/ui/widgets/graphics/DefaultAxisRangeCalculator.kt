package ru.albenix.amru.ui.widgets.graphics

import ru.albenix.amru.utils.roundUp

//Вычисляем диапазон значений такой, что
// - диапазон состоит из определённого числа строк, и округляется по кратности шагу
class DefaultAxisRangeCalculator(
        private val minStep: Int,
        private val lineCount: Int
): AxisRangeCalculator {

    override fun computeRange(yValues: List<Int>): Range {
        val corRange = computeCorrectedRange(minStep, yValues)
        val priceDiff = corRange.max - corRange.min
        val minResultDiff = minStep * (lineCount - 1)
        // The width is at least lineCount - 1 steps. For example, minStep 10 and lineCount 5 give
        // a minimum width of 40.
        val resultDiff = Math.max(minResultDiff, priceDiff.roundUp(minResultDiff))
        // The range is anchored at the corrected max and extends downward.
        val possibleMin = corRange.max - resultDiff
        return localeRange(possibleMin, corRange.max, resultDiff)
    }


    /**
     * Uses this calculator as origin, with the same step and line count.
     */
    fun withCentring(): CentringAxisRangeCalculator = CentringAxisRangeCalculator(this, minStep, lineCount)

}
