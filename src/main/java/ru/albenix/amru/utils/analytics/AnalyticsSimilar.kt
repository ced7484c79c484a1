/*
 * Events for the similar-ads widget in category "similarads", which WidgetTimeTracker can also
 * time because count comes from AnalyticsTimeWidget.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.HasPrefix

@Category(name = "similarads")
interface AnalyticsSimilar : AnalyticsTimeWidget {

    @HasPrefix
    fun visible()

    @HasPrefix
    override fun count(count: Long)

    fun scroll()

    fun select(place: String)
}
