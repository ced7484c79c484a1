/*
 * Asks for an email address and hands a valid one back to the target fragment. create puts the
 * title resource and the result key into the arguments, and onCreateDialog reads them back. It
 * inflates the view, prefilled with the stored email and the user-agreement text, and wraps it in
 * an AlertDialog. Once the dialog is shown, the send button checks the input: a valid address goes
 * to targetFragment.onActivityResult with RESULT_OK and the dialog closes, while an invalid one
 * shows an error and the dialog stays open.
 */
package ru.albenix.amru.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.spans.OpenUserAgreementSpan
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator

class EmailDialog : DialogFragment() {

    /**
     * Assigned in createDialogView and reset in onDestroyView, so it is non-null only while the
     * dialog view exists; the show listener relies on this with !!.
     */
    var etEmail: EditText? = null

    companion object {
        private const val TITLE_ID = "title_id"
        private const val EXTRA_TITLE = "extra_title"

        @JvmStatic
        fun create(@StringRes titleId: Int, extraTitle: String): EmailDialog {
            val emailDialog = EmailDialog()
            val args = Bundle()
            args.putInt(TITLE_ID, titleId)
            args.putString(EXTRA_TITLE, extraTitle)
            emailDialog.arguments = args
            return emailDialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Expects the arguments written by create.
        val titleId = arguments.getInt(TITLE_ID)
        val extraTitle = arguments.getString(EXTRA_TITLE)
        val emailView = createDialogView()
        return onCreateDialog(titleId, extraTitle, emailView)
    }

    private fun createDialogView(): View {
        val view = context.inflate(R.layout.dialog_email)

        etEmail = view.findViewById<View>(R.id.et_email) as EditText
        etEmail?.setText(Registry.registry().userSettings.email)

        val tvDescription = view.findViewById<View>(R.id.tv_email_description) as TextView
        setUserAgreementText(tvDescription)

        return view
    }

    /**
     * An overload of the override above, told apart by its parameters; it builds the dialog but
     * does not show it.
     */
    private fun onCreateDialog(titleId: Int, extraTitle: String?, view: View): AlertDialog {
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(titleId)
                .setView(view)
                .setPositiveButton(R.string.action_send, null)
                .create()

        // The positive button listener is replaced once shown, so invalid input doesn't dismiss the dialog
        alertDialog.setOnShowListener {
            // The positive button is only available from getButton after the dialog is shown, so
            // the listener has to be attached here.
            setupPositiveClick(it, etEmail!!, extraTitle)
            Util.showKeyboard(etEmail)
        }

        return alertDialog
    }

    private fun setUserAgreementText(userAgreementView: TextView) {
        userAgreementView.text = createAgreementText()
        // Without LinkMovementMethod the clickable OpenUserAgreementSpan would not receive taps.
        userAgreementView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun createAgreementText(): SpannableString {
        // Two styled segments: the intro text in the secondary color, then the agreement link text
        // in blue carrying the span that opens the agreement.
        return SpannableStringCreator()
                .append(context.getString(R.string.docs_agreement_user_agreement_start), ResSpans(context).apply {
                    color(R.color.t_secondary)
                })
                .appendSpace(context.getString(R.string.user_agreement_2), ResSpans(context).apply {
                    color(R.color.blue)
                    custom(OpenUserAgreementSpan(context))
                }).toSpannableString()
    }

    private fun setupPositiveClick(dialog: DialogInterface, etEmail: EditText, extraTitle: String?) {
        val positiveButton = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            if (Validator.isValidEmail(etEmail.text)) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString(extraTitle, etEmail.text.toString())
                intent.putExtras(bundle)
                // The result goes straight to the target fragment, so the caller must have set a
                // target fragment and request code before showing this dialog.
                targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                dialog.dismiss()
            } else {
                // Only the error is set, so the user can correct the input without the dialog
                // closing.
                etEmail.error = context.getString(R.string.login_error)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view.
        etEmail = null
    }
}
