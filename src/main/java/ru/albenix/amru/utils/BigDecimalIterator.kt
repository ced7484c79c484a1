/*
 * Iterator base whose final next() delegates to each subclass's nextBigDecimal.
 */
package ru.albenix.amru.utils

import java.math.BigDecimal

abstract class BigDecimalIterator : Iterator<BigDecimal> {

    final override fun next() = nextBigDecimal()

    abstract fun nextBigDecimal() : BigDecimal
}
