/*
 * Builds one zoomable image view per photo URL, loaded by Picasso and fitted to the screen. The
 * view itself serves as the page key: instantiateItem returns it, isViewFromObject compares by
 * identity and destroyItem removes it from the container. No page state is kept outside the pager.
 */
package ru.albenix.amru.ui.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

/**
 * The pages of the full-screen gallery: each photo whole on the screen, zoomed by a pinch or a
 * double tap.
 */
class FullPhotoPagerAdapter(val context: Context,
                            val photos: List<String>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val photoView = ImageViewTouch(context, null)
        photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        Picasso.with(context).load(photos[position]).into(photoView)
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount() = photos.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
