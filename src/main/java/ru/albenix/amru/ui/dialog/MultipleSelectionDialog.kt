/*
 * Uses the AlertDialog's built-in multi-choice list with labels from arrayAllItems, and needs no
 * custom adapter.
 */
package ru.albenix.amru.ui.dialog

import android.support.v7.app.AlertDialog

import java.util.ArrayList

import ru.albenix.amru.model.Item

class MultipleSelectionDialog : BaseMultipleSelectionDialog() {

    companion object {
        @JvmStatic
        fun newInstance(dictionariesItems: ArrayList<Item>?, selectedItems: ArrayList<Item>?,
                        title: String, nameExtra: String): MultipleSelectionDialog {
            val multipleSelectionDialog = MultipleSelectionDialog()
            multipleSelectionDialog.putArgs(dictionariesItems, selectedItems, title, nameExtra)
            return multipleSelectionDialog
        }
    }


    override fun initBuilder(alertBuilder: AlertDialog.Builder) {
        // The same boolean array supplies the initial check states and is written on each toggle,
        // indexed by row position which.
        alertBuilder.setMultiChoiceItems(arrayAllItems, arraySelectedItem) { _, which, isChecked ->
            arraySelectedItem[which] = isChecked
        }
    }
}
