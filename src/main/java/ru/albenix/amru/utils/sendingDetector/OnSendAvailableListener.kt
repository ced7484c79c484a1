/*
 * Callbacks telling a screen whether sending is currently allowed.
 */
package ru.albenix.amru.utils.sendingDetector

interface OnSendAvailableListener {

    fun onSendAvailable()

    fun onSendDisabled()

}
