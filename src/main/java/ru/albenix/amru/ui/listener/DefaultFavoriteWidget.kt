/*
 * Shows favorite state on a plain ImageView by switching between the favorite and not-favorite
 * drawables.
 */
package ru.albenix.amru.ui.listener

import android.widget.ImageView
import ru.albenix.amru.R

class DefaultFavoriteWidget(private val imageView: ImageView) : FavoriteWidget {
    override val view get() = imageView

    override fun markFavorite() {
        imageView.setImageResource(R.drawable.ic_favorite)
    }

    override fun unFavorite() {
        imageView.setImageResource(R.drawable.ic_not_favorite)
    }
}
