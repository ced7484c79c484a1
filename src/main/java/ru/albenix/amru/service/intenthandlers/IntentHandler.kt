/*
 * A step that may consume an intent; true means handled.
 */
package ru.albenix.amru.service.intenthandlers

import android.content.Intent

interface IntentHandler {
    fun process(intent: Intent): Boolean
}
