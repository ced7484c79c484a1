/*
 * Shows body types as a multi-choice list in which each row has an icon and a check mark.
 * newInstance passes the items, the current selection, the title and the result key to the
 * inherited putArgs. initBuilder binds each row position to itemsDictionaries and
 * arraySelectedItem, which are indexed in parallel. Clicks flip the flag in arraySelectedItem in
 * place.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog

import java.util.ArrayList

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemCheckWithIconBodyBinding
import ru.albenix.amru.model.Item
import ru.albenix.amru.ui.adapter.BindingListAdapter
import ru.albenix.amru.ui.adapter.bindingAdapter
import ru.albenix.amru.utils.Const

class MultipleSelectionBodyTypesDialog : BaseMultipleSelectionDialog() {

    /**
     * Icon resources keyed by item id; an id absent from the map leaves resourceState null.
     */
    private val resourcesMap = Const.getResourcesForBodyTypes()

    companion object {
        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItems: ArrayList<Item>?,
                        title: String, nameExtra: String): MultipleSelectionBodyTypesDialog {
            val multipleSelectionBodyTypesDialog = MultipleSelectionBodyTypesDialog()
            multipleSelectionBodyTypesDialog.putArgs(dictionariesItems, selectedItems, title, nameExtra)
            return multipleSelectionBodyTypesDialog
        }
    }


    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        val adapter = BindingListAdapter<Item, ItemCheckWithIconBodyBinding>(itemsDictionaries,
                R.layout.item_check_with_icon_body,
                bindingAdapter({ }, { binding, position ->
                    binding.resourceState = resourcesMap[itemsDictionaries[position].id]
                    // The check state comes from arraySelectedItem, so a recycled row always shows
                    // the stored selection.
                    binding.setChecked(arraySelectedItem[position])
                }))
        // Toggle the selection of the clicked item
        alertBuilder.setAdapter(adapter.setOnItemClickListener { binding, pos ->
            val isChecked = !arraySelectedItem[pos]
            binding.setChecked(isChecked)
            // Applies the new checked value at once rather than on the next frame.
            binding.executePendingBindings()
            // The item listener is null because clicks are handled by the adapter's own listener.
            arraySelectedItem[pos] = isChecked
        }, null)
    }
}
