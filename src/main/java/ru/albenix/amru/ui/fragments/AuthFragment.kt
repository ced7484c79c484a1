/*
 * Shared sign-in screen; each subclass decides how the first field is checked and sent. The layout
 * factory inflates the auth binding and stores it, and onViewCreated then wires it up: focus
 * listeners show or hide the other-option text, typing clears field errors, and the Done key or
 * sign-in button runs checkAndMakeAuth. Only when both checks pass is makeAuth called.
 * makeAuthRequest disables the sign-in button until onAuthFinish enables it again, and success
 * closes the activity with RESULT_OK.
 */
package ru.albenix.amru.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import org.androidannotations.annotations.EFragment

import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentAuthBinding
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.ControlsVisibilityHandler
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.applyTrue
import ru.albenix.amru.utils.sugar.textWatcher

@EFragment
abstract class AuthFragment : BaseAuthNavigationFragment() {

    /**
     * When true, the data field is filled with the stored phone, the generated-password note is
     * shown instead of the spacer, and the password field gets focus.
     */
    var afterRegistration: Boolean = false

    /**
     * Set only by the layout factory when the view is inflated and null before that. Most uses go
     * through binding?, while subclass checks use binding!!.
     */
    internal var binding: FragmentAuthBinding? = null

    override fun buildNavigation(): NavigationBuilder<*> = AutoLayoutNavigationBuilder.navigation(
        object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater?, container: ViewGroup?) =
                FragmentAuthBinding.inflate(inflater).let {
                    binding = it
                    it.root
                }
        })
        .toolbarTitleRes(R.string.auth_title)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initOtherOption()

        binding?.run {
            tlpvProgress = progressLayout.tlpvProgress

            vSpecialSpace.visibility = if (afterRegistration) View.GONE else View.VISIBLE
            tvGeneratedPassword.visibility = if (afterRegistration) View.VISIBLE else View.GONE
            if (afterRegistration) {
                val userPhone = Convert.getFormattedPhone(Registry.registry().userSettings.phone)
                tvGeneratedPassword.text = Util.fromHtml(getString(R.string.message_automatically_generated_password, userPhone))
                etData.setText(Convert.getFormattedPhone(Registry.registry().userSettings.phone))

            }

            // Both fields share one handler, so focus changes on either one show or hide the
            // other-option text.
            val controlsHandler = ControlsVisibilityHandler(
                { tvOtherOption.visibility = View.VISIBLE },
                { tvOtherOption.visibility = View.GONE }
            )
            etData.onFocusChangeListener = controlsHandler
            etPassword.onFocusChangeListener = controlsHandler

            val focusedView = if (afterRegistration) etPassword else etData
            Util.showKeyboard(focusedView)

            // Any edit clears the error that a failed check left on that field.
            etData.addTextChangedListener(textWatcher().onTextChangedAction { _, _, _, _ ->  etData.error = null })
            etPassword.addTextChangedListener(textWatcher().onTextChangedAction { _, _, _, _ -> etPassword.error = null })
            // Only the Done action runs the check; the comparison result is what the listener
            // returns.
            etPassword.setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_DONE).applyTrue {
                    checkAndMakeAuth()
                }
            }
            tvForgotPassword.setOnClickListener {
                // Passes whatever the data field holds as the email argument of the
                // forgot-password screen.
                ForgotPassFragment_.builder().run {
                    email(etData.text.toString())
                    build()
                }.let(::addFragment)
            }
            tvSignIn.setOnClickListener { checkAndMakeAuth() }
            tvOtherOption.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun initOtherOption() {
        // no-op
    }

    /**
     * Checks the subclass data first, which sets its own error. The password is checked only if
     * that passes, and makeAuth runs only when both pass.
     */
    fun checkAndMakeAuth() = binding?.run {
        if (isDataValid()) {
            if (!Validator.isValidPassword(etPassword.text)) {
                etPassword.error = getString(R.string.password_error)
            } else {
                makeAuth()
            }
        }
    }


    protected abstract fun isDataValid(): Boolean

    protected abstract fun makeAuth()

    /**
     * Disables the sign-in button before the request so it can't be tapped again while the request
     * is pending.
     */
    override fun makeAuthRequest(login: String, password: String, isPhone: Boolean) {
        binding?.tvSignIn?.isEnabled = false
        super.makeAuthRequest(login, password, isPhone)
    }

    override fun onAuthFinish() {
        super.onAuthFinish()
        binding?.tvSignIn?.isEnabled = true
    }

    /**
     * Returns RESULT_OK to the activity's caller and closes the activity.
     */
    override fun onAuthRequestCompletedSuccessfully() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
