package ru.albenix.amru.net

import java.util.TreeMap

class AddFavoriteResponse : TreeMap<String, Any>(){

    /**
     * Returns null if advertId is absent or not numeric; a fraction is truncated, e.g. "12.7"
     * gives 12.
     */
    fun getFavoriteId(advertId: String): Long? {
        try {
            // ids may come as numbers in floating-point form
            get(advertId)?.toString()?.let { return it.toDouble().toLong() }
        } catch(e: NumberFormatException) {
            return null
        }
        return null

    }
}
