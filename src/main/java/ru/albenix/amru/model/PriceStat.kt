/*
 * Holds per-advert price statistics and serves them whole or by category, caching each category's
 * list on its first request. The advert-id map and the mileage-ordered list are built lazily from
 * prices once, so later changes to prices don't reach them. Sorting reorders prices and every
 * cached category list in place.
 */
package ru.albenix.amru.model

import java.io.Serializable

import ru.albenix.amru.ui.adapter.priceStat.SortingItem
import ru.albenix.amru.utils.ascendingBy
import ru.albenix.amru.utils.descendingBy

data class PriceStat(val prices: MutableList<PriceStatItem>) : Serializable {
  constructor() : this(mutableListOf())

  val filteredPrices = hashMapOf<StatCategory, MutableList<PriceStatItem>>()
  val priceMap: HashMap<String, PriceStatItem> by lazy { hashMapOf<String, PriceStatItem>().apply { prices.forEach { put(it.advertId, it) } } }
  val mileageSortedPrices: List<PriceStatItem> by lazy { prices.sortedBy { it.mileage } }

  fun getPrices(category: StatCategory?): List<PriceStatItem> {
    // A category that is not yet cached is filtered from prices in their current order, so it
    // picks up the last sort.
    return if (category == null) prices
    else filteredPrices.getOrPut(category) { prices.filter { it.category == category }.toMutableList() }
  }

  fun getPrice(advertId: String) = priceMap[advertId]

  fun sort(sortingItem: SortingItem) {
    sort(sortingItem.asc, sortingItem.selector)
  }

  fun <R : Comparable<R>> sort(asc: Boolean, selector: (PriceStatItem) -> R?) {
    prices.apply {
      if (asc) {
        if (this.size > 1) this.sortWith(ascendingBy(selector))
      } else {
        if (this.size > 1) this.sortWith(descendingBy(selector))
      }
    }
    filteredPrices.forEach { (_, prices) ->
      prices.apply {
        if (asc) {
          if (this.size > 1) this.sortWith(ascendingBy(selector))
        } else {
          if (this.size > 1) this.sortWith(descendingBy(selector))
        }
      }
    }
  }
}
