package ru.albenix.amru.utils.swipetodismiss

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * An adapter whose rows can be swiped away.
 */
interface SwipeToDismissAdapter {
    fun onItemDismiss(position: Int)
}

/**
 * A row swiped to either side is handed to the adapter, which removes it.
 */
fun RecyclerView.setUpSwipeToDismiss(adapter: SwipeToDismissAdapter) {
    ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) adapter.onItemDismiss(position)
        }
    }).attachToRecyclerView(this)
}
