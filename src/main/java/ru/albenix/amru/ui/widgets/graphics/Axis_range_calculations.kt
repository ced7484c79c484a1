/*
 * Helpers that build an axis Range from y values, either rounded to a step or clamped so it does
 * not start below zero.
 */
package ru.albenix.amru.ui.widgets.graphics

import ru.albenix.amru.utils.roundDown
import ru.albenix.amru.utils.roundUp
import ru.albenix.amru.utils.toThousands

/**
 * Maximum goes through toThousands then roundUp(minStep), minimum through toThousands then
 * roundDown(minStep); an empty list gives null extremes and so an IllegalStateException.
 */
internal fun computeCorrectedRange(minStep: Int, yValues: List<Int>): Range {
    val maxY = yValues.max()?.toThousands()?.roundUp(minStep)
    val minY = yValues.min()?.toThousands()?.roundDown(minStep)
    if (maxY == null || minY == null) {
        throw IllegalStateException("maxY and minY should not be null in array: $yValues")
    }
    return Range(minY, maxY)
}

/**
 * Example: possibleMin -5, diff 20 gives Range(0, 20) and ignores possibleMax; possibleMin 3 gives
 * Range(3, possibleMax).
 */
internal fun localeRange(possibleMin: Int, possibleMax: Int, diff: Int): Range = if (possibleMin < 0) {
    Range(0, diff)
} else {
    Range(possibleMin, possibleMax)
}
