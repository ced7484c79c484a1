/*
 * Shows colors as a multi-choice list with an icon-style checkbox row. The setup and the parallel
 * arrays are the same as in the other list dialogs: arraySelectedItem at each position drives the
 * checkbox in onBind and is flipped on click.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog

import java.util.ArrayList

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemCheckWithIconColorBinding
import ru.albenix.amru.model.Item
import ru.albenix.amru.ui.adapter.BindingListAdapter
import ru.albenix.amru.ui.adapter.bindingAdapter

class MultipleSelectionColorDialog : BaseMultipleSelectionDialog() {

    companion object {
        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItems: ArrayList<Item>?,
                        title: String, nameExtra: String): MultipleSelectionColorDialog {
            val multipleSelectionColorDialog = MultipleSelectionColorDialog()
            multipleSelectionColorDialog.putArgs(dictionariesItems, selectedItems, title, nameExtra)
            return multipleSelectionColorDialog
        }
    }

    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        val adapter = BindingListAdapter<Item, ItemCheckWithIconColorBinding>(itemsDictionaries,
                R.layout.item_check_with_icon_color,
                bindingAdapter({ }, { binding, position ->
                    binding.setChecked(arraySelectedItem[position])
                }))
        // Toggle the selection of the clicked item
        alertBuilder.setAdapter(adapter.setOnItemClickListener { binding, position ->
            val isChecked = !arraySelectedItem[position]
            // This sets the checkbox view directly, not the binding's checked value; the next line
            // stores the state, so a later rebind shows the same value.
            binding.checkBoxView.isChecked = isChecked
            arraySelectedItem[position] = isChecked
        }, null)
    }
}
