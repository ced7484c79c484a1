/*
 * Builds one base-info page per compared advert for the comparison pager. Each page inflates its
 * own binding and gets its index, photo size, advert and click handlers, and its root view is
 * returned as the page key. The close action logs an analytics event and then removes that
 * advert's id through the comparator inherited from the parent class.
 */
package ru.albenix.amru.ui.adapter.comparison

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ItemComparisonBaseInfoBinding
import ru.albenix.amru.model.Advert
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.listener.OnAdvertClickListener
import ru.albenix.amru.utils.inflate

class BaseInfoPagerAdapter(pagerWidth: Int,
                           pagerPadding: Float,
                           private val colWidth: Float,
                           private val adverts: List<Advert>,
                           private val advertInfoClickListener: OnAdvertClickListener) : ComparisonPagerAdapter(pagerWidth, pagerPadding, colWidth) {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = inflate<ItemComparisonBaseInfoBinding>(R.layout.item_comparison_base_info, container)
        binding.position = position
        binding.photoWidth = getPhotoWidth(binding.root.context)
        binding.photoHeight = getPhotoHeight(binding.root.context)
        binding.advert = adverts[position]
        binding.advertInfoClick = advertInfoClickListener
        binding.closeClick = View.OnClickListener {
            Registry.registry().analytics.comparison.viewAdsDelete()
            // The advert is looked up with the position captured when the page was created.
            comparator.remove(adverts[position].id)
        }
        return binding.root
    }

    private fun getPhotoWidth(context: Context) = getPageWidthPx() - context.resources.getDimensionPixelSize(R.dimen.default_padding_less_but_not_small)
    /**
     * Height is 0.7 of the photo width, cut to an integer; a 480 px width gives 336 px.
     */
    private fun getPhotoHeight(context: Context) = (getPhotoWidth(context) * 0.7).toInt()
}
