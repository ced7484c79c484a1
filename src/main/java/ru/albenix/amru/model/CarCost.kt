/*
 * A serializable car cost entry; legendText is marked transient, so serialization leaves it out.
 */
package ru.albenix.amru.model

import android.text.SpannableString
import java.io.Serializable

data class CarCost(
    val type: Cost,
    val value: Int,
    val name: String,
    val shortDescription: String,
    val description: String
) : Serializable {
    @Transient
    var legendText: SpannableString? = null
}
