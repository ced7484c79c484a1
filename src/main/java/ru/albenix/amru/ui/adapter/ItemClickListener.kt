/*
 * On a click, sends the holder's item, read at click time, to the adapter's itemClickAction.
 */
package ru.albenix.amru.ui.adapter

import android.view.View

internal class ItemClickListener(private val holder: CallHistoryAdapter.ItemHolder,
                                 private val adapter: CallHistoryAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.itemClickAction.apply(holder.holdingItem)
    }
}
