/*
 * Contract for checking and requesting permissions and for launching intents.
 */
package ru.albenix.amru.ui.listener

import android.content.Intent

interface PermissionRequester {
    fun requestPermission()

    fun hasPermission(): Boolean

    fun startIntent(intent: Intent)
}
