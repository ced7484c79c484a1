/*
 * Asks the user for one line of text and returns it to the target fragment. create stores the
 * title and hint string ids in the arguments, and onCreateDialog reads them back to build the view
 * and the AlertDialog. Save calls the target's onActivityResult with RESULT_OK and the text under
 * CONTENT_EXTRA, while Cancel closes without any result.
 */
package ru.albenix.amru.ui.dialog

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText

import ru.albenix.amru.R
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.bind
import ru.albenix.amru.utils.inflate

class ChangeStringDialog : DialogFragment() {

    companion object {
        private const val TITLE_ID = "title_id"
        private const val HINT_ID = "hint_id"

        const val CONTENT_EXTRA = "content_extra"

        @JvmStatic
        fun create(@StringRes titleId: Int, @StringRes hintId: Int): ChangeStringDialog =
                ChangeStringDialog().apply {
                    // The ids go into arguments rather than fields, so they are there again when
                    // the fragment is recreated.
                    arguments = Bundle().apply {
                        putInt(TITLE_ID, titleId)
                        putInt(HINT_ID, hintId)
                    }
                }
    }

    private lateinit var etText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            createDialog(createDialogView(arguments!!.getInt(HINT_ID)), titleId = arguments!!.getInt(TITLE_ID))

    private fun createDialogView(@StringRes hintId: Int) = context!!.inflate(R.layout.dialog_edit_text).apply {
        etText = bind(R.id.et_text)
        etText.setHint(hintId)
    }

    /**
     * Save needs a target fragment to be set before the dialog is shown; with none,
     * targetFragment!! throws.
     */
    private fun createDialog(view: View, titleId: Int) =
            AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                    .setTitle(titleId)
                    .setView(view)
                    .setPositiveButton(R.string.action_save) { dialog, _ ->
                        targetFragment!!.onActivityResult(targetRequestCode, RESULT_OK, Intent().apply {
                            putExtra(CONTENT_EXTRA, etText.text.toString())
                        })
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .also {
                        // The keyboard is requested on show, once etText is part of a displayed
                        // window.
                        it.setOnShowListener { Util.showKeyboard(etText) }
                    }

}
