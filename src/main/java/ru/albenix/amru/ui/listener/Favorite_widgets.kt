/*
 * Chooses a FavoriteWidget implementation to match the concrete type of a view.
 */
package ru.albenix.amru.ui.listener

import android.view.View
import android.widget.ImageView
import ru.am.likebutton.LikeButton

fun favoriteWidgetFromView(view: View): FavoriteWidget {
    // LikeButton is tested before ImageView, and any other view throws, naming its class.
    return when (view) {
        is LikeButton -> LikeFavoriteWidget(view)
        is ImageView -> DefaultFavoriteWidget(view)
        else -> throw IllegalArgumentException("Wrong class of view: " + view::class.java.simpleName)
    }
}
