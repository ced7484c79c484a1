/*
 * Kotlin extensions for text, resources, cleanup of typed arrays and closeables, booleans, menus,
 * dialogs, Rx disposables, executors and fragment transactions. Each helper stands alone. The two
 * use overloads differ: the TypedArray one recycles and rethrows, while the Closeable one turns
 * any Exception into a default.
 */
package ru.albenix.amru.utils

import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent

import io.reactivex.disposables.Disposable

import java.io.BufferedReader
import java.io.Closeable
import java.util.Formatter
import java.util.concurrent.Executor
import java.util.regex.Matcher

import kotlin.math.absoluteValue
import kotlin.ranges.IntRange

import ru.albenix.amru.net.clear.CallbackHolder
import ru.albenix.amru.utils.spans.SpannableAppendable
import ru.albenix.amru.utils.spans.SpannableStringCreator

/**
 * toLong drops the fraction toward zero, so 12.9f is formatted as 12.
 */
fun Float.splitWithSpaces() = Convert.splitWithSpace(toLong())
fun Number.addRoubleToEnd(context: Context) = Convert.stringWithRoubleTypeface(context, toLong())
/**
 * Routes a + b on CharSequences through TextUtils.concat, which keeps spans when a piece is
 * Spanned.
 */
operator fun CharSequence.plus(other: CharSequence): CharSequence = concatWith(other)
fun CharSequence.concatWith(vararg charSequence: CharSequence): CharSequence = TextUtils.concat(this, *charSequence)

inline fun<T : Any, R> T.synchronized(block: (T)->R) = synchronized(this) {
	block(this)
}

operator fun ContentValues.set(key: String, value: String?) { put(key, value) }
operator fun ContentValues.set(key: String, value: Long?) { put(key, value) }

/**
 * Adds sqr of the absolute x and y differences. No square root is taken here.
 */
fun MotionEvent.distanceTo(other: MotionEvent): Float = (this.x - other.x).absoluteValue.sqr() + (this.y - other.y).absoluteValue.sqr()

/**
 * Counts both ends of the range, so 2..5 gives 4.
 */
fun IntRange.size(): Int = endInclusive - start + 1

fun Resources.getFloat(@DimenRes id: Int): Float {
	val typedValue = TypedValue()
	// Passing true resolves references to their final value before the float is read.
	getValue(id, typedValue, true)
	return typedValue.float
}
fun Resources.getSpannable(@StringRes id: Int, vararg spanParts: Pair<Any?, Iterable<Any>>): CharSequence {
	val resultCreator = SpannableStringCreator()
	// The formatter writes into a SpannableAppendable built over the creator and the same span
	// pairs, using the configuration locale. The pair firsts are passed positionally as format
	// arguments, so their order must match the specifiers in the string.
	val formatter = Formatter(SpannableAppendable(resultCreator, *spanParts), configuration.locale)
	formatter.format(getString(id), *(Array(spanParts.size, { spanParts[it].first })))
	return resultCreator.toSpannableString()
}

inline fun<T : TypedArray> T.use(block: T.() -> kotlin.Unit): kotlin.Unit {
	// Recycling sits in finally, so it runs even when the block throws, and that exception still
	// propagates.
	try {
		block()
	} finally {
		recycle()
	}
}

// Runs the block and closes the receiver; any Exception thrown by the block or by closing yields the default value
inline fun <T : Closeable, R> T.use(default: R, block: (T) -> R): R = try {
	// Set on the failure path so finally does not close a second time after the catch has already
	// closed.
	var closed = false
	try {
		block(this)
	} catch (e: Exception) {
		closed = true
		// A failure while closing here is dropped so the block's exception is rethrown, and the
		// outer catch then returns default.
		try {
			close()
		} catch (closeException: Exception) {
		}
		throw e
	} finally {
		if (!closed) {
			close()
		}
	}
} catch (e: Exception) {
	default
}

/**
 * Lines are appended without separators: "a\nb" becomes "ab". A read error gives "".
 */
inline fun BufferedReader.readLinesToString(): String = use<BufferedReader, CharSequence>("") {
	it.lineSequence().fold(StringBuilder()) { builder, line -> builder.append(line) }
}.toString()

fun <T> T.perform(block : T.() -> kotlin.Unit) = block(this)

inline fun <T> T.getOrDefault(predicate: (T) -> Boolean, pass: T): T = when {
	!predicate(this) -> pass
	else -> this
}

/**
 * Unlike getOrDefault, the fallback is computed from the receiver and only when the predicate
 * fails.
 */
fun <T> T.getOr(predicate: (T) -> Boolean, default: (T) -> T): T = when {
	!predicate(this) -> default(this)
	else -> this
}

// Index of the last whitespace in the sequence, or -1 if there is none
fun CharSequence.lastWhitespaceIndex(): Int =
		reversed().indexOfFirst { it.isWhitespace() }.getOr({ it == -1 }, { length - 1 - it })

inline fun Menu.forEach(action : (MenuItem) -> Unit) = (0 until size()).forEach {
	action(getItem(it))
}

fun AlertDialog.paintButtons(@ColorInt textColor: Int, vararg buttonIds: Int) {
	buttonIds.forEach {
		// Ids with no button in the dialog return null and are skipped.
		getButton(it)?.setTextColor(textColor)
	}
}

fun Drawable.tintCompat(@ColorInt tint: Int) {
	DrawableCompat.setTint(this, tint)
}

/**
 * Collects the whole text of each successive match. The matcher is not reset, so matching resumes
 * after any earlier match.
 */
fun Matcher.findAll() = ArrayList<String>().also { array ->
	while (find()) array.add(group())
}

/**
 * The receiver is returned so checks can chain, as in flag.applyTrue { }.applyFalse { }.
 */
inline fun Boolean.applyFalse(action : () -> kotlin.Unit) : Boolean {
	if (!this) {
		action()
	}

	return this
}

inline fun Boolean.applyTrue(action : () -> kotlin.Unit) : Boolean {
	if (this) {
		action()
	}

	return this
}

/**
 * Registers with the holder and returns the same disposable for chaining.
 */
fun Disposable.hold(callbackHolder: CallbackHolder): Disposable = apply { callbackHolder.hold(this) }

fun <T> T.applyOn(executor: Executor, action : T.() -> kotlin.Unit) : T {
	// The action may run after this returns, since the receiver is handed back without waiting.
	executor.execute { action(this) }
	return this
}

/**
 * Catches Throwable, so Errors are swallowed too.
 */
fun ignoreExceptions(block: () -> kotlin.Unit) = try { block() } catch (e: Throwable) {}

inline fun FragmentManager.commitTransaction(block: FragmentTransaction.() -> kotlin.Unit) {
	beginTransaction()
			.apply { block() }
			.commit()
}
