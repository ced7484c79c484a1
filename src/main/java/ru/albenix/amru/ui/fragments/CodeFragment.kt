/*
 * Drives a verification-code screen. On first creation it requests a code by SMS or email for
 * verificationData. The user can type the code, or it is filled in from an X-CODE response header
 * or from an SMS event. A 30-second CountDownTimer, restarted only after a successful resend,
 * keeps the resend link disabled and shows the remaining seconds, then re-enables it. Submitting
 * either hands the code to the target fragment and goes back (social flow), or checks it with the
 * server and then opens NewPassFragment or authorizes; EventBus events are received between
 * onStart and onStop.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import clearnet.error.ClearNetworkException
import clearnet.error.ResponseErrorException
import clearnet.interfaces.HeaderListener
import clearnet.model.RpcInnerError

import com.google.common.base.Objects

import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.adapter.BindingAdapterHelper
import ru.albenix.amru.ui.broadcast.SmsReceiver
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.widgets.CustomEditText
import ru.albenix.amru.ui.widgets.TrafficLightProgressView
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.showSnackbar
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

@EFragment
open class CodeFragment : BaseAuthNavigationFragment() {

    /**
     * Sent to sendSMSCode when isPhone is true, otherwise to sendEmailCode, and reused unchanged
     * by the check and authorize calls.
     */
    @FragmentArg
    @JvmField
    var verificationData: String? = null

    @FragmentArg
    @JvmField
    var isPhone: Boolean = false

    @FragmentArg
    @JvmField
    var isForgotPass: Boolean = false

    /**
     * String resource id applied to tvProceed in afterViews.
     */
    @FragmentArg
    @JvmField
    var proceedTextRes: Int = 0

    /**
     * Copied into the base class field tlpvProgress in afterViews, which resendClick and sendCode
     * then use.
     */
    @ViewById(R.id.tlpv_progress)
    @JvmField
    var tlpvProgressShadow: TrafficLightProgressView? = null

    @ViewById
    @JvmField
    var tvSmsWarning: TextView? = null

    @ViewById
    @JvmField
    var tilCode: TextInputLayout? = null

    @ViewById
    @JvmField
    var etCode: CustomEditText? = null

    @ViewById
    @JvmField
    var tvResend: TextView? = null

    @ViewById
    @JvmField
    var tvProceed: TextView? = null

    /**
     * Ticks each second for 30 seconds; integer division truncates, so 29400 ms left shows 29. The
     * tvResend null checks keep ticks that arrive without views from touching them.
     */
    private val timer = object : CountDownTimer(REMAIN_TIME, INTERVAL) {
        override fun onTick(millisUntilFinished: Long) {
            if (tvResend != null) {
                val remainSeconds = (millisUntilFinished / 1000).toInt()
                updateCountDownText(remainSeconds)
            }
        }

        override fun onFinish() {
            if (tvResend != null) {
                updateSendText()
            }
        }
    }

    @FragmentArg
    @JvmField
    var fromSocial: Boolean = false

    /**
     * fromSocial is checked first, so it wins over isForgotPass when both are set.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_code)
            .toolbarTitleRes(
                when {
                    fromSocial -> R.string.auth_title
                    isForgotPass -> R.string.forgot_pass_title
                    else -> R.string.registration_title
                }
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated fragment does not send a second code; first=true
        // leaves the resend text, timer and success snackbar untouched.
        if (savedInstanceState == null) {
            post { sendCode(true) }
        }
        // The server may return the code in a header; fill it in automatically
        callbackHolder.hold(
            Registry.registry().headerObserver
                .register("user.sendSMSCode", object : HeaderListener {
                    override fun onNewHeader(method: String, name: String, value: String) {
                        // The view is touched only through uiExecutor, not directly in the
                        // listener.
                        uiExecutor.execute {
                            etCode!!.setText(value)
                        }
                    }
                }, "X-CODE")
        )
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        Util.showKeyboard(activity, etCode)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @AfterViews
    protected fun afterViews() {
        // Must run before any send completes, because sendCode's final callback dereferences
        // tlpvProgress.
        tlpvProgress = tlpvProgressShadow

        tvProceed!!.setText(proceedTextRes)
        BindingAdapterHelper.setDrawableStart(tvSmsWarning, R.drawable.ic_info_new)
        tvSmsWarning!!.text = Util.fromHtml(
            getString(
                R.string.code_text,
                if (isPhone) Convert.getFormattedPhone(verificationData) else verificationData
            )
        )

        etCode!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any edit clears a previous error, and proceed stays disabled while the field is
            // empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tilCode!!.isErrorEnabled = false
                tilCode!!.error = null
                tvProceed!!.isEnabled = s.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        Util.showKeyboard(etCode)
    }

    override fun onAuthRequestCompletedSuccessfully() {
        // Do nothing in fragment
    }

    @Subscribe
    fun onEvent(data: SmsReceiver.SmsData) {
        val message = data.body
        val otp = parseOtpFromSms(message)
        if (otp.isEmpty().not()) {
            etCode!!.setText(otp)
            nextClick()
        }
    }

    /**
     * Returns the first run of digits, with an optional leading hyphen kept. For example "Code
     * 1234, valid 5 min" yields ["1234", "5"] and returns "1234"; with no digits it returns "".
     */
    private fun parseOtpFromSms(messageBody: String): String {
        val numbers = LinkedList<String>()

        val p = Pattern.compile("-?\\d+")
        val m = p.matcher(messageBody)
        while (m.find()) {
            numbers.add(m.group())
        }
        return if (numbers.size != 0) numbers[0] else ""
    }

    @Click(R.id.tvResend)
    protected fun resendClick() {
        // The progress indicator is hidden again by the final callback passed in sendCode.
        tlpvProgress!!.visibility = View.VISIBLE
        sendCode(false)
    }

    /**
     * first=true is the automatic send from onCreate. false is a user resend, which disables the
     * link before the request.
     */
    private fun sendCode(first: Boolean) {
        if (first.not()) {
            updateSendingText()
        }
        val callback = ExtendedRequestCallback.callback(
            { aBoolean: Boolean? ->
                if (aBoolean!!) { //Если успешно
                    if (first.not()) {
                        // Cancel before start so a repeated resend restarts the 30-second count
                        // instead of running two timers.
                        timer.cancel()
                        timer.start()
                        showSnackbar(
                            view!!,
                            R.string.registration_code_send_success
                        )
                    }
                } else {
                    // Failure restores the clickable resend link so the user can retry.
                    updateSendText()
                    showSnackbar(view!!, R.string.registration_code_send_fail)
                }
            },
            { throwable: ClearNetworkException ->
                if (throwable.kind == ClearNetworkException.KIND.RESPONSE_ERROR) {
                    val responseException = throwable as ResponseErrorException
                    // Only an RpcInnerError whose second component equals "limitSmsCode" gets its
                    // message shown. Other errors, and non-response failures, just re-enable the
                    // link.
                    val error = (responseException.error as Array<RpcInnerError>).firstOrNull {
                        Objects.equal(
                            it.component2(),
                            "limitSmsCode"
                        )
                    }
                    if (error != null) {
                        showSnackbar(view!!, error.message!!)
                    }
                }
                updateSendText()
            },
            {
                // Hides the indicator made visible by resendClick.
                tlpvProgress!!.visibility = View.GONE
            }
        )

        if (isPhone) {
            serverApi.sendSMSCode(verificationData, callback)
        } else {
            serverApi.sendEmailCode(verificationData, callback)
        }
    }

    private fun updateSendingText() {
        tvResend!!.setText(R.string.registration_code_sending)
        updateTextToDisabled()
    }

    /**
     * The plural form is chosen by remainSeconds, e.g. 1 versus 5 seconds, and appended after the
     * sent message.
     */
    private fun updateCountDownText(remainSeconds: Int) {
        val text =
            context.getString(R.string.registration_code_sent) + " " + context.resources
                .getQuantityString(
                    R.plurals.registration_code_sent_timer,
                    remainSeconds,
                    remainSeconds
                )
        tvResend!!.text = text
        updateTextToDisabled()
    }

    /**
     * Grey colour plus non-clickable; updateSendText is the reverse and the only place
     * clickability is restored.
     */
    private fun updateTextToDisabled() {
        tvResend!!.setTextColor(
            ContextCompat.getColor(tvResend!!.context, R.color.t_secondary)
        )
        tvResend!!.isClickable = false
    }

    private fun updateSendText() {
        tvResend!!.setText(R.string.registration_code_resend)
        tvResend!!.setTextColor(ContextCompat.getColor(tvResend!!.context, R.color.t_primary))
        tvResend!!.isClickable = true
    }

    @Click(R.id.tvProceed)
    protected fun nextClick() {
        // An empty field sets an error on tilCode and sends nothing.
        if (etCode!!.text.isEmpty()) {
            tilCode!!.isErrorEnabled = true
            tilCode!!.error = getString(R.string.error_confirm_code)
        } else {
            if (fromSocial) {
                // Requires targetFragment to be a BaseAuthNavigationFragment. The code is passed
                // there unchecked and this fragment is popped.
                val authFragment = targetFragment as BaseAuthNavigationFragment
                authFragment.authorizeWithPhone(verificationData!!, etCode!!.text.toString())
                back()
            } else {
                checkCode()
            }
        }
    }

    /**
     * The typed code is read again when the callback runs, so it goes to NewPassFragment or
     * authorizeWithPhone after a successful check. A failed check shows the incorrect-code error
     * on tilCode.
     */
    private fun checkCode() {
        val requestCallback = ExtendedRequestCallback.callback(
            { success: Boolean ->
                if (success) {
                    if (isForgotPass) {
                        navigateToNewPassFragment(true)
                    } else {
                        authorizeWithPhone(verificationData!!, etCode!!.text.toString())
                    }
                } else {
                    tilCode!!.isErrorEnabled = true
                    tilCode!!.error = getString(R.string.code_incorrect_error)
                }
            }
        )

        if (isPhone) {
            serverApi.checkSMSCode(verificationData, etCode!!.text.toString(), requestCallback)
        } else {
            serverApi.checkEmailCode(verificationData, etCode!!.text.toString(), requestCallback)
        }
    }

    /**
     * Open so subclasses can change where a password reset goes. Here it builds NewPassFragment
     * from verificationData and the typed code.
     */
    protected open fun navigateToNewPassFragment(isPhone: Boolean) {
        val newPassFragment = NewPassFragment_.builder()
            .verificationData(verificationData)
            .code(etCode!!.text.toString())
            .build()
        addFragment(newPassFragment)
    }

    companion object {
        /**
         * The resend cooldown and the tick interval used by timer.
         */
        private val REMAIN_TIME = TimeUnit.SECONDS.toMillis(30)
        private val INTERVAL = TimeUnit.SECONDS.toMillis(1)
    }
}
