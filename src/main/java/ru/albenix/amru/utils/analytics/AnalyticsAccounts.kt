/*
 * Declares parameterless event methods for authorization, registration, phone and email login, and
 * password recovery.
 */
package ru.albenix.amru.utils.analytics

interface AnalyticsAccounts {

    fun authorization()

    fun regDoneApps()

    fun authPhoneApps()

    fun authEmailApps()

    fun passRecovery()
}
