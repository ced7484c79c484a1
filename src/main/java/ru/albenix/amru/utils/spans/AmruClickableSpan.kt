package ru.albenix.amru.utils.spans

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link in the text colour set by the other spans, without underline.
 */
abstract class AmruClickableSpan(protected val context: Context) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
