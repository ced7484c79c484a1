/*
 * Declares prefixed events for the experts widget; two methods opt out of the prefix.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.NoPrefix

@HasPrefix
interface AnalyticsExperts: AnalyticsTimeWidget {

    fun visible()

    fun share()

    @NoPrefix
    fun experts(expert: String)

    @NoPrefix
    fun selectArticle()
}
