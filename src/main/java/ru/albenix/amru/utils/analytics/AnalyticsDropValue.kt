/*
 * Declares visibility, year and info events for this time widget.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsDropValue : AnalyticsTimeWidget {

    fun visible()

    fun year()

    fun info()
}
