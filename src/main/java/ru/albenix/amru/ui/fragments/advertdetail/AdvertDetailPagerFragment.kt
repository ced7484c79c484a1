/*
 * Shows a swipeable pager of advert detail screens for a search query, opened at a given overall
 * position. On the first view creation it loads the advert list through the serp provider while
 * showing a progress layout, then builds the adapter. Later view recreations reuse the cached
 * list. A page is prepared by loading extra data and enabling analytics, either when the first
 * page appears or after the pager has stayed idle for 150 ms. Starting a drag disables widget
 * analytics and cancels a pending preparation. Widget models of destroyed pages are kept in a weak
 * map keyed by advert id and handed back when the page is rebuilt.
 */
package ru.albenix.amru.ui.fragments.advertdetail

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

import ru.albenix.amru.databinding.FragmentAdvertDetailPagerBinding
import ru.albenix.amru.model.AdvertList
import ru.albenix.amru.model.Query
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.advert.SerpProvider
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder.navigation
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.visible
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.OnPageChangeListener

class AdvertDetailPagerFragment : NavigationFragment() {

    /**
     * Must be set before the view is created, because onViewCreated passes it to the serp
     * provider. Otherwise it is restored from saved state in onCreate.
     */
    lateinit var query: Query
    /**
     * Absolute index of the advert across all result pages, not the index within the loaded page.
     */
    var position: Int = 0

    private val serpProvider = Registry.registry().serpProvider
    private var binding: FragmentAdvertDetailPagerBinding? = null
    private var advertList: AdvertList? = null
    private var adapter: AdvertDetailPagerAdapter? = null
    private var pagePreparingDisposable: Disposable? = null
    /**
     * Values are weak references, so cached widgets may be collected once no page holds them.
     * getItem then passes null.
     */
    private val widgetWeakMap = HashMap<String, WeakReference<WidgetModels>>()

    override fun buildNavigation(): NavigationBuilder<*> {
        return navigation(object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater, container: ViewGroup): View {
                val binding = FragmentAdvertDetailPagerBinding.inflate(inflater)
                this@AdvertDetailPagerFragment.binding = binding
                return binding.root
            }
        })
                .custom()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            query = savedInstanceState.getSerializable(STATE_KEY) as Query
            position = savedInstanceState.getInt(STATE_POSITION_KEY, position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // advertList survives view destruction, because onDestroyView clears only binding and
        // adapter. A recreated view therefore skips the reload.
        if (advertList == null) {
            binding?.progressLayout?.visible = true
            serpProvider.get(query, callbackHolder.wrap(Action<AdvertList> { data ->
                binding?.progressLayout?.visible = false
                advertList = data
                setupAdapter()
            }, Action::class.java))
        } else {
            setupAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.vpAdverts?.setPageTransformer(false, ZoomOutPageTransformer)
    }

    private fun setupAdapter() {
        val pagerAdapter = AdvertDetailPagerAdapter(advertList!!, childFragmentManager)
        adapter = pagerAdapter
        binding?.vpAdverts?.let {
            it.adapter = pagerAdapter
            // index within the currently loaded page of 15 adverts
            it.currentItem = position - advertList!!.currentPage.toInt() * 15
            it.addOnPageChangeListener(OnPageChangeListener.onPageChangeListener()
                    .onPageScrollStateChangedAction { state ->

                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            // The elvis keeps an already scheduled preparation, so repeated idle
                            // reports do not start a second one.
                            pagePreparingDisposable = pagePreparingDisposable ?: Completable.complete()
                                    .delay(150, TimeUnit.MILLISECONDS)
                                    .observeOn(uiScheduler)
                                    .subscribe(pageStateIdleCallback).hold()

                        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            // Stops widget analytics on the page being left and cancels any
                            // pending idle preparation. A page that is only swiped past is
                            // therefore never prepared.
                            pagerAdapter.currentFragment?.disableWidgetAnalytics()
                            pagePreparingDisposable?.dispose()
                            pagePreparingDisposable = null
                        }
                    })
        }
        // If the adapter already has a primary page, it is prepared now. Otherwise preparation
        // waits until setPrimaryItem reports the first page.
        adapter?.let {
            it.currentFragment?.run {
                this@AdvertDetailPagerFragment.prepare(this)
            } ?: it.whenCurrentFragmentAppear {
                this@AdvertDetailPagerFragment.prepare(it)
            }
        }
    }

    /**
     * Runs on the UI scheduler 150 ms after the pager goes idle. It does nothing if the adapter
     * was cleared with the view.
     */
    private val pageStateIdleCallback: () -> Unit = {
        adapter?.currentFragment?.let(::prepare)
    }

    /**
     * Loads additional data first, then turns on advert analytics and then widget analytics.
     */
    private fun prepare(fragment: BaseAdvertDetailFragment) {
        fragment.setupAdditionalData()
        fragment.showAdvertAnalytics()
        fragment.enableWidgetAnalytics()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(STATE_KEY, query)
        outState.putInt(STATE_POSITION_KEY, position)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    inner class AdvertDetailPagerAdapter(private val advertList: AdvertList, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Replaced on every setPrimaryItem call and null until the first one.
         */
        var currentFragment: BaseAdvertDetailFragment? = null
        var currentFragmentAppearListener: ((BaseAdvertDetailFragment) -> Unit)? = null

        override fun getItem(position: Int): AdvertDetailFragment {
            return AdvertDetailFragment_.builder()
                    .carBundle(advertList.adverts[position])
                    .fromPager(true)
                    .build()
                    .apply {
                        // Hands back the widget models saved when this advert's page was
                        // destroyed. The value is null if none were saved or they were collected.
                        setWidgets(widgetWeakMap[advertList.adverts[position].id]?.get())
                    }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any?) {
            val fragment = obj as BaseAdvertDetailFragment

            val advertId = fragment.advertId

            // Saved before super removes the fragment, so a rebuilt page for the same advert id
            // can reuse the widgets.
            widgetWeakMap[advertId] = WeakReference(fragment.widgets)

            super.destroyItem(container, position, obj)
        }

        override fun getCount(): Int {
            return advertList.adverts.size
        }

        fun whenCurrentFragmentAppear(block: (BaseAdvertDetailFragment) -> Unit) {
            currentFragmentAppearListener = block
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any?) {
            val fragment = obj as BaseAdvertDetailFragment
            // The appear listener fires only for the first primary page and is then cleared, so it
            // runs at most once per adapter.
            if (currentFragment == null) {
                currentFragmentAppearListener?.invoke(fragment)
                currentFragmentAppearListener = null
            }
            currentFragment = fragment
            super.setPrimaryItem(container, position, obj)
        }
    }

    companion object {
        private const val STATE_KEY = "query"
        private const val STATE_POSITION_KEY = "position"
    }

}
