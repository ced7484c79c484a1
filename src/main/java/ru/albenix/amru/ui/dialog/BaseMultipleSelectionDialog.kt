/*
 * Base for a multiple-choice dialog built from a list of Items passed in the arguments.
 * onCreateDialog turns the dictionary list into a name array and a parallel array of checked
 * flags, then lets the subclass add its content through initBuilder. OK returns the checked
 * dictionary items to the target fragment under the caller's extra name, and Cancel reports a
 * cancelled result.
 */
package ru.albenix.amru.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import ru.albenix.amru.R
import ru.albenix.amru.model.Item
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.paintButtons

abstract class BaseMultipleSelectionDialog : BaseFragmentDialog() {

    companion object {
        private val ITEMS_DICTIONARIES_EXTRA = "items_dictionaries"
        private val ITEMS_SELECTED_EXTRA = "items_selected"

        private val NAME_EXTRA = "name_extra"
        private val TITLE_EXTRA = "title"
    }

    protected lateinit var itemsDictionaries: ArrayList<Item>
    protected lateinit var itemsSelected: ArrayList<Item>
    protected lateinit var arrayAllItems: Array<String>
    protected lateinit var arraySelectedItem: BooleanArray

    /**
     * Must run before the dialog is created; a null list is stored as absent and read back as an
     * empty list.
     */
    fun putArgs(dictionariesItems: ArrayList<Item>?, selectedItems: ArrayList<Item>? ,title: String, nameExtra: String) {
        arguments = Bundle().apply {
            putSerializable(ITEMS_DICTIONARIES_EXTRA, dictionariesItems)
            putSerializable(ITEMS_SELECTED_EXTRA, selectedItems)
            putString(TITLE_EXTRA, title)
            putString(NAME_EXTRA, nameExtra)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        itemsSelected = arguments.getSerializable(ITEMS_SELECTED_EXTRA) as ArrayList<Item>? ?: ArrayList()
        itemsDictionaries = arguments.getSerializable(ITEMS_DICTIONARIES_EXTRA) as ArrayList<Item>? ?: ArrayList()

        arraySelectedItem = BooleanArray(itemsDictionaries.size)
        arrayAllItems = Array(itemsDictionaries.size) { "" }
        // Index i of both arrays matches itemsDictionaries[i], and an item is checked when any
        // selected item has the same name. For example, dictionaries A, B, C with selected C give
        // flags false, false, true. A null item name throws here.
        itemsDictionaries.forEachIndexed { index, item ->
            arrayAllItems[index] = item.name!!
            if( itemsSelected.any { it.name == item.name } ){
                arraySelectedItem[index] = true
            }
        }

        val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom_New_Black)
                .setTitle(arguments.getString(TITLE_EXTRA))
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    val items = ArrayList<Item>()
                    // The flags are read at click time, so checks toggled after showing are
                    // counted, and the result keeps dictionary order.
                    for (i in arraySelectedItem.indices) {
                        if (arraySelectedItem[i]) {
                            items.add(itemsDictionaries[i])
                        }
                    }
                    val nameCarrier = arguments.getString(NAME_EXTRA)
                    closeWithResult(nameCarrier , items)
                }
                .setNegativeButton(R.string.dialog_button_cancel) { _, _ ->
                    cancel()
                }

        // Both arrays are filled before this call, so a subclass can bind them to the list.
        initBuilder(builder)

        val dialog = builder.create()
        dialog.setOnShowListener {
            paintButtons(dialog, dialog.context.getColorCompat(R.color.blue), DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
        }
        return dialog
    }

    protected abstract fun initBuilder(builder: AlertDialog.Builder)

}
