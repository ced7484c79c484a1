/*
 * Generic helpers that compare two values by selected keys, or test both against a third value.
 */
package ru.albenix.amru.utils

/**
 * Counts the selectors whose results match. With no selectors the result is true, since zero
 * equals zero.
 */
fun <T> equal(a : T, b : T, vararg selectors : (T) -> Any?) = selectors.filter { selector ->
	selector(a) == selector(b)
}.count() == selectors.size

fun <T> equal(a : T, b : T, selector : (T) -> Any?) = selector(a) == selector(b)

fun <T> equalTo(a : T, b : T, c : T) = a == c && b == c

fun <T> notEqualTo(a : T, b : T, c : T) = a != c && b != c

fun <T> satisfy(a: T, b: T, c: T, cond : ((T, T) -> Boolean)) = cond(a, c) && cond(b, c)
