/*
 * Declares good, bad and visibility events under a prefix.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsLiquidityAdd {

    fun good()

    fun bad()

    fun visible()
}
