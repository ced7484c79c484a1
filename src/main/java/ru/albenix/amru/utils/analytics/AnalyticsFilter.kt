/*
 * Reports search-form choices under the Search_form category. Each method sets its own prefix to
 * say which block of the form the value came from: main, technical, body, dop_options or results.
 * The chosen value is always passed as a String, so formatting numbers or options is left to the
 * caller. The "od" postfix marks some range bounds; the price bounds do not carry it.
 */
package ru.albenix.amru.utils.analytics

import com.github.programmerr47.ganalytics.core.Category
import com.github.programmerr47.ganalytics.core.HasPostfix
import com.github.programmerr47.ganalytics.core.HasPrefix

@Category(name = "Search_form")
interface AnalyticsFilter {

    @HasPrefix(name = "main")
    fun regionSelect(value: String)

    @HasPrefix(name = "main")
    fun markSelect(value: String)

    @HasPrefix(name = "main")
    fun modelSelect(value: String)

    @HasPrefix(name = "main")
    fun generationSelect(value: String)

    @HasPrefix(name = "main")
    fun regionSearchform(value: String)

    @HasPrefix(name = "main")
    fun markSearchform(value: String)

    @HasPrefix(name = "main")
    fun modelSearchform(value: String)

    @HasPrefix(name = "main")
    fun generationSearchform(value: String)

    /**
     * Year, power, volume and mileage bounds all carry the "od" postfix, so from and to events
     * stay paired under the same suffix.
     */
    @HasPrefix(name = "main")
    @HasPostfix(name = "od")
    fun yearFrom(value: String)

    @HasPrefix(name = "main")
    @HasPostfix(name = "od")
    fun yearTo(value: String)

    @HasPrefix(name = "main")
    fun priceFrom(value: String)

    @HasPrefix(name = "main")
    fun priceTo(value: String)

    /**
     * The technical block covers power, volume, mileage, engine, steering, drive and gearbox
     * values.
     */
    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun powerFrom(value: String)

    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun powerTo(value: String)

    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun volumeFrom(value: String)

    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun volumeTo(value: String)

    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun kmFrom(value: String)

    @HasPrefix(name = "technical")
    @HasPostfix(name = "od")
    fun kmTo(value: String)

    @HasPrefix(name = "technical")
    fun engine(value: String)

    @HasPrefix(name = "technical")
    fun rule(value: String)

    @HasPrefix(name = "technical")
    fun driveUnit(value: String)

    @HasPrefix(name = "technical")
    fun kpp(value: String)

    /**
     * The body block reports body type, color, door count and seat count as strings.
     */
    @HasPrefix(name = "body")
    fun typeBody(value: String)

    @HasPrefix(name = "body")
    fun color(value: String)

    @HasPrefix(name = "body")
    fun countDoor(value: String)

    @HasPrefix(name = "body")
    fun countSeat(value: String)

    @HasPrefix(name = "dop_options")
    fun pts(value: String)

    @HasPrefix(name = "dop_options")
    fun seller(value: String)

    @HasPrefix(name = "dop_options")
    fun state(value: String)

    /**
     * These three dop_options toggles take no value, so the event itself records that the option
     * was switched.
     */
    @HasPrefix(name = "dop_options")
    fun onlyRast()

    @HasPrefix(name = "dop_options")
    fun withPhoto()

    @HasPrefix(name = "dop_options")
    fun inStock()

    /**
     * The results block reports how the result list is sorted and displayed.
     */
    @HasPrefix(name = "results")
    fun displaySort(value: String)

    @HasPrefix(name = "results")
    fun displayDate(value: String)
}
