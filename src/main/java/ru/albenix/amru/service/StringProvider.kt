/*
 * Looks up formatted strings and quantity-dependent plurals by resource id.
 */
package ru.albenix.amru.service

interface StringProvider {

    fun getPlural(resId: Int, quantity: Int, vararg args: Any?): String

    fun getString(resId: Int, vararg args: Any?): String
}
