/*
 * App-wide constants: an SMS limit code, photo size bounds, a denied code, a font name, a phone
 * prefix and the earliest car year. It also holds builders for the body-type icon map and the list
 * of production years.
 */
package ru.albenix.amru.utils

import java.util.Calendar

import ru.albenix.amru.R
import ru.albenix.amru.model.ResourcesState

object Const {

    const val CODE_SMS_LIMIT = "limitSmsCode"

    /**
     * Restrictions for photo
     */
    const val MIN_IMAGE_WIDTH = 350
    const val MAX_IMAGE_WIDTH = 2000
    const val MIN_IMAGE_HEIGHT = 285
    const val MAX_IMAGE_HEIGHT = 1500

    const val CODE_INT_DENIED = 403L
    const val SANS_SERIF_MEDIUM = "sans-serif-medium"

    const val PREFIX_PHONE_NUMBER = "+7"

    const val MIN_YEAR_CAR_PRODUCTION = 1900

    /**
     * Builds a new mutable map from body-type id strings to a ResourcesState that wraps a
     * drawable. Ids 13 and 30 share the sedan icon, and ids that are not listed have no entry.
     */
    @JvmStatic
    fun getResourcesForBodyTypes(): HashMap<String, ResourcesState> = mapOf(
        "4" to R.drawable.ic_body_suv,//suv
        "5" to R.drawable.ic_body_cabriolet,//cabria
        "6" to R.drawable.ic_body_coupe,//coupe
        "8" to R.drawable.ic_body_limo,//limo
        "9" to R.drawable.ic_body_minibus,//minibus
        "10" to R.drawable.ic_body_minivan,//minivan
        "11" to R.drawable.ic_body_pickup,//pickup
        "12" to R.drawable.ic_body_roadster,//roadster
        "13" to R.drawable.ic_body_sedan,//sedan
        "14" to R.drawable.ic_body_targa,//targa
        "15" to R.drawable.ic_body_station_wagon,//station_wagon
        "17" to R.drawable.ic_body_van,//van
        "19" to R.drawable.ic_body_carriage,//wagon
        "21" to R.drawable.ic_body_hatchback,
        "22" to R.drawable.ic_body_fastback,
        "25" to R.drawable.ic_body_bort,
        "26" to R.drawable.ic_body_crossover,
        "28" to R.drawable.ic_body_liftback,
        "29" to R.drawable.ic_body_hardtop,
        "30" to R.drawable.ic_body_sedan,
        "31" to R.drawable.ic_body_brougham,
        "32" to R.drawable.ic_body_sportback,
        "33" to R.drawable.ic_body_landau,
        "34" to R.drawable.ic_body_tent
    ).mapValuesTo(HashMap()) {
        ResourcesState(
            iconRes = it.value
        )
    }

    /**
     * Adding one to the current year makes until include that year. If the current year is Y, the
     * list holds Y minus 1899 strings, from 1900 to Y.
     */
    @JvmStatic
    fun getAllYearCarProduction(): ArrayList<String> = (MIN_YEAR_CAR_PRODUCTION until Calendar.getInstance().get(
        Calendar.YEAR) + 1).mapTo(ArrayList()) {
        it.toString()
    }
}
