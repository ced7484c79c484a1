/*
 * Infix step functions that build a BigDecimalProgression from a BigDecimal range, or re-step an
 * existing one, and reject a zero or negative step.
 */
package ru.albenix.amru.utils

import java.math.BigDecimal

import kotlin.ranges.ClosedRange

infix fun ClosedRange<BigDecimal>.step(step: BigDecimal): BigDecimalProgression {
    if (step <= BigDecimal.ZERO) throw IllegalArgumentException("Step must be positive, was: $step.")
    return BigDecimalProgression.fromClosedRange(start, endInclusive,
            step)
}

infix fun BigDecimalProgression.step(step: BigDecimal): BigDecimalProgression {
    if (step <= BigDecimal.ZERO) throw IllegalArgumentException("Step must be positive, was: $step.")
    return BigDecimalProgression.fromClosedRange(first, last,
            if (this.step > BigDecimal.ZERO) step else step.negate())
}
