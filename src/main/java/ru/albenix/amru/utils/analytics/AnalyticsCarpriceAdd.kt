/*
 * Declares call and visibility events for this widget under its prefix.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsCarpriceAdd {

    fun call()

    fun visible()
}
