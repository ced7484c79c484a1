/*
 * Pairs a fetched advert with the statistic category its price belongs to.
 */
package ru.albenix.amru.ui.adapter.priceStat

import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.StatCategory

class PriceStatAdvertItem(
        val advertItem: Advert,
        val advertCategory: StatCategory
)
