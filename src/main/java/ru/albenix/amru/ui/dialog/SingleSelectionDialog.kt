/*
 * Shows a plain single-choice list over the base dialog's items, marks the row whose id matches
 * the current selection and closes with the tapped item as its result. newInstance hands the
 * items, selection, title and result key to putArgs.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog
import java.util.ArrayList
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemSingleChoiceBinding
import ru.albenix.amru.model.Item
import ru.albenix.amru.ui.adapter.BindingListAdapter
import ru.albenix.amru.ui.adapter.bindingAdapter

class SingleSelectionDialog : BaseSingleSelectionDialog() {

    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        // The builder gets a null click listener because the adapter handles taps and calls
        // closeWithResult with nameExtra and the item at the tapped position.
        alertBuilder.setAdapter(
            BindingListAdapter(
                itemsDictionaries, R.layout.item_single_choice,
                bindingAdapter<ItemSingleChoiceBinding>(onCreate = {

                }, onBind = { binding, position ->
                    binding.checked = (itemsDictionaries[position].id == itemSelected?.id)
                })
            ).setOnItemClickListener { _, i ->
                closeWithResult(nameExtra, itemsDictionaries[i])
            }, null
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(
            dictionariesItems: ArrayList<Item>?,
            selectedItem: Item?,
            title: String,
            nameExtra: String
        ): SingleSelectionDialog {
            return SingleSelectionDialog().apply {
                putArgs(
                    dictionariesItems,
                    selectedItem,
                    title,
                    nameExtra
                )
            }
        }
    }
}
