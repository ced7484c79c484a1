/*
 * Runs a callback after runtime permissions are granted, and a failure callback when any is
 * denied. requestAndRun runs the action at once if nothing is missing. Otherwise it stores a
 * handler under a request code and asks the fragment for the permissions.
 * onRequestPermissionsResult moves a matching handler into pendingResults, and ready runs those on
 * ON_RESUME once this is registered as a lifecycle observer. Callbacks therefore fire only when
 * the fragment is resumed.
 */
package ru.albenix.amru.service

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import kotlin.math.abs

class PermissionManager(private val attachedFragment: Fragment) : LifecycleObserver {

    /**
     * Keyed by request code, and each entry is removed as soon as its result arrives.
     */
    private val requestedPermissionHandlers = HashMap<Int, PermissionHandler>()
    private val pendingResults = HashMap<Int, PermissionResult>()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for request codes this manager did not issue are ignored.
        if (requestedPermissionHandlers.containsKey(requestCode)) {
            val handler = requestedPermissionHandlers.remove(requestCode)!!
            pendingResults[requestCode] = PermissionResult(handler, permissions, grantResults)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun ready() {
        // Results stay queued until the next resume and run once each.
        pendingResults.forEach { it.value.onPermissionResult() }
        pendingResults.clear()
    }

    fun requestAndRun(permissions: List<String>, failAction: () -> Unit, action: () -> Unit) {
        // Only permissions that are not yet granted are requested.
        val permissionArray = permissions
            .filter { isNotGranted(it) }
            .toTypedArray()
        if (permissionArray.isEmpty()) {
            action()
        } else {
            val permissionHandler = PermissionHandler(permissionArray, failAction, action)
            // request codes must fit into the lower 16 bits
            val id = abs(permissionHandler.hashCode().toShort().toInt())
            requestedPermissionHandlers[id] = permissionHandler
            attachedFragment.requestPermissions(permissionArray, id)
        }
    }

    private fun isNotGranted(permission: String) =
        ContextCompat.checkSelfPermission(attachedFragment.context, permission) != PackageManager.PERMISSION_GRANTED


    private class PermissionResult(
        private val permissionHandler: PermissionHandler,
        private val resultPermissions: Array<String>,
        private val grantResults: IntArray
    ) {

        fun onPermissionResult() {
            permissionHandler.onPermissionResult(resultPermissions, grantResults)
        }
    }

    private class PermissionHandler(
        private val permissions: Array<String>,
        private val failAction: () -> Unit,
        private val action: () -> Unit
    ) {
        fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
            // An empty result counts as denied, and a single denied permission runs failAction
            // instead of action.
            val denied = grantResults.isEmpty() ||
                grantResults.any { it != PackageManager.PERMISSION_GRANTED }
            if (denied) {
                failAction()
            } else {
                action()
            }
        }
    }
}
