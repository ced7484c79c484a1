/*
 * A view that can show or clear a favorite mark.
 */
package ru.albenix.amru.ui.listener

import android.view.View

interface FavoriteWidget {
    val view: View

    fun markFavorite()

    fun unFavorite()
}
