/*
 * Hosts the sign-in flow in a single fragment container. When it is launched with a "phone" extra,
 * it starts on RequestPhoneFragment with that phone preset, and otherwise on the sign-in fragment.
 * A back press goes first to the current fragment if it implements Navigation, then to this
 * activity's back(), which finishes on the sign-in root and otherwise pops a fragment. A
 * successful authorization sets RESULT_OK and finishes.
 */
package ru.albenix.amru.ui.activities

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem

import ru.albenix.amru.R
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.RequestPhoneFragment
import ru.albenix.amru.ui.fragments.SignInFragment_
import ru.albenix.amru.utils.Util

class RegistrationActivity : NavigationActivity() {

    private var phone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)


        phone = intent.getStringExtra("phone")

        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            // The first fragment is not put on the back stack, so popping never leaves the
            // container empty.
            if (isFromAdvertCreation()) changeFragment(RequestPhoneFragment().presetPhone(phone), false)
            else changeFragment(SignInFragment_.builder().build(), false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun getCurrentFragment(): Fragment
            = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    override fun onBackPressed() {
        val fragment = getCurrentFragment()
        (fragment !is Navigation || !fragment.back()) && back()
    }

    override fun back(): Boolean {
        val fragment = getCurrentFragment()

        if (isRootFragment(fragment)) {
            finish()
        } else {
            Util.hideKeyboard(this)
            super.onBackPressed()
        }
        // It always returns true, so returnResult in the parent class always goes on to deliver
        // the result.
        return true
    }

    override fun onAuthChanged(isAuthorized: Boolean) {
        if (isAuthorized) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Compares exact classes, so a subclass of SignInFragment_ is not treated as the root.
     */
    private fun isRootFragment(fragment: Fragment) = fragment::class.java == SignInFragment_::class.java

    private fun isFromAdvertCreation() = phone != null

    companion object {
        private var TAG_TABS_FRAGMENT = "SignInFragment"
    }

}
