/*
 * Ties permission handling to an Activity: ActivityCompat requests the configured permissions
 * under the stored request code, and intents start from that Activity.
 */
package ru.albenix.amru.ui.listener

import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityCompat

class ActivityPermissionRequester(private val activity: Activity, private val requestCode: Int)
    : ContextPermissionRequester(activity) {
    override fun requestPermission() {
        // The Activity receives the result together with this request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    override fun startIntent(intent: Intent) {
        activity.startActivity(intent)
    }
}
