/*
 * Events for the price statistics screen, which can also be timed through count because it extends
 * AnalyticsTimeWidget. A sort choice is sent as a label through SortConverter, which maps each
 * SortType to its fixed analytics name. For example, HIGH_MILEAGE becomes "sort_by_big".
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter
import ru.albenix.amru.model.StatCategory

@HasPrefix
interface AnalyticsStatPrice : AnalyticsTimeWidget {

    class SortConverter : TypedLabelConverter<SortType> {
        override fun convertTyped(label: SortType): String {
            return label.toUserFriendly()
        }
    }

    enum class SortType(private val analName: String) {
        LOW_PRICE("sort_by_cheaper"),
        HIGH_PRICE("sort_by_expensive"),
        LOW_MILEAGE("sort_by_small"),
        HIGH_MILEAGE("sort_by_big");

        fun toUserFriendly(): String = analName
    }

    /**
     * A single-value enum, so the all-prices filter choice gets its own filterSelect overload
     * separate from the StatCategory one.
     */
    enum class AllPriceLabel {
        ALL_PRICE
    }

    fun visible()

    fun filterSelect(label: AllPriceLabel)

    fun filterSelect(category: StatCategory)

    fun gotolist(category: StatCategory)

    fun info()

    fun sortOpen(@Label(converter = SortConverter::class) sortType: SortType)

    fun vdpAdvert()

    fun vdpList()
}
