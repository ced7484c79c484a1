/*
 * Reports the steps of the ad-adding form under the adAddingForm category. Steps one to four take
 * a Boolean that AuthLabelConverter turns into a text label. adDone takes an AuthType that
 * AuthTypeConveter renders as a camel-case label. Both converters are nested here and are named by
 * each parameter's @Label.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter

@Category(name = "adAddingForm")
interface AnalyticsAddingForm {

    fun step1(@Label(converter = AuthLabelConverter::class) authorized: Boolean)

    fun step2(@Label(converter = AuthLabelConverter::class) authorized: Boolean)

    fun step3(@Label(converter = AuthLabelConverter::class) authorized: Boolean)

    fun step4(@Label(converter = AuthLabelConverter::class) authorized: Boolean)

    fun addAdvert(advert: String)

    fun adDone(@Label(converter = AuthTypeConveter::class) authType: AuthType)

    enum class AuthType {
        AUTHORIZED_ORIGINALLY,
        AUTHORIZED_IN_PROCESS,
        REGISTERED_IN_PROCESS,
    }

    /**
     * Maps true to "authorizedOriginally" and false to "un" plus the capitalized word, which gives
     * "unAuthorizedOriginally".
     */
    class AuthLabelConverter : TypedLabelConverter<Boolean> {
        override fun convertTyped(label: Boolean): String = buildString {
            if (!label) {
                append("un")
                append("authorizedOriginally".capitalize())
            } else {
                append("authorizedOriginally")
            }
        }
    }

    /**
     * Turns the enum name into lower camel case: AUTHORIZED_IN_PROCESS becomes
     * "authorized_in_process", then "AuthorizedInProcess", then "authorizedInProcess".
     */
    class AuthTypeConveter : TypedLabelConverter<AuthType> {
        override fun convertTyped(label: AuthType): String = label.name
            .lowercase()
            .split("_")
            .map { it.capitalize() }
            .joinToString(separator = "")
            .decapitalize()
    }
}
