/*
 * Keeps a car's cost entries and adds up the valid ones into one total price.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class CarCosts(
        private val costs: List<CarCost> = mutableListOf()
) : Serializable {

    /**
     * Computed once on first access, it keeps only entries that have a type and a positive value.
     */
    val filteredCosts: List<CarCost> by lazy {
        costs.filter {
            it.type != null && it.value > 0
        }
    }

    fun price(): Int {
        var sum = 0
        filteredCosts.forEach {
            sum += it.value
        }
        return sum
    }

}
