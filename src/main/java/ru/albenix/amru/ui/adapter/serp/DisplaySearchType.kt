/*
 * Lists the three ways search results can be shown, each with a stable numeric id, a switch icon,
 * an item layout and an analytics screen name. next cycles CARD to LIST to GRID and back to CARD,
 * and fromId maps a stored id back to its type.
 */
package ru.albenix.amru.ui.adapter.serp

import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import ru.albenix.amru.R

/**
 *
 *         Provide display search result type and relation other stuff for a one type.
 *
 */
enum class DisplaySearchType(val id: Int,
                             @DrawableRes val iconId: Int,
                             @LayoutRes override val itemLayoutId: Int,
                             @StringRes val screenAnalyticsRes: Int) : ItemLayoutHolder {

    LIST(0, R.drawable.ic_serp_list, R.layout.item_advert_list, R.string.analytics_search_result_list),
    CARD(1, R.drawable.ic_serp_card, R.layout.item_advert_card, R.string.analytics_search_result_card),
    GRID(2, R.drawable.ic_serp_grid, R.layout.item_advert_grid, R.string.analytics_search_result_grid);

    operator fun next(): DisplaySearchType {
        return when(this){
            CARD -> LIST
            LIST -> GRID
            GRID -> CARD
            else -> throw IllegalStateException("Impossible. Somehow you shoot your leg. Display search type = $this")
        }
    }

    /**
     * Gives "list", "card" or "grid" from the constant's name.
     */
    fun analyticsLabel(): String = name.lowercase()

    companion object {
        @JvmStatic
        fun fromId (id: Int): DisplaySearchType {
            // Linear scan over all constants; an unknown id throws instead of falling back to a
            // default.
            DisplaySearchType.values().forEach {
                if (it.id == id)
                    return it
            }

            throw IllegalArgumentException("There is not Display Search type for id: $id")
        }

    }
}
