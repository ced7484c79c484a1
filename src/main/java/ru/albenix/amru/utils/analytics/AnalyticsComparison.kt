/*
 * Declares comparison events under a prefix, reporting added or deleted adverts, viewed positions
 * and the selected tab.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Action
import com.github.programmerr47.ganalytics.core.HasPrefix
import ru.albenix.amru.ui.fragments.comparison.ComparisonTab

@HasPrefix
interface AnalyticsComparison {

    fun adsView()

    fun add(advert: String)

    fun view(index: Int)

    /**
     * Only this method overrides its derived action name.
     */
    @Action(name = "ads_delete")
    fun delete(advert: String)

    fun viewAdsDelete()

    fun close()

    fun tabs(tab: ComparisonTab)
}
