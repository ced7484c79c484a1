/*
 * Shows favorite state on a LikeButton through its like and unlike calls.
 */
package ru.albenix.amru.ui.listener

import ru.am.likebutton.LikeButton

class LikeFavoriteWidget(private val likeButton: LikeButton) : FavoriteWidget {
    override val view get() = likeButton

    override fun markFavorite() {
        likeButton.like()
    }

    override fun unFavorite() {
        likeButton.unlike()
    }
}
