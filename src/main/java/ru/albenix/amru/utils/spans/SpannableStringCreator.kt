package ru.albenix.amru.utils.spans

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Builds a text piece by piece, each piece with its own spans.
 */
class SpannableStringCreator {
    private val builder = SpannableStringBuilder()

    @JvmOverloads
    fun append(text: CharSequence, spans: Iterable<Any> = emptyList()) = apply {
        val start = builder.length
        builder.append(text)
        spans.forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    fun appendSpace(text: CharSequence, spans: Iterable<Any>) = append(" ").append(text, spans)

    fun appendLn(text: CharSequence, spans: Iterable<Any>) = append("\n").append(text, spans)

    /**
     * Blank text adds nothing, not even the line break.
     */
    fun appendLnNotBlank(text: CharSequence, spans: Iterable<Any>) = apply { if (text.isNotBlank()) appendLn(text, spans) }

    fun toSpannableString() = SpannableString(builder)
}
