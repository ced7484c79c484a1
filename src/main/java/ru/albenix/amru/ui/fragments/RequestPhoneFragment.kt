/*
 * Collects a phone number for sign-in, keeping the field prefixed with "+7", and hands it to a
 * code-entry screen. buildNavigation inflates the binding, onViewCreated wires the watcher, clear
 * icon and agreement link, then seeds the prefix. enterClick validates the number and asks for SMS
 * permissions; once they are granted, doRequest passes the digits on to CodeFragment. The binding
 * is shared by every method and lives from buildNavigation until onDestroyView. When presetPhone
 * was set, onCreate fills the field and submits on its own.
 */
package ru.albenix.amru.ui.fragments

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View

import java.util.Arrays

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentRequestPhoneBinding
import ru.albenix.amru.ui.adapter.BindingAdapterHelper
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.listener.DrawableClickListener
import ru.albenix.amru.ui.activities.UserAgreementActivity_
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator
import ru.albenix.amru.utils.sugar.textWatcher

open class RequestPhoneFragment : NavigationFragment() {

    /**
     * Created in buildNavigation and cleared in onDestroyView; every `!!` use assumes the view
     * currently exists.
     */
    private var binding: FragmentRequestPhoneBinding? = null
    private var presetPhone: String? = null

    /**
     * Returns this for chaining. It must be called before onCreate, which reads
     * isFromAdvertCreation; a null value keeps the normal manual entry.
     */
    fun presetPhone(phone: String?): RequestPhoneFragment {
        presetPhone = phone
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on restore, so the preset is not appended twice and the auto-submit does not
        // repeat.
        if (savedInstanceState == null) {
            // The block dereferences binding, so it relies on the view having been built by the
            // time uiExecutor runs it.
            uiExecutor.execute {
                if (isFromAdvertCreation) {
                    // The "+7" prefix is already in the field, so a leading "7" is dropped
                    if (presetPhone!!.startsWith("7")) presetPhone = presetPhone!!.substring(1, presetPhone!!.length)
                    // Appending keeps the prefix: a preset of "79991234567" becomes "9991234567",
                    // and the field reads "+79991234567", 12 characters.
                    binding!!.etPhone.append(presetPhone)
                    // Posted so the submit runs after the current message, once the appended text
                    // has gone through the watcher.
                    post { enterClick() }
                } else Util.showKeyboard(binding!!.etPhone)
            }
        }
    }

    /**
     * The binding is inflated here, not in onViewCreated, because the navigation builder needs its
     * root view.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        binding = FragmentRequestPhoneBinding.inflate(LayoutInflater.from(activity))

        return AutoLayoutNavigationBuilder.navigation(binding!!.root)
                .toolbarTitleRes(R.string.auth_title)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BindingAdapterHelper.setDrawableStart(binding!!.tvSmsWarning, R.drawable.ic_info_new)

        binding!!.etPhone.addTextChangedListener(
                textWatcher()
                        .afterTextChangedAction { editable ->
                            if (!editable.toString().contains("+7"))
                                // If an edit removes "+7", the whole text resets to the prefix
                                // with the cursor after it. That setText fires the watcher again,
                                // but the text now contains "+7", so it does not loop.
                                binding!!.etPhone.run {
                                    setText(DEFAULT_PHONE_PREFIX)
                                    setSelection(DEFAULT_PHONE_PREFIX_LENGTH)
                                }
                        }
                        .onTextChangedAction { s, _, _, _ ->
                            binding!!.run {
                                tilPhone.apply {
                                    isErrorEnabled = false
                                    error = null
                                }
                                // The Next button is enabled only while Validator accepts the
                                // current text.
                                tvNext.isEnabled = Validator.isValidPhoneNumber(s)

                                if (s!!.isNotEmpty()) BindingAdapterHelper.setDrawableEnd(etPhone, R.drawable.ic_toolbar_close)
                                else etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                            }
                        }
        )

        binding!!.run {
            etPhone.setDrawableClickListener(DrawableClickListener {
                // Only the right-hand drawable, the close icon, resets the field. setText is
                // skipped when the text is already the prefix, which avoids a redundant watcher
                // pass, and the cursor is then moved to the end.
                if (it == DrawableClickListener.DrawablePosition.RIGHT) {
                    val oldText = etPhone.text.toString()
                    if(oldText != DEFAULT_PHONE_PREFIX) etPhone.setText(DEFAULT_PHONE_PREFIX)
                    etPhone.setSelection(etPhone.text.length)
                }
            })

            tvNext.setOnClickListener { enterClick() }
        }

        initUserAgreement()
        setInputPhoneState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Protected so subclasses can submit too. An invalid number sets the error on tilPhone, which
     * the next text change clears. A valid one requests READ_SMS and RECEIVE_SMS; denial shows the
     * snackbar, and a grant continues to doRequest.
     */
    protected fun enterClick() {
        binding!!.run {
            when {
                !Validator.isValidPhoneNumber(etPhone.text) -> tilPhone.apply {
                    isErrorEnabled = true
                    error = getString(R.string.phone_error)
                }
                else -> {
                    withAdditionalPermissions(Arrays.asList(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS),
                            Runnable { showPermissionDeniedSnackBar() },
                            Runnable { doRequest() })
                }
            }
        }
    }

    /**
     * Builds the grey lead-in text plus a blue clickable part that opens UserAgreementActivity_.
     */
    private fun initUserAgreement()= binding!!.run {
        val string = SpannableStringCreator()
            .append(tvUserAgreement.context.getString(R.string.docs_agreement_user_agreement_authorize_start),
                ResSpans(tvUserAgreement.context).apply { color(R.color.t_secondary) })
            .appendSpace(
                tvUserAgreement.context.getString(R.string.user_agreement_2),
                ResSpans(tvUserAgreement.context).apply {
                    color(R.color.blue)
                    click { UserAgreementActivity_.intent(context).start() }
                }
            )
            .toSpannableString()

        tvUserAgreement.text = string
        // Without LinkMovementMethod the click span would receive no touches.
        tvUserAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The field text goes through Convert.getOnlyDigitsPhone before it becomes the verification
     * data.
     */
    private fun doRequest() = binding!!.run { goToCodeFragment(Convert.getOnlyDigitsPhone(etPhone.text.toString())) }

    /**
     * The new fragment inherits this fragment's targetFragment with request code 1, so its result
     * reaches the same target.
     */
    private fun goToCodeFragment(verificationData: String) {
        changeFragment(
                CodeFragment_.builder()
                        .verificationData(verificationData)
                        .proceedTextRes(R.string.auth_sign_in)
                        .isPhone(true)
                        .build()
                        .also { it.setTargetFragment(targetFragment, 1) },
                false
        )
    }

    /**
     * The snackbar's action opens the system app-details screen for this package, where the SMS
     * permissions can be granted by hand.
     */
    private fun showPermissionDeniedSnackBar() {
        Snackbar.make(this@RequestPhoneFragment.activity!!.findViewById<View>(android.R.id.content), R.string.sms_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings) {
                    // Build intent that displays the App settings screen.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", context!!.packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING)
                }.show()
    }

    /**
     * The hint animation is off during setText so the prefix appears without the hint animating.
     */
    private fun setInputPhoneState() = binding!!.run {
        tilPhone.isHintAnimationEnabled = false
        etPhone.run {
            setText(DEFAULT_PHONE_PREFIX)
            setSelection(DEFAULT_PHONE_PREFIX_LENGTH)
        }
        tilPhone.isHintAnimationEnabled = true
        // The limit of 12 fits "+7" plus ten digits; it is applied after the prefix is set.
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
    }

    val isFromAdvertCreation get() = presetPhone != null

    companion object {
        private const val REQUEST_CODE_PERMISSION_SETTING = 201
        private const val DEFAULT_PHONE_PREFIX = "+7"
        /**
         * Must equal the length of DEFAULT_PHONE_PREFIX, since it positions the cursor right after
         * it.
         */
        private const val DEFAULT_PHONE_PREFIX_LENGTH = 2
    }
}
