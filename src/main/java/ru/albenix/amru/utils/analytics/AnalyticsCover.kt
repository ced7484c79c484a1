/*
 * Declares parameterless events under the vdp prefix, one for each section that can be opened.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix(name = "vdp")
interface AnalyticsCover {

    fun migCredit()

    fun review()

    fun experts()

    fun similarads()

    fun statPrice()

    fun dropValue()

    fun liquidity()

    fun advice()

    fun ownCost()
}
