/*
 * View helpers: reading a background color, short toasts and snackbars, dimension lookup, a
 * fixed-elevation state animator and SearchView styling. Toasts use the context held by Registry,
 * so they need no view, while snackbars are attached to the given root view. initSearchView tints
 * the menu icon, styles the inner text field and plate, wires the listeners and sets the initial
 * query, then passes the view to styleSearchViewIcons to replace the close and search icons.
 */
@file:JvmName("ViewUtils")

package ru.albenix.amru.utils

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v7.widget.SearchView
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry

// ---------------------------------------------------------------------------------------------
fun bgColor(view: View, fallback: Int) = view.background.let { bg ->
    if (bg is ColorDrawable) bg.color else fallback
}

/**
 * The toast uses the context from Registry, so it can be shown from code that holds no view or
 * activity.
 */
fun showToast(message: CharSequence) {
    Toast.makeText(
            Registry.registry().context,
            message,
            Toast.LENGTH_SHORT
    ).show()
}

fun showToast(@StringRes messageId: Int) {
    Toast.makeText(
            Registry.registry().context,
            messageId,
            Toast.LENGTH_SHORT
    ).show()
}


/**
 * Both snackbar overloads allow up to 4 lines of text before the message is cut off.
 */
fun showSnackbar(root: View, @StringRes messageId: Int) {
    Snackbar.make(
            root,
            messageId,
            Snackbar.LENGTH_SHORT
    ).increaseMaxLines(4).show()
}

fun showSnackbar(root: View, message: CharSequence) {
    Snackbar.make(
            root,
            message,
            Snackbar.LENGTH_SHORT
    ).increaseMaxLines(4).show()
}


// ---------------------------------------------------------------------------------------------
private fun Snackbar.increaseMaxLines(lines: Int) = this
        .view.findViewById<TextView>(R.id.snackbar_text)
        ?.also { it.maxLines = lines }
        .let { this }

// ---------------------------------------------------------------------------------------------
/** @param id 0 для возвращения 0 */
fun getDimenInt(view: View, @DimenRes id: Int) =
        if (id != 0)
            /**
             * Only reached when id is non-zero; a resource id of 0 would otherwise make the lookup
             * throw.
             */
            view.resources.getDimensionPixelSize(id)
        else
            0

// ---------------------------------------------------------------------------------------------
@SuppressLint("NewApi")
fun setStateListElevationAnimator(view: View, elevation: Float) {
    // Below Lollipop the call does nothing. The empty state set matches every view state, and the
    // zero-length animator keeps the elevation at the given value whatever the state, e.g. when
    // pressed.
    if (AndroidUtils.isLollipop()) {
        view.stateListAnimator = StateListAnimator().apply {
            addState(IntArray(0), ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
        }
    }
}

// ---------------------------------------------------------------------------------------------
@JvmOverloads
fun initSearchView(
        searchItem: MenuItem?,
        attachedActivity: Activity,
        @StringRes hint: Int,
        textToSearch: CharSequence?,
        onQueryTextListener: SearchView.OnQueryTextListener,
        onCloseListener: (() -> Boolean)? = null,
        onSearchClickListener: ((v: View) -> Unit)? = null
): SearchView? {
    // Stays null when there is no menu item or the item has no SearchView action view; callers
    // must handle null.
    var searchView: SearchView? = null
    if (searchItem != null) {
        // The icon is mutated before tinting so the tint does not spread to other users of the
        // same drawable; the !! throws if the item has no icon.
        val menuItemDrawable = searchItem.icon!!.mutate()
        menuItemDrawable.tintCompat(attachedActivity.getColorCompat(R.color.t_primary))
        searchItem.icon = menuItemDrawable
        searchView = (searchItem.actionView as SearchView?)
                ?.apply {
                    setSearchableInfo(context.getSearchManager().getSearchableInfo(attachedActivity.componentName))
                    findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)?.apply {
                        setHintTextColor(context.getColorCompat(R.color.t_hint))
                        setTextColor(context.getColorCompat(R.color.t_primary))
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.default_text_size_biggest))
                        setText(textToSearch)
                        setHint(hint)
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

                    }
                    findViewById<View>(R.id.search_plate)?.apply {
                        setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha)
                    }

                    setOnQueryTextListener(onQueryTextListener)
                    // A null lambda passes null here, which clears any listener set before.
                    setOnCloseListener(onCloseListener?.let { SearchView.OnCloseListener(onCloseListener) })
                    setOnSearchClickListener(onSearchClickListener?.let { View.OnClickListener(onSearchClickListener) })
                    // Passing false fills in the initial text without submitting it as a query.
                    setQuery(textToSearch, false)

                    styleSearchViewIcons(this)
                }
    }
    return searchView
}

private fun styleSearchViewIcons(searchView: SearchView) {
    (searchView.findViewById<View>(R.id.search_close_btn) as ImageView)
            .setImageDrawable(searchView.context.getDrawableCompat(R.drawable.ic_toolbar_close))
    (searchView.findViewById<View>(R.id.search_button) as ImageView)
            .setImageDrawable(
                    searchView.context.getDrawableCompat(R.drawable.ic_search_new)?.mutate()?.also {
                        // The search icon is mutated before tinting, as with the menu icon; both
                        // findViewById results are cast without a null check, so a missing close
                        // or search button throws.
                        it.tintCompat(searchView.context.getColorCompat(R.color.t_primary))
                    }
            )
}
