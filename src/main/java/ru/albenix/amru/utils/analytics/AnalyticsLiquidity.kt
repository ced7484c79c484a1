/*
 * Declares visibility and info events for this time widget.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsLiquidity : AnalyticsTimeWidget {

    fun visible()

    fun info()
}
