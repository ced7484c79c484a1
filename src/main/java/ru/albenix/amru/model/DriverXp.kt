/*
 * Driver experience bands, each with a title string resource and an analytics label; Gson reads
 * them from the JSON values "<=3" and ">3".
 */
package ru.albenix.amru.model

import com.google.gson.annotations.SerializedName

import ru.albenix.amru.R

enum class DriverXp(override val titleRes: Int, val analyticsLabel: String) : NameableRes {
    @SerializedName("<=3")
    JUNIOR(R.string.car_cost_settings_xp_junior, "upto3"),
    @SerializedName(">3")
    VETERAN(R.string.car_cost_settings_xp_veteran, "more3")
}
