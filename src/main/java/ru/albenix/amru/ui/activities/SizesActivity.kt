/*
 * Shows two full-screen images from the Widget3dResponse.SizeView passed as the "data" extra, in a
 * two-page pager with tabs. Page 0 holds the side view and page 1 the top view, both loaded with
 * the registry's Picasso, and the tab titles follow the same order. Tapping the close icon acts
 * like a back press.
 */
package ru.albenix.amru.ui.activities

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ru.albenix.amru.R
import ru.albenix.amru.databinding.ActivitySizesBinding
import ru.albenix.amru.net.Widget3dResponse
import ru.albenix.amru.net.clear.Registry

class SizesActivity : BaseActivity() {

    private lateinit var binding: ActivitySizesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sizes)

        // The non-null cast throws if the extra is missing or is another type.
        val data = intent.getSerializableExtra("data") as Widget3dResponse.SizeView
        ViewCompat.setElevation(binding.llHead, resources.getDimension(R.dimen.elevation))

        // The tabs take their labels from the adapter's getPageTitle.
        binding.tlContent.setupWithViewPager(binding.vpContent)

        binding.ivClose.setOnClickListener { onBackPressed() }
        binding.vpContent.adapter = object : PagerAdapter() {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun getCount(): Int {
                // Fixed at two pages: side and top.
                return 2
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ImageView(this@SizesActivity)
                val padding = view.resources.getDimensionPixelSize(R.dimen.default_padding)
                view.setPadding(padding, 0, padding, 0)
                // fit().centerInside() scales the image to the padded view's bounds while keeping
                // its aspect ratio.
                Registry.registry().picasso.load(if (position == 0) data.side.fullScreen else data.top.fullScreen).fit().centerInside().into(view)
                container.addView(view)
                return view
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) {
                    getString(R.string.toolbar_tab_side_view)
                } else {
                    getString(R.string.toolbar_tab_top_view)
                }
            }
        }
    }

}
