/*
 * Shows a single-choice list of Item names and reports the chosen Item under a key given by the
 * caller. newInstance packs the list, the current selection, the title, the key and two flags into
 * the arguments, and onCreateDialog reads them back, so the arguments must be set before the
 * dialog is created. Each click in the list updates selectedItem. OK hands that item to
 * closeWithResult, and the optional clean button hands null instead.
 */
package ru.albenix.amru.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.google.common.base.Objects
import ru.albenix.amru.R
import ru.albenix.amru.model.Item
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.paintButtons

class SingleSelectionItemDialog : BaseFragmentDialog() {


    /**
     * Holds the current choice between clicks. It starts as the preselected match, so pressing OK
     * without a click returns that item; it is null when nothing matched or when the default entry
     * is chosen.
     */
    private var selectedItem: Item? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stays -1 when no item matches, which leaves no row checked.
        var selectedItemIndex = -1
        val titleExtra = arguments.getString(TITLE_EXTRA)
        val nameExtra = arguments.getString(NAME_EXTRA)
        val itemSelected: Item? = arguments.getSerializable(ITEM_SELECTED_EXTRA) as Item?
        val isShowBtnClean: Boolean = arguments.getBoolean(IS_SHOW_BTN_CLEAN, true)
        // An absent key reads as false here, while the clean flag above defaults to true.
        // newInstance always writes both flags.
        val withDefault = arguments.getBoolean(WITH_DEFAULT_EXTRA)
        val itemsDictionaries: ArrayList<Item> = (arguments.getSerializable(ITEMS_DICTIONARIES_EXTRA) as ArrayList<Item>?)
                ?: ArrayList()
        // The optional default entry occupies index 0 and shifts the real items by one
        val arrayAllItems: Array<CharSequence> =
                Array(itemsDictionaries.size + (if (withDefault) 1 else 0)) { "" }
        if (withDefault) {
            arrayAllItems[0] = getString(R.string.dialog_item_default)
        }
        for (i: Int in itemsDictionaries.indices) {
            val item = itemsDictionaries[i]
            // Example: with the default entry and items A, B, C, item B lands at position 2.
            val transformedI = i + (if (withDefault) 1 else 0)
            arrayAllItems[transformedI] = Convert.capitalize(item.name)
            if (itemSelected != null) {
                // Matching is by name through Objects.equal, so two null names compare equal. With
                // duplicate names the last match wins, because the loop keeps going.
                if (Objects.equal(itemSelected.name, item.name)) {
                    selectedItemIndex = transformedI
                    selectedItem = item
                }
            }
        }
        // With a default entry and no incoming selection, the default row starts checked and
        // selectedItem stays null.
        if (withDefault && itemSelected == null) {
            selectedItemIndex = 0
        }
        var builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom_New_Black)
                .setTitle(titleExtra)
                .setSingleChoiceItems(arrayAllItems, selectedItemIndex, { dialogInterface, i ->
                    val selectedPosition = (dialogInterface as AlertDialog).listView.checkedItemPosition
                    // Reverses the shift above. With the default entry, clicked position 3 maps
                    // back to items[2], and position 0 means no item.
                    selectedItem = if (withDefault && selectedPosition == 0)
                        null
                    else itemsDictionaries.get(selectedPosition - (if (withDefault) 1 else 0))
                })
                .setPositiveButton(R.string.action_ok, { dialogInterface, i ->
                    closeWithResult(nameExtra, selectedItem)
                })
        // The clean button sends null under the same key, clearing the choice.
        if (isShowBtnClean) {
            builder = builder.setNegativeButton(R.string.dialog_button_clean, { dialogInterface, i ->
                closeWithResult(nameExtra, null)
            })
        }
        val alertDialog: AlertDialog = builder.create()
        // The buttons are colored once the dialog is shown, because AlertDialog creates its
        // buttons only then.
        alertDialog.setOnShowListener(DialogInterface.OnShowListener {
            paintButtons(alertDialog, getColorCompat(alertDialog.context, R.color.blue),
                    DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
        })
        return alertDialog
    }


    companion object {
        const val TITLE_EXTRA = "title"
        const val ITEMS_DICTIONARIES_EXTRA = "items_dictionaries"
        const val ITEM_SELECTED_EXTRA = "item_selected"
        const val NAME_EXTRA = "name_extra"
        const val IS_SHOW_BTN_CLEAN = "is_show_btn_clean"
        const val WITH_DEFAULT_EXTRA = "with_default_extra"

        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItem: Item?,
                        title: String, nameExtra: String): SingleSelectionItemDialog {
            // The shorter overloads fill the missing flags with false, so neither the clean button
            // nor the default entry appears.
            return newInstance(dictionariesItems, selectedItem, false, title, nameExtra)
        }

        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItem: Item?,
                        isShowBtnClean: Boolean, title: String, nameExtra: String): SingleSelectionItemDialog {
            return newInstance(dictionariesItems, selectedItem, isShowBtnClean, title, nameExtra, false)
        }

        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItem: Item?,
                        isShowBtnClean: Boolean = false, title: String, nameExtra: String,
                        withDefault: Boolean = false): SingleSelectionItemDialog {
            // A null list is stored as it is, and onCreateDialog reads it back as an empty list.
            val dialog = SingleSelectionItemDialog()
            val bundle = Bundle()
            bundle.putSerializable(ITEMS_DICTIONARIES_EXTRA, dictionariesItems)
            bundle.putSerializable(ITEM_SELECTED_EXTRA, selectedItem)
            bundle.putString(TITLE_EXTRA, title)
            bundle.putString(NAME_EXTRA, nameExtra)
            bundle.putBoolean(IS_SHOW_BTN_CLEAN, isShowBtnClean)
            bundle.putBoolean(WITH_DEFAULT_EXTRA, withDefault)
            dialog.arguments = bundle
            return dialog
        }
    }
}
