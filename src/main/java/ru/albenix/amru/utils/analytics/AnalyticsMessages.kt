/*
 * Reports chat events under the chat prefix. Every method takes the Advert being discussed, and
 * AdvertConverter reduces it to a seller-type label. That label is all the event gets from the
 * advert, so no advert id is sent.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.HasPrefix
import com.github.programmerr47.ganalytics.core.Label
import com.github.programmerr47.ganalytics.core.TypedLabelConverter
import ru.albenix.amru.model.Advert

@HasPrefix(name = "chat")
interface AnalyticsMessages {

    fun start(@Label(converter = AdvertConverter::class) advert: Advert)

    fun message(@Label(converter = AdvertConverter::class) advert: Advert)

    fun viewAdvert(@Label(converter = AdvertConverter::class) advert: Advert)

    fun reply(@Label(converter = AdvertConverter::class) advert: Advert)

    fun complain(@Label(converter = AdvertConverter::class) advert: Advert)

    fun open(@Label(converter = AdvertConverter::class) advert: Advert)

    /**
     * The auto-salon check runs first, so an advert with both flags set yields "merch". One with
     * neither flag yields an empty string.
     */
    class AdvertConverter : TypedLabelConverter<Advert> {
        override fun convertTyped(label: Advert): String = when {
            label.isSellerAutoSalon -> "merch"
            label.isSellerIndividual -> "private"
            else -> ""
        }
    }

}
