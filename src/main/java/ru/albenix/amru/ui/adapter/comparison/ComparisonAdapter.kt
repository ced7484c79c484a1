/*
 * Shows a Comparison's flat list in a RecyclerView and uses layout resource ids as view types, one
 * for section headers and one for field rows. A header click toggles its section through
 * Comparison, which returns the changed index range; the adapter sends the matching insert or
 * remove notification and then calls the state listener. Field rows get column width, text size
 * and a striping flag. When they attach to or detach from the window, their embedded ViewPager is
 * passed to the VisiblePagerHolder.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.databinding.ViewDataBinding
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemComparisonBinding
import ru.albenix.amru.databinding.ItemComparisonSectionBinding
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.notifyItemRangeInserted
import ru.albenix.amru.utils.notifyItemRangeRemoved

class ComparisonAdapter(private var comparison: Comparison,
                        private val columnWidth: Float,
                        private val textSize: Float,
                        private val sectionStateChangedListener: (ComparisonSection) -> Unit,
                        private val pagerHolder: VisiblePagerHolder) : RecyclerView.Adapter<ComparisonAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The viewType is a layout id from getItemViewType, so it can be inflated directly.
        val binding = inflate<ViewDataBinding>(viewType, parent, false)
        return when {
            isSectionType(viewType) -> {
                val binding = binding as ItemComparisonSectionBinding
                createSectionHolder(binding)
            }
            else -> Holder(binding)
        }
    }

    private fun createSectionHolder(binding: ItemComparisonSectionBinding): SectionHolder {
        val holder = SectionHolder(binding)
        binding.onClick = View.OnClickListener {
            // The section is set only in onBindViewHolder, so a click before the first bind
            // throws.
            changeState(holder.section ?: throw NullPointerException())
            // The click is also passed on to the state icon view.
            binding.ivStateIcon.performClick()
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Headers do not take the three extra variables.
        if (!comparison.isSection(position)) {
            // data binding variable ids
            holder.binding.setVariable(10, columnWidth)
            holder.binding.setVariable(42, textSize)
            holder.binding.setVariable(24, isComparisonWhite(position))
        }
        holder.setItem(comparison.items[position])
        holder.binding.executePendingBindings()
    }

    override fun onViewAttachedToWindow(holder: Holder?) {
        super.onViewAttachedToWindow(holder)
        // Only field rows have a pager; other bindings are skipped.
        holder?.binding?.let { handlePagerIfHas(it, { pagerHolder.addPager(it) }) }
    }

    override fun onViewDetachedFromWindow(holder: Holder?) {
        super.onViewDetachedFromWindow(holder)
        holder?.binding?.let { handlePagerIfHas(it, { pagerHolder.removePager(it) }) }
    }

    fun handlePagerIfHas(binding: ViewDataBinding,
                         action: (ViewPager) -> Unit) {
        if (binding is ItemComparisonBinding) {
            action.invoke(binding.cpvItem.getWcvpValue())
        }
    }

    override fun getItemCount(): Int {
        return comparison.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (comparison.isSection(position)) {
            R.layout.item_comparison_section
        } else {
            R.layout.item_comparison
        }
    }

    private fun isSectionType(type: Int): Boolean {
        return type == R.layout.item_comparison_section
    }

    fun changeState(section: ComparisonSection) {
        if (section.isExpanded.not()) {
            expand(section)
        } else {
            collapse(section)
        }
        sectionStateChangedListener.invoke(section)
    }

    private fun collapse(section: ComparisonSection) {
        // The range comes from before the removal, which matches what notifyItemRangeRemoved
        // expects.
        notifyItemRangeRemoved(comparison.collapse(section))
    }

    private fun expand(section: ComparisonSection) {
        notifyItemRangeInserted(comparison.expand(section))
    }

    fun updateItems(comparison: Comparison) {
        this.comparison = comparison
        // The whole model is replaced, so all rows are refreshed.
        notifyDataSetChanged()
    }

    private fun isComparisonWhite(itemPosition: Int): Boolean {
        return computeContentMod(itemPosition, 2) == 0
    }

    private fun computeContentMod(itemPosition: Int, divisor: Int): Int {
        // This is the row's offset from its header. With the header at 3, row 4 gives 1 (not
        // white) and row 5 gives 0 (white).
        return (itemPosition - comparison.getSectionPosition(itemPosition)) % divisor
    }

    open class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        open fun setItem(item: Any) {
            // data binding variable id of the item
            binding.setVariable(25, item)
        }
    }

    class SectionHolder(binding: ItemComparisonSectionBinding) : Holder(binding) {

        /**
         * Stays null until the holder is first bound.
         */
        var section: ComparisonSection? = null

        override fun setItem(item: Any) {
            super.setItem(item)
            section = item as ComparisonSection
        }

    }

    /**
     * Receives the pagers of rows as they attach to and detach from the window.
     */
    interface VisiblePagerHolder {
        fun addPager(pager: ViewPager)
        fun removePager(pager: ViewPager)
    }

}
