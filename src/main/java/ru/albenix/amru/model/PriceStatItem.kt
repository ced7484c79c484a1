/*
 * Describes one advert's price, mileage and price category for the statistics; the descriptive
 * fields and the photo are optional and default to empty or null.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class PriceStatItem(val advertId: String,
                         val price: Int,
                         val mileage: Int,
                         val category: StatCategory,
                         
                         var brand: String? = "",
                         var model: String? = "",
                         var generation: String? = "",
                         var year: String? = "",
                         val photo: Photos? = null) : Serializable
