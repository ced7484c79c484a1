/*
 * Cost categories, each tied to a color resource; Gson maps the lowercase JSON names in
 * SerializedName to these constants.
 */
package ru.albenix.amru.model

import com.google.gson.annotations.SerializedName

import ru.albenix.amru.R

enum class Cost(
        val colorRes: Int
) {
    @SerializedName("fees")
    FEES(R.color.pink),
    @SerializedName("tax")
    TAX(R.color.violet),
    @SerializedName("fuel")
    FUEL(R.color.green),
    @SerializedName("osago")
    OSAGO(R.color.blue)
}
