/*
 * Mutable cost settings: yearly mileage plus driver age and experience bands.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class CostSettings(
        var yearMileage: Int,
        var age: DriverAge,
        var xp: DriverXp
) : Serializable {

    fun getAnalyticsLabel()  = "-${yearMileage} -${age.analyticsLabel} -${xp.analyticsLabel}"

    /**
     * Integer division drops the remainder: 10000 a year gives 833.
     */
    fun monthMileage() = yearMileage / 12
}
