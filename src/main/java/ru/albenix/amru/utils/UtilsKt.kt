/*
 * Helpers for running work on the UI executor, inflating data-binding layouts, making a TextView
 * collapse and expand in place, building a themed TabLayout, deriving fragment tags, pulling a
 * number out of an SMS and averaging ints. The expandable-text code is a loop between two
 * functions: makeTextViewExpandable rewrites the text once a layout exists,
 * addClickablePartTextViewResizable puts a click span on the label, and each click calls
 * makeTextViewExpandable again with the two labels swapped and viewMore flipped.
 */
@file:JvmName("UtilsKt")

package ru.albenix.amru.utils

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import java.util.regex.Pattern
import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.spans.AmruClickableSpan

/**
 * The action does not run when run() is called; run() only hands it to the registry's uiExecutor,
 * which runs it later.
 */
inline fun uiRunnable(crossinline action: () -> Unit) = Runnable {
    Registry.registry().uiExecutor.execute {
        action()
    }
}

inline fun <T : ViewDataBinding> inflate(@LayoutRes layoutId: Int, container: ViewGroup): T {
    return inflate<T>(layoutId, container, true)
}

fun <T : ViewDataBinding> inflate(@LayoutRes layoutId: Int, container: ViewGroup, attach: Boolean): T {
    // The !! turns a null result from DataBindingUtil into a NullPointerException instead of
    // returning null.
    return DataBindingUtil.inflate<T>(container.inflater(), layoutId, container, attach)!!
}

fun makeTextViewExpandable(textView: TextView, maxLine: Int, expandText: String,
                           collapseText: String, viewMore: Boolean) {
    // The full text is stored in the tag only on the first call, so later collapsed versions never
    // replace it and the click handler can always restore it.
    if (textView.tag == null) {
        textView.tag = textView.text
    }

    // Needs the layout of the measured view to find the line ends
    fun applyExpandable() {
        val delimeter = if (viewMore) ("... ") else (" ")
        // In collapse mode nothing changes when the text already fits in maxLine lines.
        if (!viewMore || textView.lineCount > maxLine) {
            val lineEndIndex: Int
            val text: CharSequence
            if (!viewMore) {
                // When expanding, the last line of the current layout ends at the end of the full
                // text, so the collapse label is added after all of it.
                lineEndIndex = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                text = textView.text.subSequence(0, lineEndIndex) + delimeter + expandText
            } else {
                lineEndIndex = textView.layout.getLineEnd(maxLine - 1)
                val ending = delimeter + expandText
                // Makes room for the ending on the last kept line, e.g. a line end of 120 and "...
                // more" (9 chars) gives 112, and lineEndIndex is the fallback.
                val fixedEndIndex = (lineEndIndex - ending.length + 1).getOr({ it > 0 }, { lineEndIndex })
                val tail = textView.text.subSequence(0, fixedEndIndex)
                text = tail
                        .subSequence(0, tail.lastWhitespaceIndex()) + ending
            }
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.setText(
                    addClickablePartTextViewResizable(textView, maxLine, expandText,
                            collapseText, viewMore), TextView.BufferType.SPANNABLE)
        }
    }

    // getLineEnd needs a layout, so a view that is not yet measured waits for a global layout pass
    // with a non-zero size.
    if (textView.measuredWidth > 0 && textView.measuredHeight > 0) {
        applyExpandable()
    } else {
        textView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (textView.measuredWidth > 0 && textView.measuredHeight > 0) {
                    val obs: ViewTreeObserver? = textView.viewTreeObserver

                    // The listener removes itself before applying, so the text is rewritten only
                    // once and not on every later layout pass.
                    obs?.removeOnGlobalLayoutListener(this)

                    applyExpandable()
                }
            }
        })
    }
}

private fun addClickablePartTextViewResizable(tv: TextView, maxLine: Int,
                                              expandText: String, collapseText: String, viewMore: Boolean): SpannableStringBuilder {

    val str = tv.text
    val builder = SpannableStringBuilder(str)

    if (tv.text.contains(expandText)) {

        // lastIndexOf finds the label that was added at the end even if the same words also appear
        // earlier in the text.
        val index = tv.text.lastIndexOf(expandText)

        val clickableSpan = object : AmruClickableSpan(tv.context) {

            override fun onClick(widget: View) {
                // Restores the full text from the tag before re-running, so the next pass
                // truncates or extends the original text rather than the current one.
                tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                makeTextViewExpandable(tv, maxLine, collapseText, expandText, !viewMore)
            }
        }

        builder.setSpan(clickableSpan, index, index + expandText.length, 0)

    }
    return builder
}

fun createTabLayout(context: Context): TabLayout {
    val tabLayout = TabLayout(context)
    tabLayout.setSelectedTabIndicatorColor(context.getColorCompat(R.color.t_primary))
    tabLayout.setTabTextColors(context.getColorCompat(R.color.t_secondary),
            context.getColorCompat(R.color.t_primary))
    tabLayout.setBackgroundColor(context.getColorCompat(R.color.white))
    return tabLayout
}

/**
 * Strips leading and trailing underscores from the class's simple name, e.g. "_MainFragment__"
 * gives "MainFragment". An empty name or a name made only of underscores gives "".
 */
fun generateTag(fragment: Fragment): String {
    val canonicalName = fragment.javaClass.simpleName
    var startIndex = 0;
    var endIndex = canonicalName.length - 1
    var match: Boolean
    var start = false
    while (startIndex <= endIndex) {
        val check = if (!start) {
            startIndex
        } else {
            endIndex
        }
        match = canonicalName[check] == '_'
        if (!start) {
            if (!match) start = true
            else startIndex++
        } else {
            if (match) endIndex--
            else break
        }
    }

    return canonicalName.subSequence(startIndex, endIndex + 1).toString();
}

fun parseOtpFromSms(messageBody: String): String {
    // Matches an optional minus sign followed by digits, so "code -4821" gives "-4821". The result
    // is the first match, or "" when the message has no digits.
    val numberPattern = Pattern.compile("-?\\d+")
    return numberPattern.matcher(messageBody).findAll().firstOr("")
}

fun avg(vararg numbers: Int): Int {
    // Integer division truncates, so avg(1, 2) is 1, and no arguments give 0 instead of dividing
    // by zero.
    return if (numbers.isNotEmpty()) numbers.sum() / numbers.size else 0
}
