/*
 * Chains intent handlers, offering an intent to each in turn and stopping at the first one that
 * reports it handled.
 */
package ru.albenix.amru.service.intenthandlers

import android.content.Intent

class FirstSuccessHandler(vararg handlerArgs: IntentHandler) : IntentHandler {

    private val handlers = handlerArgs

    override fun process(intent: Intent): Boolean {
        for (it in handlers) {
            if (it.process(intent)) {
                return true
            }
        }
        return false
    }
}
