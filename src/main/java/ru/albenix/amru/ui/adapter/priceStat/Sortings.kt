/*
 * Builds display items titled from each option's string resource, and maps each item back to its
 * option so a picked item yields its sort rule.
 */
package ru.albenix.amru.ui.adapter.priceStat

import android.content.Context
import ru.albenix.amru.model.Item

class Sortings(context: Context, items: Iterable<SortingItem>) {
    val sortMap = HashMap<Item, SortingItem>()
    val sortItems = ArrayList<Item>().apply {
        items.forEach {
            Item.item(context.getString(it.titleId)).apply {
                add(this)
                sortMap[this] = it
            }
        }
    }
}
