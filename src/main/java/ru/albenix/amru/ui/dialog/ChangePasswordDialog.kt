/*
 * A two-step password-change dialog. The first step collects the old and new passwords and
 * validates them, and the second step collects a confirmation code. When the dialog is shown it
 * enters the PASSWORD state. In that state the positive button validates the input and reports a
 * PASSWORD result. setUpCodeState switches to the CODE state, where the button finishes with the
 * new password and the code. Between onStart and onStop the dialog listens on EventBus, so an
 * incoming SMS can fill in the code.
 */
package ru.albenix.amru.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ru.albenix.amru.R
import ru.albenix.amru.ui.broadcast.SmsReceiver
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.bind
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.parseOtpFromSms

class ChangePasswordDialog : BaseDialogFragment() {

    /**
     * Only create() sets these arguments, so a dialog instantiated any other way fails on the
     * non-null assertion.
     */
    private val withCheckingPhone by lazy { arguments!!.getBoolean(IS_PHONE_EXTRA) }

    private lateinit var dialog: AlertDialog
    private lateinit var etOldPassword: EditText
    private lateinit var etNewPassword: EditText
    private lateinit var etCode: EditText
    private lateinit var tvHint: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        dialog = AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(R.string.settings_password_change_title)
                .setView(onCreateDialogView())
                .setPositiveButton(R.string.action_save, null)
                .setNegativeButton(R.string.action_cancel, null)
                .create()

        // Buttons exist only once the dialog is shown, which is why the button handlers are
        // attached here and getButton is null-checked.
        dialog.setOnShowListener { setUpPasswordState() }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the fragment is started, so SMS events are not delivered
        // to a stopped dialog.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun onCreateDialogView(): View {
        val view = context!!.inflate(R.layout.dialog_change_password)
        etOldPassword = view.bind(R.id.et_old_password)
        etNewPassword = view.bind(R.id.et_new_password)
        etCode = view.bind(R.id.et_code)
        tvHint = view.bind(R.id.tv_hint)

        return view
    }

    fun setUpPasswordState() {
        setUpViewState(State.PASSWORD)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { checkAndSendPassword() }
    }

    /**
     * The field views are only hidden, not cleared, so etNewPassword still holds the new password
     * when the code is submitted.
     */
    fun setUpCodeState() {
        setUpViewState(State.CODE)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { sendNewEmailWithCode() }
    }

    private fun setUpViewState(state: State) {
        etOldPassword.visibility = if (state == State.PASSWORD) View.VISIBLE else View.GONE
        etNewPassword.visibility = if (state == State.PASSWORD) View.VISIBLE else View.GONE
        etCode.visibility = if (state == State.CODE) View.VISIBLE else View.GONE
        etOldPassword.error = null
        etNewPassword.error = null
        etCode.error = null
        // The hint appears only in CODE. Its text depends on whether the code comes by phone or by
        // email.
        tvHint.visibility = if (state != State.PASSWORD) View.VISIBLE else View.GONE

        tvHint.setText(if (withCheckingPhone) {
            R.string.settings_password_phone_code_explanation
        } else {
            R.string.settings_password_email_code_explanation
        })

        // The keyboard opens on the first visible input of the current step.
        val etForFocus = if (state == State.CODE) etCode else etOldPassword
        Util.showKeyboard(etForFocus)
    }

    private fun checkAndSendPassword() {
        if (checkPasswordEditTexts(etOldPassword, etNewPassword)) {
            val oldPassword = etOldPassword.text.toString()
            val newPassword = etNewPassword.text.toString()
            // This check runs only after both passwords pass the validator. For example, "abc123"
            // entered twice gives an error on the new-password field.
            if (oldPassword == newPassword) {
                etNewPassword.error = getString(R.string.settings_password_error_not_changed)
            } else {
                sendPassword()
            }
        }
    }

    private fun checkPasswordEditTexts(vararg editTexts: EditText): Boolean {
        // filterNot checks every field rather than stopping at the first failure, so each invalid
        // field gets its own error message.
        val invalidEditTexts = editTexts.filterNot { checkPasswordEditText(it) }

        return invalidEditTexts.isEmpty()
    }

    private fun checkPasswordEditText(editText: EditText): Boolean {
        val password = editText.text.toString()
        return if (Validator.isValidPassword(password)) {
            true
        } else {
            editText.error = getString(R.string.settings_password_required)
            false
        }
    }

    /**
     * The PASSWORD step sends only the state, without either password.
     */
    private fun sendPassword() = sendResult(Intent().apply {
        putExtra(STATE_EXTRA, State.PASSWORD)
    })

    private fun sendNewEmailWithCode() = finishWithResult(Intent().apply {
        putExtra(STATE_EXTRA, State.CODE)
        putExtra(PASSWORD_EXTRA, etNewPassword.text.toString())
        // The code is passed as typed, without any format check.
        putExtra(CODE_EXTRA, etCode.text.toString())
    })

    // Fills in the code from an incoming SMS and confirms it automatically
    @Subscribe
    fun onEvent(data: SmsReceiver.SmsData) {
        val otp = parseOtpFromSms(data.body)
        // An empty result means no code was found in the SMS, so the message is ignored.
        if (otp.isNotEmpty() && etCode.visibility == View.VISIBLE) {
            etCode.setText(otp)
            // Clicks only while etCode is shown, that is in CODE, where it submits the code.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
    }

    enum class State {
        PASSWORD, CODE
    }

    companion object {

        private const val IS_PHONE_EXTRA = "is_phone_extra"

        const val STATE_EXTRA = "state_extra"
        const val PASSWORD_EXTRA = "passsword_extra"
        const val CODE_EXTRA = "code_extra"

        @JvmStatic
        fun createWithPhone(): ChangePasswordDialog = create(true)

        @JvmStatic
        fun createWithEmail(): ChangePasswordDialog = create(false)

        /**
         * The phone/email choice is stored in the fragment arguments rather than in a field, so it
         * is restored along with the fragment.
         */
        private fun create(isPhone: Boolean): ChangePasswordDialog {
            return ChangePasswordDialog()
                    .apply {
                        arguments = Bundle().apply {
                            putBoolean(IS_PHONE_EXTRA, isPhone)
                        }
                    }
        }
    }
}
