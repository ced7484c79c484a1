/*
 * Collects span objects, built from colour and dimension resources, typefaces or click actions, in
 * a list that callers iterate to apply them to one piece of text. Each builder method adds one
 * span through custom, in call order.
 */
package ru.albenix.amru.utils.spans

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View

/**
 * The spans for one piece of text, made from resources.
 */
class ResSpans(private val context: Context) : Iterable<Any> {
    private val spans = ArrayList<Any>()

    override fun iterator(): Iterator<Any> = spans.iterator()

    fun color(@ColorRes colorRes: Int) = custom(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)))

    /**
     * getDimensionPixelSize yields whole pixels, which the one-argument AbsoluteSizeSpan takes as
     * pixels.
     */
    fun size(@DimenRes sizeRes: Int) = custom(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(sizeRes)))

    fun sansSerifMedium() = custom(TypefaceSpan("sans-serif-medium"))

    fun sansSerifRegular() = custom(TypefaceSpan("sans-serif"))

    /**
     * Wrapping the lambda in AmruClickableSpan keeps the link free of underline.
     */
    fun click(action: () -> Unit) = custom(object : AmruClickableSpan(context) {
        override fun onClick(widget: View) = action()
    })

    fun custom(span: Any) {
        spans.add(span)
    }
}
