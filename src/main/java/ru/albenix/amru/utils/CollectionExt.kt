package ru.albenix.amru.utils

import java.util.Queue

fun <T> List<T>.firstOr(default: T): T = if (isEmpty()) default else first()

fun <T> Queue<T>.pollOr(default: T): T = poll() ?: default

/**
 * Removes the positions of the range; an empty range such as 1..0 removes nothing.
 */
fun <T> MutableList<T>.removeRange(range: IntRange) {
    if (!range.isEmpty()) subList(range.first, range.last + 1).clear()
}

fun <T, R : Comparable<R>> ascendingBy(selector: (T) -> R?): Comparator<T> = compareBy(selector)

fun <T, R : Comparable<R>> descendingBy(selector: (T) -> R?): Comparator<T> = compareByDescending(selector)

/**
 * The change from each value to the next, in percent of the earlier one: [100, 90, 81] gives
 * [-10, -10]. A zero value has no percent change and is skipped.
 */
fun List<Int>.deltas(): List<Int> = zipWithNext()
        .filter { (from, _) -> from != 0 }
        .map { (from, to) -> ((to - from) * 100L / from).toInt() }
