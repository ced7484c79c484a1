package ru.albenix.amru.ui.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ru.albenix.amru.databinding.ItemRoomBinding
import ru.albenix.amru.model.Room
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder

/**
 * Chat rooms list
 */
class RoomsAdapter(
    private val rooms: MutableList<Room>?
): RecyclerView.Adapter<RoomsAdapter.RoomViewHolder>() {

    var itemClickListener: ((Room) -> Unit)? = null

    /**
     * Called when RecyclerView needs a new [RoomViewHolder] of the given type to represent
     * an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemRoomBinding.inflate(inflater, parent, false)
        val holder = RoomViewHolder(binding)
        // Set once per holder rather than per bind, so the position is read when the click
        // happens.
        binding.roomContent.setOnClickListener {
            // Needs itemClickListener and rooms set before any click; the room is looked up by the
            // holder's current adapter position, and clicks while it has none are ignored.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener!!.invoke(rooms!![position])
            }
        }
        return holder
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the [RoomViewHolder.itemView] to reflect the item at
     * the given position.
     */
    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        // Stored as the position of the room this holder shows.
        holder.setItemPosition(position)
        holder.getBinding().item = rooms!![position]
        holder.getBinding().executePendingBindings()
    }

    /**
     * Returns a total number of items in the data set held by the adapter.
     */
    override fun getItemCount(): Int = rooms?.size ?: 0

    /**
     * Add new portion of rooms data
     */
    fun addAll(newRooms: List<Room>?) {
        // Null or empty input changes nothing and sends no notification.
        if (newRooms != null && !newRooms.isEmpty()) {
            val initialSize = rooms!!.size
            val itemsCount = newRooms.size
            newRooms.forEach { rooms.add(it) }
            // Rooms are appended, so the range starts at the old size: 3 existing plus 2 new
            // notifies positions 3 and 4.
            notifyItemRangeInserted(initialSize, itemsCount)
        }
    }

    /**
     * Clear current data
     */
    fun clearData() {
        // Removes in place, so the list given to the constructor is emptied too; with no items
        // nothing is notified.
        val itemsCount = rooms!!.size
        if (itemsCount > 0) {
            for (i in 0..(itemsCount - 1)) {
                rooms.removeAt(0)
            }
            // request data changed
            notifyDataSetChanged()
        }
    }

    /**
     * View holder for [Room] item
     */
    class RoomViewHolder(private val binding: ItemRoomBinding) : BindRecyclerHolder(binding.root) {
        /**
         * Adapter position of the bound item
         */
        private var itemPosition: Int = 0

        /**
         * Getter for [itemPosition] var
         */
        fun getItemPosition(): Int {
            return itemPosition
        }

        /**
         * Setter for [itemPosition] var
         */
        fun setItemPosition(position: Int) {
            itemPosition = position
        }

        /**
         * Return DataBinding object
         */
        fun getBinding(): ItemRoomBinding {
            return binding
        }
    }
}
