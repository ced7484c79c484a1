/*
 * Walks a BigDecimal progression from first toward last. It returns last as the final value, then
 * reports no more elements.
 */
package ru.albenix.amru.utils

import java.math.BigDecimal

class BigDecimalProgressionIterator(
    first: BigDecimal,
    last: BigDecimal,
    val step: BigDecimal
) :
    BigDecimalIterator() {

    private val finalElement = last
    private var hasNext: Boolean = if (step > BigDecimal.ZERO) first <= last else first >= last
    private var next = if (hasNext) first else finalElement


    override fun hasNext(): Boolean = hasNext

    override fun nextBigDecimal(): BigDecimal {
        val value = next
        // Reaching or passing last ends iteration. For example, 0..9 step 3 yields 0, 3, 6, 9, and
        // the next call throws NoSuchElementException.
        if (if (step > BigDecimal.ZERO) value >= finalElement else value <= finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
