/*
 * Sets the requester to the phone-call permission and returns it for chaining.
 */
package ru.albenix.amru.ui.listener

import android.Manifest.permission.CALL_PHONE

fun ContextPermissionRequester.phonePermission(): ContextPermissionRequester {
    return usePermissions(arrayOf(CALL_PHONE))
}
