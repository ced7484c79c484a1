/*
 * Driver age bands, each with a title string resource and an analytics label; Gson reads them from
 * the JSON values "<=22" and ">22".
 */
package ru.albenix.amru.model

import com.google.gson.annotations.SerializedName

import ru.albenix.amru.R

enum class DriverAge(override val titleRes: Int, val analyticsLabel: String) : NameableRes {
    @SerializedName("<=22")
    JUNIOR(R.string.car_cost_settings_age_junior, "under22"),
    @SerializedName(">22")
    VETERAN(R.string.car_cost_settings_age_veteran, "over22")
}
