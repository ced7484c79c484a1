/*
 * Shows one image view per photo location, loaded through Registry's Picasso instance. Each page
 * view is added to the container and also serves as the page key. So isViewFromObject compares by
 * identity, and destroyItem removes that same view.
 */
package ru.albenix.amru.ui.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.widgets.rectangle.RectangleImageView

class PhotoPagerAdapter(val context: Context,
                        val photos: List<String>,
                        val clickListener: View.OnClickListener?) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val photoView = RectangleImageView(context)
        Registry.registry().picasso.load(photos[position])
                .fit().centerCrop().into(photoView)
        photoView.setOnClickListener(clickListener)
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount() = photos.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
