/*
 * Argument-free events for opening the sort chooser and for picking each sort order.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsSort {

    fun open()

    fun byNewOld()

    fun byOldNew()

    fun byCheaper()

    fun byExpensive()

    fun byDate()

    fun bySmall()

    fun byBig()
}
