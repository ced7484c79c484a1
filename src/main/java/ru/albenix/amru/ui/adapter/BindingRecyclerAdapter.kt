/*
 * Binds a fixed list to RecyclerView holders inflated from one data-binding layout.
 * onCreateViewHolder inflates the binding and runs the creation hooks. onBindViewHolder records
 * the position, sets the item, runs the bind hook and flushes the bindings. Both hooks forward to
 * the realisation, which does nothing by default.
 */
package ru.albenix.amru.ui.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class BindingRecyclerAdapter<ItemType, BindingType : ViewDataBinding>
@JvmOverloads constructor(protected val items: List<ItemType>,
                          private val layoutId: Int,
                          private val realisation: BindingAdapter<BindingType> = DummyBindingAdapter()) : RecyclerView.Adapter<BindingRecyclerAdapter.BindingViewHolder<BindingType>>(), BindingAdapter<BindingType> {

    class BindingViewHolder<BindingType : ViewDataBinding>(var binding: BindingType) : RecyclerView.ViewHolder(binding.root) {
        var itemPosition = 0
    }

    /**
     * This is read only when holders are created, so only holders created after it is set get a
     * click handler.
     */
    private var onItemClickListener: ((BindingType, Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (BindingType, Int) -> Unit): BindingRecyclerAdapter<ItemType, BindingType> {
        this.onItemClickListener = onItemClickListener
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<BindingType> {
        // viewType is the layoutId returned by getItemViewType, so it is inflated directly as the
        // layout resource.
        val binding = DataBindingUtil.inflate<BindingType>(LayoutInflater.from(parent.context), viewType, parent, false)
        onCreate(binding)
        onCreate(binding, viewType)
        val result = BindingViewHolder(binding)

        if (onItemClickListener != null) {
            binding.root.setOnClickListener {
                // itemPosition is read at click time and refreshed on every bind, so recycled
                // holders report their current position.
                onItemClickListener?.invoke(binding, result.itemPosition)
            }
        }

        return result
    }

    override fun getItemViewType(position: Int): Int  = layoutId

    override fun onBindViewHolder(holder: BindingViewHolder<BindingType>, position: Int) {
        holder.itemPosition = position
        val binding = holder.binding
        // 25 is the binding variable id of the item
        binding.setVariable(25, items[position])
        onBind(binding, position)
        // This evaluates the bindings now rather than on the next frame, so the holder is laid out
        // with the new item's values.
        binding.executePendingBindings()
    }

    override fun getItemCount() = items.size

    // View-type specific creation hook; does nothing here
    protected fun onCreate(binding: BindingType, viewType: Int) {
    }

    override fun onBind(binding: BindingType, position: Int) {
        realisation.onBind(binding, position)
    }

    override fun onCreate(binding: BindingType) {
        realisation.onCreate(binding)
    }
}
