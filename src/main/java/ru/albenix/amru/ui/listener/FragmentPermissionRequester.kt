/*
 * Ties permission handling to a Fragment, so the request code comes back to that Fragment's own
 * result callback, and intents start from the Fragment.
 */
package ru.albenix.amru.ui.listener

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

/**
 * The default context is read from the Fragment at construction time.
 */
class FragmentPermissionRequester @JvmOverloads constructor(private val fragment: Fragment, private val requestCode: Int,
                                  context: Context = fragment.context)
    : ContextPermissionRequester(context) {
    override fun requestPermission() {
        fragment.requestPermissions(permissions, requestCode)
    }

    override fun startIntent(intent: Intent) {
        fragment.startActivity(intent)
    }
}
