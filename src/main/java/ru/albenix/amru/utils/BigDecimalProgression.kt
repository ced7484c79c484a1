package ru.albenix.amru.utils

import java.math.BigDecimal
import java.math.RoundingMode

open class BigDecimalProgression(
    start: BigDecimal,
    endInclusive: BigDecimal,
    step: BigDecimal
) :
    Iterable<BigDecimal> {

    init {
        // == is BigDecimal.equals, which is scale-sensitive, so a step of 0.0 passes here. It is
        // then rejected by getProgressionLastElement, which compares by value.
        if (step == BigDecimal.ZERO) throw IllegalArgumentException("Step must be non-zero")
    }

    val first = start
    /**
     * last is snapped onto the step grid from start, so it can differ from endInclusive.
     */
    val last = getProgressionLastElement(start, endInclusive, step)
    val step = step

    companion object {

        fun fromClosedRange(rangeStart: BigDecimal, rangeEnd: BigDecimal, step: BigDecimal) =
            BigDecimalProgression(rangeStart, rangeEnd, step)

    }

    override fun iterator(): BigDecimalIterator =
        BigDecimalProgressionIterator(first, last, step)


    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is empty if its first element is greater than the last element.
     * Progression with a negative step is empty if its first element is less than the last element.
     */
    open fun isEmpty(): Boolean =
        if (step > BigDecimal.ZERO) first > last else first < last

    /**
     * All empty progressions are equal whatever their bounds. Otherwise equality uses
     * BigDecimal.equals, so 1.0 and 1.00 differ.
     */
    override fun equals(other: Any?): Boolean =
        other is BigDecimalProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    /**
     * Returning -1 for every empty progression keeps the hash consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first.hashCode() + last.hashCode()) + step.hashCode())

    /**
     * A negative step prints in downTo form with the step shown as positive.
     */
    override fun toString(): String =
        if (step > BigDecimal.ZERO) "$first..$last step $step" else "$first downTo $last step ${-step}"

    /**
     * Calculates the final element of a bounded arithmetic progression from a given start value, endInclusive value, and non-zero step.
     */
    private fun getProgressionLastElement(start: BigDecimal, end: BigDecimal, step: BigDecimal):BigDecimal =
        when {
            // The quotient is rounded down (FLOOR) to a whole number of steps, so last never passes
            // end. For example, 0 to 10 with step 3 gives 3 steps, so last is 9.
            step > BigDecimal.ZERO -> start + BigDecimal((end - start).divide(step, 0, RoundingMode.FLOOR).toInt()) * step
            step < BigDecimal.ZERO -> start - BigDecimal((start - end).divide(-step, 0, RoundingMode.FLOOR).toInt()) * (-step)
            else -> throw IllegalArgumentException("Step is zero.")
        }

}
