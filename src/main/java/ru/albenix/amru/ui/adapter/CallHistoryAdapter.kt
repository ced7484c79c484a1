/*
 * Shows call records in a RecyclerView and edits its own mutable copy of the list in place. A
 * swipe reaches onItemDismiss, which takes the row out and parks its record in removed, after
 * first deleting any record parked earlier; removeForeverIfHas is the only call to
 * repository.delete. update moves the record for an advert to the top. Each holder carries its
 * bound record in holdingItem for the two click listeners.
 */
package ru.albenix.amru.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import ru.albenix.amru.R
import ru.albenix.amru.db.repositories.CallHistoryRepository
import ru.albenix.amru.db.repositories.models.CallRecord
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.swipetodismiss.SwipeToDismissAdapter

/**
 * The call history, most recent call first. A swiped record leaves the list at once and is deleted
 * from the repository by removeForeverIfHas: on the next swipe, before a call, or when the screen
 * goes.
 */
class CallHistoryAdapter(records: List<CallRecord>,
                         val itemClickAction: Action<CallRecord>,
                         val phoneClickAction: Action<CallRecord>,
                         private val repository: CallHistoryRepository)
    : RecyclerView.Adapter<CallHistoryAdapter.ItemHolder>(), SwipeToDismissAdapter {

    /**
     * This is a copy, so removals here leave the caller's list untouched.
     */
    private val records = records.toMutableList()
    private var removed: CallRecord? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val holder = ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_call_history, parent, false))
        // Listeners are set once per holder and read the current record through holdingItem, so
        // rebinding needs no new listener.
        holder.itemView.setOnClickListener(ItemClickListener(holder, this))
        holder.ivPhone.setOnClickListener(PhoneClickListener(holder, this))
        return holder
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val record = records[position]
        holder.holdingItem = record
        holder.tvCarName.text = record.carName
        holder.tvCaller.text = record.caller
        holder.tvTime.text = DateUtils.formatDateTime(holder.itemView.context, record.lastCallTime,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        if (record.photo.isNullOrEmpty()) {
            // Cancels any load still pending for this recycled row, so an earlier record's photo
            // does not land on it later.
            Picasso.with(holder.itemView.context).cancelRequest(holder.ivPhoto)
            holder.ivPhoto.setImageResource(R.drawable.small_car_placeholder_no_photo)
        } else {
            Picasso.with(holder.itemView.context).load(record.photo)
                    .placeholder(R.drawable.small_car_placeholder_no_photo).into(holder.ivPhoto)
        }
    }

    override fun getItemCount() = records.size

    override fun onItemDismiss(position: Int) {
        // At most one record waits for deletion: swiping A and then B deletes A from the
        // repository and parks B.
        removeForeverIfHas()
        removed = records.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Deletes the last swiped record from the repository, if one waits.
     */
    fun removeForeverIfHas() {
        removed?.let { repository.delete(it) }
        removed = null
    }

    /**
     * Puts a record that was just called at the top, replacing its old row for the same advert.
     */
    fun update(record: CallRecord) {
        // Example: the list holds adverts 7, 3, 9 and a new call comes for 9. Index 2 is removed,
        // then the new record is inserted at 0, giving 9, 7, 3.
        val old = records.indexOfFirst { it.advertId == record.advertId }
        if (old >= 0) {
            records.removeAt(old)
            notifyItemRemoved(old)
        }
        records.add(0, record)
        notifyItemInserted(0)
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var holdingItem: CallRecord
        /**
         * If item_call_history lacks this id, !! throws as soon as the holder is created.
         */
        val ivPhoto = view.findViewById<ImageView>(R.id.iv_photo)!!
        val tvCarName = view.findViewById<TextView>(R.id.tv_car_name)!!
        val tvCaller = view.findViewById<TextView>(R.id.tv_caller)!!
        val tvTime = view.findViewById<TextView>(R.id.tv_time)!!
        val ivPhone = view.findViewById<ImageView>(R.id.iv_phone)!!
    }
}
