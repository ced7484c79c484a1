/*
 * On a click, sends the holder's item, read at click time, to the adapter's phoneClickAction.
 */
package ru.albenix.amru.ui.adapter

import android.view.View

internal class PhoneClickListener(private val holder: CallHistoryAdapter.ItemHolder,
                                  private val adapter: CallHistoryAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.phoneClickAction.apply(holder.holdingItem)
    }
}
