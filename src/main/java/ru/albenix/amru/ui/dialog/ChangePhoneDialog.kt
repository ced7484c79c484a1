/*
 * Drives a phone-change dialog through three steps: entering a phone, confirming a number already
 * in use, and entering a code. All three steps use one AlertDialog whose views and button actions
 * are swapped per step. Each setUp*State method calls setUpViewState to show the matching views,
 * then rebinds the labels and click handlers of both buttons. Entered data leaves through
 * sendResult or finishWithResult as an Intent tagged with a State under STATE_EXTRA, so the
 * receiver can tell which step produced it. While the fragment is started it listens on EventBus
 * for SMS data and can fill in and submit the code by itself.
 */
package ru.albenix.amru.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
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

class ChangePhoneDialog : BaseDialogFragment() {

    /**
     * This is also the value stored under STATE_EXTRA; an enum is Serializable, so it goes into
     * the Intent as is.
     */
    enum class State {
        PHONE, CODE, PHONE_EXISTS
    }

    companion object {
        const val STATE_EXTRA = "state_extra"
        const val PHONE_EXTRA = "phone_extra"
        const val CODE_EXTRA = "code_extra"
    }

    /**
     * Set in onCreateDialog; every setUp*State method reads its buttons, so none of them may run
     * before the dialog exists.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var tvHint: TextView
    private lateinit var tvPhoneExistsMessage: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
            AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                    .setTitle(R.string.settings_phone_change_title)
                    .setView(onCreateDialogView())
                    .setPositiveButton(R.string.action_save, null)
                    .setNegativeButton(R.string.action_cancel, null)
                    .create()
                    .also {
                        dialog = it

                        // Buttons are looked up only once the dialog is showing, where getButton
                        // can find them; each show starts again at the PHONE step.
                        it.setOnShowListener { setUpPhoneState() }
                    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so SMS events that arrive while the dialog
        // is stopped never reach onEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null phone is ignored; otherwise the text is set and checked through uiExecutor, which
     * sends it on only when it is valid.
     */
    fun setPhone(phone: String?) {
        phone?.also {
            uiExecutor.execute {
                etPhone.setText(phone)
                checkAndSendPhone()
            }
        }
    }

    private fun onCreateDialogView() =
            context!!.inflate(R.layout.dialog_change_phone).apply {
                etPhone = bind(R.id.et_phone)
                etCode = bind(R.id.et_code)
                tvHint = bind(R.id.tv_hint)
                tvPhoneExistsMessage = bind(R.id.tv_phone_exists_message)
            }

    fun showError(@StringRes res: Int) {
        etPhone.error = getString(res)
    }

    /**
     * Send validates the number before sending it; Cancel dismisses the dialog.
     */
    fun setUpPhoneState() {
        setUpViewState(State.PHONE)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_send)
            setOnClickListener {
                checkAndSendPhone()
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_cancel)
            setOnClickListener {
                dismiss()
            }
        }
    }

    fun setUpPhoneExistsState() {
        setUpViewState(State.PHONE_EXISTS)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_yes)
            setOnClickListener {
                // The phone text stays in etPhone even though that view is hidden, so the approval
                // still carries the number.
                setUpCodeState()
                sendPhoneExistsApproval()
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_no)
            setOnClickListener {
                setUpPhoneState()

                // Set after setUpPhoneState because setUpViewState clears both errors.
                etPhone.error = getString(R.string.settings_phone_error_exists)
            }
        }
    }

    fun setUpCodeState() {
        setUpViewState(State.CODE)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setText(R.string.action_save)
            setOnClickListener {
                sendNewPhoneWithCode()
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setText(R.string.action_cancel)
            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun setUpViewState(state: State) {
        etPhone.visibility = if (state == State.PHONE) View.VISIBLE else View.GONE
        etCode.visibility = if (state == State.CODE) View.VISIBLE else View.GONE
        etPhone.error = null
        etCode.error = null
        // For example, PHONE_EXISTS hides the hint and both fields and shows only the exists
        // message; CODE shows etCode with the code hint; PHONE shows etPhone with the phone hint.
        tvHint.visibility = if (state == State.PHONE_EXISTS) View.GONE else View.VISIBLE
        tvHint.setText(if (state == State.PHONE) R.string.settings_phone_explanation else R.string.settings_phone_code_explanation)
        tvPhoneExistsMessage.visibility = if (state == State.PHONE_EXISTS) View.VISIBLE else View.GONE
        Util.showKeyboard(if (state == State.CODE) etCode else etPhone)
    }

    private fun checkAndSendPhone() {
        when {
            // An invalid number sets the error and sends nothing, leaving the dialog at the PHONE
            // step.
            !Validator.isValidPhoneNumber(etPhone.text) -> etPhone.error = getString(R.string.phone_error)
            else -> sendPhone()
        }
    }

    private fun sendPhone() = sendResult(Intent().apply {
        putExtra(STATE_EXTRA, State.PHONE)
        putExtra(PHONE_EXTRA, etPhone.text.toString())
    })

    private fun sendPhoneExistsApproval() = sendResult(Intent().apply {
        putExtra(STATE_EXTRA, State.PHONE_EXISTS)
        putExtra(PHONE_EXTRA, etPhone.text.toString())
    })

    private fun sendNewPhoneWithCode() {
        // Unlike the other two steps, this one goes through finishWithResult and adds the code
        // under CODE_EXTRA next to the phone.
        finishWithResult(Intent().apply {
            putExtra(STATE_EXTRA, State.CODE)
            putExtra(PHONE_EXTRA, etPhone.text.toString())
            putExtra(CODE_EXTRA, etCode.text.toString())
        })
    }

    // Fills in the code from an incoming SMS and submits it
    @Subscribe
    fun onEvent(data: SmsReceiver.SmsData) {
        // Nothing happens when no code can be parsed from the message body.
        parseOtpFromSms(data.body).apply {
            if (isNotEmpty() && etCode.visibility == View.VISIBLE) {
                etCode.setText(this)
                // Runs the positive button only while etCode is shown, that is in CODE, where it
                // submits the code.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
    }

}
