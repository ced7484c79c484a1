/*
 * Argument-free events for starting and for creating a subscription.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsSubscription {

    fun start()

    fun create()
}
