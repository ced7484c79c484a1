/*
 * Declares prefixed events for the call history screen.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsHistoryCalls {

    fun show()

    fun vdpAdvert()

    fun deleteAdvert()

    fun rc()
}
