/*
 * Turns an advert's price data into display text: rouble amounts for the average price and yearly
 * cost, a percent for the price drop and a day count for sale time, each null when its source is
 * zero or empty.
 */
package ru.albenix.amru.model

import kotlin.math.abs
import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.deltas

data class AdvertFinance(
    val tco: List<CarCost>?,
    val avgPrice: Int,
    val dePrice: List<Int>,
    val liquidity: Liquidity?
) {
    private val carCosts: CarCosts by lazy { CarCosts(tco ?: listOf()) }

    val isEmpty: Boolean
        get() = tco.isNullOrEmpty() && avgPrice == 0 && dePrice.isEmpty() && liquidity == null

    val avgCost: CharSequence?
        get() = avgPrice.toLong().takeIf { it != 0L }?.let { Convert.stringWithRoubleTypeface(Registry.registry().context, it) }

    val avgYearCost: CharSequence?
        get() = carCosts.price().toLong().takeIf { it != 0L }?.let { Convert.stringWithRoubleTypeface(Registry.registry().context, it) }

    /**
     * If deltas gives no values, the average is NaN and the result is null; abs drops the sign, so
     * -12 shows as 12%.
     */
    val avgPriceDrop: String?
        get() = dePrice.deltas().average().takeIf { !it.isNaN() }?.toInt()?.let { "${abs(it)}%" }

    // Range is given in weeks; converted to days
    val avgSaleDays: String?
        get() = liquidity?.range?.let { (7 * it.filterNotNull().average()).toInt() }?.let {
            // A range of 2 and 4 averages 3, giving 21 days.
            Registry.registry().stringProvider.getPlural(R.plurals.day_count, it, it)
        }

    constructor() : this(listOf(), 0, listOf(), null)
}
