/*
 * Measures how long each AnalyticsTimeWidget stays active between start and finish. A duration
 * longer than threshold milliseconds is reported to that widget's count in whole seconds. Start
 * times are kept in a map keyed by widget, so calling finish without a prior start does nothing,
 * and each finish removes the entry.
 */
package ru.albenix.amru.utils.analytics

import java.io.Serializable
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.Log
import ru.albenix.amru.service.TimeProvider

class WidgetTimeTracker @JvmOverloads constructor(val threshold: Long,
                                                  val useOverlap: Boolean,
                                                  val log: Log = Registry.registry().provideDebugLog("Time analytics"),
                                                  val timeProvider: TimeProvider = Registry.registry().timeProvider) : Serializable {

    private val trackMap = HashMap<AnalyticsTimeWidget, Long>()

    fun start(analyticsWidget: AnalyticsTimeWidget) {
        // Without useOverlap, a repeated start keeps the first time; with it, the clock restarts
        // from now.
        if (trackMap[analyticsWidget] == null || useOverlap) {
            trackMap[analyticsWidget] = timeProvider.currentMs
        }
    }

    fun finish(analyticsWidget: AnalyticsTimeWidget) {
        if (trackMap.keys.contains(analyticsWidget)) {
            val currentMs = timeProvider.currentMs
            val startMs = trackMap.remove(analyticsWidget)!!
            val trackTime = currentMs - startMs
            // A duration exactly equal to threshold is not reported.
            if (trackTime > threshold) {
                // Rounds up, so 1001 ms becomes 2 seconds and 3000 ms stays 3.
                track(analyticsWidget, Math.ceil(trackTime / 1000.0).toLong())
            }
        }
    }

    private fun track(analyticsWidget: AnalyticsTimeWidget, timeInSeconds: Long) {
        log.log("Tracked widget ${analyticsWidget.javaClass.simpleName} with time $timeInSeconds sec")
        analyticsWidget.count(timeInSeconds)
    }

}
