/*
 * Adapts a fixed list to views inflated from one data-binding layout. createView inflates a
 * binding, runs the creation hook and stores a holder in the root view's tag. bindView fetches
 * that holder, records the position, sets the item and runs the bind hook. Both hooks forward to
 * the realisation, which does nothing by default.
 */
package ru.albenix.amru.ui.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class BindingListAdapter<ItemType, BindingType : ViewDataBinding>
@JvmOverloads constructor(protected val items: List<ItemType>,
                          private val layoutId: Int,
                          private val realisation: BindingAdapter<BindingType> = DummyBindingAdapter()) : BindAdapter(), BindingAdapter<BindingType> {

    class BindingViewHolder<BindingType : ViewDataBinding>(var binding: BindingType) : RecyclerView.ViewHolder(binding.root) {
        var itemPosition = 0
    }

    /**
     * This is checked only inside createView, so a listener must be set before views are created
     * or those views get no click handler.
     */
    private var onItemClickListener: ((BindingType, Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (BindingType, Int) -> Unit): BindingListAdapter<ItemType, BindingType> {
        this.onItemClickListener = onItemClickListener
        return this
    }

    override fun createView(parent: ViewGroup?, position: Int): View {
        val viewType = getItemViewType(position)
        val binding = DataBindingUtil.inflate<BindingType>(LayoutInflater.from(parent?.context), viewType, parent, false)
        onCreate(binding)
        val result = BindingViewHolder(binding)

        if (onItemClickListener != null) {
            binding.root.setOnClickListener {
                // The position is read at click time, and bindView refreshes it, so a reused view
                // reports the item it currently shows.
                onItemClickListener?.invoke(binding, result.itemPosition)
            }
        }

        // Without this tag, bindView finds no holder and leaves the view unbound.
        binding.root.setTag(result)
        return binding.root
    }

    override fun bindView(view: View?, position: Int) {
        val result = (view?.tag as BindingViewHolder<BindingType>?)
        result?.let {
            it.itemPosition = position
            val binding = it.binding
            // 25 is the binding variable id of the item
            binding.setVariable(25, items[position])
            onBind(binding, position)
            binding.executePendingBindings()
        }
    }

    /**
     * The view type is the layout resource itself, and createView inflates whatever this returns.
     */
    override fun getItemViewType(position: Int) = layoutId

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = 0L

    override fun getCount() = items.size

    override fun onBind(binding: BindingType, position: Int) {
        realisation.onBind(binding, position)
    }

    override fun onCreate(binding: BindingType) {
        realisation.onCreate(binding)
    }
}
