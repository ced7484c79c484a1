package ru.albenix.amru.ui.adapter.priceStat

import android.support.annotation.StringRes
import ru.albenix.amru.model.PriceStatItem

/**
 * The selector gives the integer each PriceStatItem is sorted by.
 */
class SortingItem(@StringRes val titleId: Int, // String id
                  val asc: Boolean,  // true - ascending, false - descending
                  val selector: (PriceStatItem) -> Int)
