/*
 * Runs a change-email flow in one dialog that switches between three states: entering an email,
 * confirming an email that already exists, and entering a code. Each setUp*State method rearranges
 * the views through setUpViewState and then rebinds the two buttons' text and click handlers. The
 * buttons only exist once the dialog is shown, so the first state is set up from the show
 * listener. Each step passes the chosen State and the typed values outward in an Intent.
 */
package ru.albenix.amru.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.bind
import ru.albenix.amru.utils.inflate

class ChangeEmailDialog : BaseDialogFragment() {

    /**
     * Keys for the extras read by whoever receives the result Intents.
     */
    companion object {
        const val STATE_EXTRA = "state_extra"
        const val EMAIL_EXTRA = "phone_extra"
        const val CODE_EXTRA = "code_extra"
    }

    /**
     * Each value is put into the result Intent as a Serializable extra so the receiver knows which
     * step produced it.
     */
    enum class State {
        EMAIL, CODE, EMAIL_EXISTS
    }

    private lateinit var etEmail: EditText
    private lateinit var etCode: EditText
    private lateinit var dialog: AlertDialog

    private lateinit var tvHint: TextView
    private lateinit var tvEmailExistsMessage: TextView


    /**
     * The buttons get null listeners here and are rewired later, because clicking them through the
     * builder's listeners would dismiss the dialog before the input is checked.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        dialog = AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(R.string.settings_email_change_title)
                .setView(onCreateDialogView())
                .setPositiveButton(R.string.action_save, null)
                .setNegativeButton(R.string.action_cancel, null)
                .create()
        // getButton returns null until the dialog is shown, so the state setup has to wait for
        // this listener.
        dialog.setOnShowListener { setUpEmailState() }
        return dialog
    }

    private fun onCreateDialogView(): View {
        val view = context.inflate(R.layout.dialog_change_email)

        with(view) {
            etEmail = bind<EditText>(R.id.et_email)
            etCode = bind(R.id.et_code)
            tvHint = bind(R.id.tv_hint)
            tvEmailExistsMessage = bind(R.id.tv_email_exists_message)
        }

        return view
    }

    /**
     * Shows the message on the email field, whatever state the dialog is in.
     */
    fun showError(@StringRes res: Int) {
        etEmail.error = getString(res)
    }

    fun setUpEmailState() {
        setUpViewState(State.EMAIL)

        // A listener set directly on the button replaces the builder's, so a click no longer
        // dismisses the dialog on its own.
        dialog.getButton(Dialog.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_send)
            setOnClickListener { checkAndSendEmail() }
        }

        dialog.getButton(Dialog.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_cancel)
            setOnClickListener { dismiss() }
        }
    }

    fun setUpEmailExistsState() {
        setUpViewState(State.EMAIL_EXISTS)

        dialog.getButton(Dialog.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_yes)
            setOnClickListener {
                // The email field is only hidden, not cleared, so sendEmailExistsApproval still
                // reads the typed address.
                setUpCodeState()
                sendEmailExistsApproval()
            }
        }

        dialog.getButton(Dialog.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_no)
            setOnClickListener {
                setUpEmailState()
                // This is set after setUpEmailState because setUpViewState clears both fields'
                // errors.
                etEmail.error = getString(R.string.settings_phone_error_exists)
            }
        }
    }

    fun setUpCodeState() {
        setUpViewState(State.CODE)

        dialog.getButton(Dialog.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_save)
            setOnClickListener { sendNewEmailWithCode() }
        }

        dialog.getButton(Dialog.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_cancel)
            setOnClickListener { dismiss() }
        }
    }

    /**
     * Only EMAIL shows etEmail and only CODE shows etCode. EMAIL_EXISTS hides the hint and shows
     * the exists message instead. The hint text is the email explanation in EMAIL and the code
     * explanation otherwise.
     */
    private fun setUpViewState(state: State) {
        etEmail.visibility = if (state == State.EMAIL) View.VISIBLE else View.GONE
        etCode.visibility = if (state == State.CODE) View.VISIBLE else View.GONE

        etEmail.error = null
        etCode.error = null

        tvHint.visibility = if (state == State.EMAIL_EXISTS) View.GONE else View.VISIBLE
        tvHint.setText(if (state == State.EMAIL) R.string.settings_email_explanation
                                               else R.string.settings_phone_code_explanation)

        tvEmailExistsMessage.visibility = if (state == State.EMAIL_EXISTS) View.VISIBLE
                                          else View.GONE

        val editTextToFocus = if (state == State.CODE) etCode else etEmail
        Util.showKeyboard(editTextToFocus)
    }

    private fun checkAndSendEmail() {
        // An invalid address only sets an error and sends nothing, so the dialog stays in the
        // email state.
        if (!Validator.isValidEmail(etEmail.text)) {
            etEmail.error = getString(R.string.login_error)
        } else {
            sendEmail()
        }
    }

    private fun sendEmail() = sendResult(Intent().apply {
        putExtra(STATE_EXTRA, State.EMAIL)
        putExtra(EMAIL_EXTRA, etEmail.text.toString())
    })

    private fun sendEmailExistsApproval() = sendResult(Intent().apply {
        putExtra(STATE_EXTRA, State.EMAIL_EXISTS)
        putExtra(EMAIL_EXTRA, etEmail.text.toString())
    })

    /**
     * Unlike the other two results, this one goes through finishWithResult and carries both the
     * email and the code.
     */
    private fun sendNewEmailWithCode() = finishWithResult(Intent().apply {
        putExtra(STATE_EXTRA, State.CODE)
        putExtra(EMAIL_EXTRA, etEmail.text.toString())
        putExtra(CODE_EXTRA, etCode.text.toString())
    })


}
