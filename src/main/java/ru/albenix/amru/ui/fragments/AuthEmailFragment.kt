/*
 * Email version of the shared sign-in screen. After the parent has wired its views, it sets the
 * data field up for email input. It checks that field with the email validator and sends the login
 * with isPhone false.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.text.InputType
import android.view.View

import org.androidannotations.annotations.EFragment

import ru.albenix.amru.R
import ru.albenix.amru.utils.Validator
import ru.albenix.amru.utils.applyFalse
import ru.albenix.amru.utils.setImageResCompat

@EFragment
open class AuthEmailFragment : AuthFragment() {

    /**
     * Gives checkAndMakeAuth the Boolean it branches on. If the email check fails, the data field
     * shows the login error message.
     */
    override fun isDataValid() = with(binding!!) { Validator.isValidEmail(etData.text).applyFalse { etData.error = getString(R.string.login_error) } }

    override fun makeAuth() = with(binding!!) { makeAuthRequest(etData.text.toString(), etPassword.text.toString(), false) }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped if no layout has been inflated yet.
        binding?.run {
            ivData.setImageResCompat(R.drawable.ic_mail)
            tilData.hint = getString(R.string.email)
            etData.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }
}
