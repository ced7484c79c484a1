/*
 * Reports search-result events under the SERP category. The list view sends the ids of the shown
 * adverts as one label, built by SerpToIdsConverter.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter
import ru.albenix.amru.model.Advert
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType

@Category(name = "SERP")
interface AnalyticsSearchResult {


    fun serpView(@Label(converter = SerpToIdsConverter::class) adverts: List<Advert>)

    fun editSearch()

    fun viewSearch(displaySearchType: DisplaySearchType)

    fun searchSellerSelect(seller: String)

    fun searchCarTypeSelect(carType: String)

    /**
     * These are fixed seller labels; searchSellerSelect takes any String, so nothing binds it to
     * these values.
     */
    companion object {
        const val SELLER_PRIVATE = "private"
        const val SELLER_DEALER = "dealer"
        const val SELLER_ALL = "all"
    }

    /**
     * Ids are joined with commas, so adverts with ids "7" and "9" give "7,9". An empty list gives
     * an empty string.
     */
    class SerpToIdsConverter : TypedLabelConverter<List<Advert>> {
        override fun convertTyped(label: List<Advert>): String = label.joinToString(",") { it.id }
    }

}
