/*
 * Reports the car-sale entry point under the tabbar category and car_sale prefix. The button event
 * names its origin through the ButtonFrom enum.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter

@Category(name = "tabbar")
@HasPrefix(name = "car_sale")
interface AnalyticsSale {

    fun tabbar()

    fun button(@Label(converter = ButtonFromConverter::class) buttonFrom: ButtonFrom)

    /**
     * Each constant carries the exact label text that is sent.
     */
    enum class ButtonFrom(val userFriendly: String) {
        FILTER("from_searchForm"),
        SERP("from_serp"),
        USER_ADVERTS("from_userAdverts"),

    }

    /**
     * Returns the stored text, so SERP is reported as "from_serp".
     */
    class ButtonFromConverter : TypedLabelConverter<ButtonFrom> {
        override fun convertTyped(label: ButtonFrom): String = label.userFriendly
    }

}
