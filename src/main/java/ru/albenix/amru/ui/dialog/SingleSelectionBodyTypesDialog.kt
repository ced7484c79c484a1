/*
 * Shows a single-choice list of body types, where each row gets an icon state looked up by its
 * item id, and closes with the tapped item as the result. newInstance hands the items, selection,
 * title and result key to putArgs. initBuilder builds a data-binding adapter from the base
 * dialog's items, selection and result key.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog
import java.util.ArrayList
import java.util.HashMap
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemSingleChoiceWithIconBodyBinding
import ru.albenix.amru.model.Item
import ru.albenix.amru.model.ResourcesState
import ru.albenix.amru.ui.adapter.BindingListAdapter
import ru.albenix.amru.ui.adapter.bindingAdapter
import ru.albenix.amru.utils.Const

class SingleSelectionBodyTypesDialog : BaseSingleSelectionDialog() {

    /**
     * Built once per dialog instance; an item id with no entry binds a null resourceState.
     */
    private val resourcesMap: HashMap<String, ResourcesState> = Const.getResourcesForBodyTypes()

    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        // Taps go through the adapter's own listener, so the builder's listener is null; a row is
        // checked only when its id equals the selected item's id.
        alertBuilder.setAdapter(
            BindingListAdapter(
                itemsDictionaries, R.layout.item_single_choice_with_icon_body,
                bindingAdapter<ItemSingleChoiceWithIconBodyBinding>(onCreate = {

                }, onBind = { binding, position ->
                    val id = itemsDictionaries[position].id
                    binding.resourceState = resourcesMap[id]
                    binding.checked = (id == itemSelected?.id)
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
        ): SingleSelectionBodyTypesDialog {
            return SingleSelectionBodyTypesDialog().apply {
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
