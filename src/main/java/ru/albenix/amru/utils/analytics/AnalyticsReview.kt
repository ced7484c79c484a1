/*
 * Reports review-widget events under the vidget_review category. Prefixes are set per method, not
 * for the whole interface. Tab indexes and quality marks go through the nested TabLabel and
 * QualityLabel converters.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.LabelFun
import com.github.programmerr47.ganalytics.core.TypedLabelConverter

@Category(name = "vidget_review")
interface AnalyticsReview : AnalyticsTimeWidget {

    @HasPrefix("reviews")
    fun visible()

    @LabelFun(action = "reviews")
    fun showAll()

    /**
     * This overrides a count(Long) declared by AnalyticsTimeWidget and adds the prefix to it.
     */
    @HasPrefix
    override fun count(value: Long)

    @HasPrefix
    fun share()

    fun param(@Label(converter = TabLabel::class) tab: Int)

    fun selectParam(param: String)

    fun paramReview()

    fun reviews(@Label(converter = QualityLabel::class) quality: String)


    /**
     * Indexes 0, 1 and 2 map to all, pluses and minuses; for example, 5 gives "unknown 5".
     */
    class TabLabel : TypedLabelConverter<Int> {
        override fun convertTyped(label: Int): String = when (label) {
            0 -> "all"
            1 -> "pluses"
            2 -> "minuses"
            else -> "unknown $label"
        }
    }

    /**
     * Any mark other than "+", "-" or "~" gives the literal text "null", not a Kotlin null.
     */
    class QualityLabel : TypedLabelConverter<String> {
        override fun convertTyped(label: String): String = when (label) {
            "+" -> "advantages"
            "-" -> "disadvantages"
            "~" -> "controversial"
            else -> "null"
        }
    }
}
