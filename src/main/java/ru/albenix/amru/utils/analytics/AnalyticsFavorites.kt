/*
 * Declares an add event and one that reports an advert count.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix

@HasPrefix
interface AnalyticsFavorites {

    fun add()

    fun adsNumber(count: Int)


}
