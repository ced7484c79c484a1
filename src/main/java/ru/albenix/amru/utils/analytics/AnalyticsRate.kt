/*
 * Declares rating-prompt events with explicit action names, so the method names do not decide what
 * is reported.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Action

interface AnalyticsRate {

    @Action("positive_rate")
    fun positive()

    @Action("negative_rate")
    fun negative(count: Int)

    /**
     * close and cancel share the close_rate action; close adds a LATER or NEVER reason, while
     * cancel sends none.
     */
    @Action("close_rate")
    fun close(reason: CloseRateReason)

    @Action("close_rate")
    fun cancel()


    enum class CloseRateReason {
        LATER,
        NEVER
    }
}
