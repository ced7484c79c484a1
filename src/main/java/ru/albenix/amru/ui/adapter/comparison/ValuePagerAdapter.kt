/*
 * Binds one field's values into pager columns and recycles the inflated bindings. Pages removed in
 * destroyItem are queued by layout id for reuse by instantiateItem. update swaps the values and
 * layout before asking the pager to rebuild.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.content.Context
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import java.util.LinkedList
import java.util.Queue
import ru.albenix.amru.R
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.pollOr

class ValuePagerAdapter(
        pagerWidth: Int, pagerPadding: Float, columnWidth: Float,
        private var values: List<Any>, @LayoutRes private var layoutId: Int
) : ComparisonPagerAdapter(pagerWidth, pagerPadding, columnWidth) {
    /**
     * Maps a layout id to a queue of detached items that are ready for reuse.
     */
    private val cachedItems = SparseArray<Queue<Item>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Takes a queued item for the current layout id, falling back to the freshly inflated one
        // passed in.
        val item = getOrPutDef(cachedItems, layoutId).pollOr(instantiate(container))
        val binding = item.binding
        // Data-binding variable ids: value and column width
        binding.setVariable(43, values[position])
        val context = binding.root.context
        // The width in pixels is the page width minus the default padding.
        binding.setVariable(10, getRealColumnWidth(context))
        container.addView(binding.root)
        return item
    }

    private fun instantiate(container: ViewGroup): Item {
        return Item(layoutId, inflate(layoutId, container, false))
    }

    /**
     * Pages are Item wrappers, so the view is matched against the binding root.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean { return view === (obj as Item).binding.root }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val item = obj as Item
        container.removeView(item.binding.root)
        // Items return to the queue of their own layout id, so bindings inflated before update are
        // never reused for a different layout.
        getOrPutDef(cachedItems, item.layoutId).add(item)
    }

    /**
     * Creates an empty queue the first time a key is requested.
     */
    private fun getOrPutDef(sparseArray: SparseArray<Queue<Item>>, key: Int): Queue<Item> {
        if (sparseArray.indexOfKey(key) < 0) {
            sparseArray.put(key, LinkedList())
        }
        return sparseArray[key]
    }

    fun update(newValues: List<Any>, @LayoutRes newLayoutId: Int) {
        this.values = newValues
        this.layoutId = newLayoutId
        notifyDataSetChanged()
    }

    private fun getRealColumnWidth(context: Context): Int {
        return getPageWidthPx() - context.resources.getDimensionPixelSize(R.dimen.default_padding_less_but_not_small)
    }

    /**
     * Keeps the layout id with its binding so the item is recycled into the right queue.
     */
    private class Item(val layoutId: Int, val binding: ViewDataBinding)
}
