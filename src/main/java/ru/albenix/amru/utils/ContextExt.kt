/*
 * Context extension helpers for compat colors and drawables, resource-based spans, reading asset
 * templates, inflating layouts and getting the search service. The string-colouring helper joins a
 * string resource with a color span through SpannableStringCreator.
 */
package ru.albenix.amru.utils

import android.app.SearchManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator

@ColorInt
fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

/**
 * AppCompatResources can load vector drawables on older platforms, and the result is nullable.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableRes)

fun Context.resSpans(options: ResSpans.() -> Unit) = ResSpans(this).also { options(it) }

/**
 * Reads the asset at webtemplates/name into one string through readLinesToString. A name that does
 * not exist throws from assets.open.
 */
fun Context.readWebTemplateFile(name: String): String {
    val stream = this.assets.open("webtemplates/$name")
    return stream.bufferedReader().readLinesToString()
}

/**
 * attachToRoot defaults to true only when a root is given, so passing just a layout id returns a
 * detached view.
 */
@JvmOverloads
fun Context.inflate(
    @LayoutRes resource: Int,
    root: ViewGroup? = null,
    attachToRoot: Boolean = root != null
): View {
    return LayoutInflater.from(this).inflate(resource, root, attachToRoot)
}

/**
 * Colours the whole string resource with one span set built from the given color resource.
 */
fun Context.getColoredString(@StringRes string: Int, @ColorRes color: Int): CharSequence {
    return SpannableStringCreator().append(
        this.getString(string),
        ResSpans(this).apply {
            color(color)
        }
    ).toSpannableString()
}

fun Context.getSearchManager() = getSystemService(Context.SEARCH_SERVICE) as SearchManager
