/*
 * Base for a single-choice dialog built from a list of Items passed in the arguments.
 * onCreateDialog reads the list, the preselected item and the result extra name, and builds an
 * AlertDialog with a title and a Cancel button. The choice itself is left to the subclass's
 * initBuilder, which can return the pick through closeWithResult under nameExtra.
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

abstract class BaseSingleSelectionDialog : BaseFragmentDialog() {

    companion object {
        /**
         * These are public constants, so code outside this class can read the same argument keys.
         */
        const val ITEMS_DICTIONARIES_EXTRA = "items_dictionaries"
        const val ITEM_SELECTED_EXTRA = "item_selected"

        const val NAME_EXTRA = "name_extra"
        const val TITLE_EXTRA = "title"
    }

    protected lateinit var itemsDictionaries: ArrayList<Item>
    protected lateinit var nameExtra: String
    protected var itemSelected: Item? = null

    fun putArgs(dictionariesItems: ArrayList<Item>?, selectedItem: Item?, title: String, nameExtra: String){
        arguments = Bundle().apply {
            putSerializable(ITEMS_DICTIONARIES_EXTRA, dictionariesItems)
            putSerializable(ITEM_SELECTED_EXTRA, selectedItem)
            putString(TITLE_EXTRA, title)
            putString(NAME_EXTRA, nameExtra)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stays null when nothing was preselected.
        itemSelected = arguments.getSerializable(ITEM_SELECTED_EXTRA) as Item?
        itemsDictionaries = arguments.getSerializable(ITEMS_DICTIONARIES_EXTRA) as ArrayList<Item>? ?: ArrayList()
        // Throws when the arguments hold no result name.
        nameExtra = arguments.getString(NAME_EXTRA)!!

        val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom_New_Black)
                .setTitle(arguments.getString(TITLE_EXTRA))
                .setNegativeButton(R.string.dialog_button_cancel) { _, _ ->
                    cancel()
                }

        initBuilder(builder)

        val dialog = builder.create()
        // Colouring waits for the show listener because an AlertDialog creates its buttons only
        // when it is shown.
        dialog.setOnShowListener {
            paintButtons(dialog, dialog.context.getColorCompat(R.color.blue), DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
        }
        return dialog
    }

    protected abstract fun initBuilder(builder: AlertDialog.Builder)

}
