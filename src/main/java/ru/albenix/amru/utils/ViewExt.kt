/*
 * Extension helpers for Android views. The afterMeasured functions run an action at once if a view
 * already meets a size or predicate condition. Otherwise they register a global-layout listener
 * that removes itself and then runs the action on the first layout pass where the condition holds.
 * Other helpers walk or fill ViewGroup children by index, set padding from dimension resources or
 * one side at a time, find tabs by title, attach a search menu to a Toolbar, and expose elevation
 * and visibility as properties.
 */
package ru.albenix.amru.utils

import android.app.Activity
import android.content.Context
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import ru.albenix.amru.R
import java.util.NoSuchElementException

/**
 * Only width is checked, so a view with positive width but zero height still runs the action. The
 * action receives the measured width.
 */
fun <T: View> T.afterMeasuredW(action: T.(Int) -> Unit) {
    if (measuredWidth > 0) {
        action(measuredWidth)
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0) {
                // The listener is removed before the action runs, so the action runs once even if
                // the action itself triggers another layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action(measuredWidth)
            }
        }
    })
}

fun <T: View> T.afterMeasured(action: T.() -> Unit) {
    if (measuredWidth <= 0 || measuredHeight <= 0) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            }
        })
    } else {
        action()
    }
}

/**
 * This is the general form of afterMeasured. The predicate is tested right away and again on each
 * layout pass until it holds.
 */
fun <T: View> T.afterMeasuredInner(predicate: T.() -> Boolean, action: T.() -> Unit) {
    if (!predicate()) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (predicate()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            }
        })
    } else {
        action()
    }
}

// The listener removes itself after the first layout in which predicate holds
fun <T: View> T.addSmartGlobalLayoutListener(predicate: T.() -> Boolean, action: T.() -> Unit) {
    // Unlike afterMeasuredInner, the predicate is not checked up front. The action always waits
    // for a later layout pass, even if the predicate already holds.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (predicate() ) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

fun ViewGroup.addViews(views: Iterable<View>) {
    views.forEach {
        addView(it)
    }
}

inline fun <T: ViewGroup> T.forEachChild(action: View.() -> Unit) {
    // getChildAt returns null for an index past the last child, and the safe call skips that null.
    for (i in 0..childCount) {
        getChildAt(i)?.action()
    }
}

inline fun <T: ViewGroup> T.forEachChildIndexed(action: (Int, View) -> Unit) {
    for (i in 0..childCount) {
        getChildAt(i)?.let { action(i, it) }
    }
}

inline fun <T: ViewGroup> T.children(): ArrayList<View> {
    val c = ArrayList<View>()
    for (i in 0..childCount) {
        getChildAt(i)?.let { c.add(it) }
    }
    return c
}

/**
 * Views are compared with ==. If no child matches, NoSuchElementException is thrown rather than -1
 * being returned.
 */
inline fun <T: ViewGroup> T.findPos(child: View): Int {
    for (i in 0..childCount) {
        if (child == getChildAt(i)) return i
    }
    throw NoSuchElementException("Collection contains no element matching the predicate.")
}

inline fun RecyclerView.LayoutManager.forEachChild(action: View.() -> Unit) {
    for (i in 0..childCount) {
        getChildAt(i)?.action()
    }
}

/**
 * Because a root is passed, the inflated layout is attached to this group, and the returned View
 * is this group rather than the new layout's root.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View = View.inflate(context, layoutId, this)

fun View.inflater(): LayoutInflater = LayoutInflater.from(context)!!


/**
 * The cast to T is unchecked here, so a wrong T fails with ClassCastException where the caller
 * uses the result.
 */
fun <T> View.bind(@IdRes id: Int): T = findViewById<View>(id) as T

fun TabLayout.find(@StringRes titleId: Int): TabLayout.Tab? {
    val string = resources.getString(titleId)
    return find(string)
}

fun TabLayout.find(title: CharSequence): TabLayout.Tab? {
    // Returns null when no tab's text equals the title.
    return (0 until tabCount).map { getTabAt(it) }.firstOrNull { it?.text == title }
}

fun View.setPaddingRelativeRes(@DimenRes start: Int, @DimenRes top: Int, @DimenRes end: Int, @DimenRes bottom: Int) {
    setPaddingRelative(getDimenInt(this, start), getDimenInt(this, top), getDimenInt(this, end), getDimenInt(this, bottom))
}

fun View.setPaddingRes(@DimenRes paddingRes: Int) {
    setPaddingRes(paddingRes, paddingRes)
}

fun View.setPaddingRes(@DimenRes vertical: Int, @DimenRes horizontal: Int) {
    // Example: vertical 8 and horizontal 16 give left 16, top 8, right 16, bottom 8.
    setPadding(getDimenInt(this, vertical), getDimenInt(this, horizontal))
}

fun View.setPadding(vertical: Int, horizontal: Int) {
    setPadding(horizontal, vertical, horizontal, vertical)
}

/**
 * These setters keep the other three sides and work in start/end terms, so in a right-to-left
 * layout start is the right edge.
 */
fun View.setPaddingStart(padding: Int) {
    setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)
}

fun View.setPaddingTop(padding: Int) {
    setPaddingRelative(paddingStart, padding, paddingEnd, paddingBottom)
}

fun View.setPaddingEnd(padding: Int) {
    setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)
}

fun View.setPaddingBottom(padding: Int) {
    setPaddingRelative(paddingStart, paddingTop, paddingEnd, padding)
}

@JvmOverloads
fun Toolbar.inflateSearchMenu(attachedActivity: Activity, @StringRes hint: Int, textToSearch: CharSequence?,
                              onQueryTextListener: SearchView.OnQueryTextListener,
                              onCloseListener: (() -> Boolean)? = null, onSearchClickListener: ((View) -> Unit)? = null
): SearchView {
    this.inflateMenu(R.menu.menu_search)
    val searchItem = this.menu.findItem(R.id.action_search)
    // A null textToSearch becomes an empty string. The !! throws if initSearchView returns null.
    return initSearchView(searchItem, attachedActivity, hint, textToSearch ?: "", onQueryTextListener, onCloseListener, onSearchClickListener)!!
}

fun ImageView.setImageResCompat(@DrawableRes resId: Int) {
    setImageDrawable(context.getDrawableCompat(resId))
}

var View.elevationCompat: Float
    get() = ViewCompat.getElevation(this)
    set(value) {
        ViewCompat.setElevation(this, value)
    }

/**
 * The getter is false for both INVISIBLE and GONE. The setter only ever uses GONE to hide.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * New views are added until index pos exists. Example: childCount 1 and pos 3 add three views.
 * Existing children are not type-checked.
 */
inline fun <T: View> ViewGroup.getForceChildOrAdd(pos: Int, factory: Context.() -> T): T {
    while (pos >= childCount) {
        addView(factory(context))
    }
    return getChildAt(pos) as T
}


// Returns the pos-th child of type T, creating the missing ones with factory
private inline fun <reified T: View> ViewGroup.getChildOrAdd(pos: Int, factory: Context.() -> T): T {
    // tPos counts only children of type T. Children of other types are skipped and do not count
    // toward pos.
    var tPos = 0
    for (i in 0..childCount) {
        val child = getChildAt(i)
        if (child !is T)
            continue

        if (tPos == pos)
            return child

        tPos++
    }
    // Views are created until the T count reaches pos. Example: one existing T and pos 2 create
    // two views, and the second is returned.
    var result: T? = null
    while (tPos <= pos) {
        result = factory(context)
        addView(result)
        tPos++
    }
    return result!!
}
