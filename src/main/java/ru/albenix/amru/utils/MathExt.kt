/*
 * Helpers that snap numbers to multiples of a step, split a float into its whole and fractional
 * parts, square it, and convert ints to thousands through Convert; the Int rounding runs through
 * the Float versions.
 */
package ru.albenix.amru.utils

fun Int.roundUp(minStep: Int): Int = toFloat().roundUp(minStep.toFloat()).toInt()
fun Int.roundDown(minStep: Int): Int = toFloat().roundDown(minStep.toFloat()).toInt()

/**
 * The value is divided by the step, rounded up to a whole count and multiplied back: 7.3 with step
 * 0.5 gives ceil(14.6) = 15, then 7.5.
 */
fun Float.roundUp(minStep: Float): Float = (minStep * Math.ceil(this / minStep.toDouble())).toFloat()
fun Float.roundDown(minStep: Float): Float = (minStep * Math.floor(this / minStep.toDouble())).toFloat()

private fun Float.roundTo(minStep: Float, roundFun: (Double) -> Double): Float = (roundFun(this / minStep.toDouble()) * minStep).toFloat()

fun Float.floor(): Float = Math.floor(this.toDouble()).toFloat()

/**
 * Because floor rounds toward negative infinity, the result is never negative: -1.25 gives -1.25 -
 * (-2) = 0.75.
 */
fun Float.decimalPart(): Float = this - floor()

fun Int.toThousandsF(): Float = Convert.toThousands(this)
fun Int.toThousands(): Int = toThousandsF().toInt()

fun Float.sqr(): Float = Math.pow(this.toDouble(), 2.0).toFloat()
