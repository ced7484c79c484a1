/*
 * Takes an IntRange: 2..4 notifies start 2 and count 3, and an empty range gives count 0.
 */
package ru.albenix.amru.utils

import android.support.v7.widget.RecyclerView

fun RecyclerView.Adapter<*>.notifyItemRangeInserted(range: IntRange) = notifyItemRangeInserted(range.first, range.count())

fun RecyclerView.Adapter<*>.notifyItemRangeRemoved(range: IntRange) = notifyItemRangeRemoved(range.first, range.count())
