/*
 * Shows a single-choice colour list that marks the row matching the current selection and closes
 * with the tapped item under the result key. newInstance hands the items, selection, title and key
 * to putArgs. initBuilder builds a data-binding adapter whose onBind sets only the checked flag
 * for each row.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog
import java.util.ArrayList
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemSingleChoiceWithIconColorBinding
import ru.albenix.amru.model.Item
import ru.albenix.amru.ui.adapter.BindingListAdapter
import ru.albenix.amru.ui.adapter.bindingAdapter

class SingleSelectionColorDialog : BaseSingleSelectionDialog() {

    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        // With no selection, itemSelected?.id is null, so no row with a non-null id is checked;
        // the builder's click listener is null because the adapter handles taps.
        alertBuilder.setAdapter(
            BindingListAdapter(
                itemsDictionaries, R.layout.item_single_choice_with_icon_color,
                bindingAdapter<ItemSingleChoiceWithIconColorBinding>(onCreate = {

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
        ): SingleSelectionColorDialog {
            return SingleSelectionColorDialog().apply {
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
