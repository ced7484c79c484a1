/*
 * Declares a share event whose boolean argument is sent as the label "from_my" when true and
 * "from_other" when false, through the nested converter.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter

interface AnalyticsSharing {

    class IsMyLabelConverter : TypedLabelConverter<Boolean> {
        override fun convertTyped(label: Boolean): String {
            return if (label) "from_my" else "from_other"
        }
    }

    fun share(@Label(converter = IsMyLabelConverter::class) isMy: Boolean)
}
