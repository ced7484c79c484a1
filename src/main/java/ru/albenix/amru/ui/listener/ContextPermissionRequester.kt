/*
 * Base class for permission requesters. It holds the permission list chosen through usePermissions
 * and checks it against the Context, while subclasses decide how to request it and launch intents.
 */
package ru.albenix.amru.ui.listener

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.support.v4.content.ContextCompat

abstract class ContextPermissionRequester(private val context: Context) : PermissionRequester {
    /**use permissions with [usePermissions] method*/
    protected var permissions = emptyArray<String>()

    override fun hasPermission(): Boolean {
        // True only when no listed permission is ungranted, so the default empty array counts as
        // granted.
        return permissions.map {
            ContextCompat.checkSelfPermission(context, it)
            }.count { it != PERMISSION_GRANTED } == 0
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun usePermissions(permissions: Array<String>): ContextPermissionRequester {
        this.permissions = permissions
        return this
    }
}
