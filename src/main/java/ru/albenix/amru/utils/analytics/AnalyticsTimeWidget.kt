/*
 * Receives a measured duration; WidgetTimeTracker calls count with whole seconds.
 */
package ru.albenix.amru.utils.analytics

interface AnalyticsTimeWidget {

    fun count(count: Long)
}
