/*
 * Holds a price in euros, dollars and roubles and formats each for display; the string constructor
 * sets only roubles and leaves the other two at zero.
 */
package ru.albenix.amru.model

import android.content.Context

import java.io.Serializable

import ru.albenix.amru.utils.Convert

data class PriceUnit(private val EUR: Long, private val USD: Long, val RUR: Long) : Serializable {
  constructor(rurStr: String) : this(0, 0, rurStr.toLong())

  val priceInEUR: String
    get() = Convert.splitWithSpace(EUR) + " €"

  val priceInUSD: String
    get() = Convert.splitWithSpace(USD) + " $"

  fun getPriceInRUR(context: Context): CharSequence = Convert.stringWithRoubleTypeface(context, RUR)
}
