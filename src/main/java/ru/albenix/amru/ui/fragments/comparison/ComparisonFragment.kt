/*
 * Shows a side-by-side comparison of the adverts held by a shared comparator: a horizontal pager
 * of base-info cards above a tabbed content view. update() rebuilds the screen. It closes the
 * screen when fewer than two adverts remain; otherwise it sizes the base-info adapter from the
 * pager's measured width, selects the tab for currentTab and refreshes the content. Two
 * SyncPageListener instances mirror each other: the base-info pager drives the content's
 * touch-interceptor pager, and the interceptor drives the base-info pager. init runs once views
 * are bound and subscribes to comparator changes; onDestroyView undoes that subscription.
 */
package ru.albenix.amru.ui.fragments.comparison

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewTreeObserver
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.InstanceState
import org.androidannotations.annotations.ViewById
import org.androidannotations.annotations.res.DimensionRes
import ru.albenix.amru.R
import ru.albenix.amru.model.Advert
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.advert.AdvertComparator
import ru.albenix.amru.ui.adapter.comparison.BaseInfoPagerAdapter
import ru.albenix.amru.ui.adapter.comparison.ComparisonAdapter
import ru.albenix.amru.ui.adapter.comparison.CompositeVisiblePagerHolder
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.CustomLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.listener.OnAdvertClickListener
import ru.albenix.amru.ui.widgets.ComparisonContentView
import ru.albenix.amru.ui.widgets.pagers.WrapContentViewPager
import ru.albenix.amru.utils.find
import ru.albenix.amru.utils.sugar.OnTabSelectedListener

@EFragment
open class ComparisonFragment : NavigationFragment() {

    private val comparator: AdvertComparator = Registry.registry().advertComparator

    /**
     * Kept across state save and restore, so a recreated screen reopens on the same tab; it starts
     * on DIFFERENT.
     */
    @InstanceState
    @JvmField
    var currentTab = ComparisonTab.DIFFERENT

    /**
     * Created in init and nulled in onDestroyView so that neither listener outlives the views it
     * scrolls.
     */
    private var baseInfoPageListener: SyncPageListener? = null
    private var touchInterceptorPagerListener: SyncPageListener? = null

    @ViewById
    @JvmField
    var ccvComparisonContent: ComparisonContentView? = null

    @ViewById
    @JvmField
    var wcvpBaseInfo: WrapContentViewPager? = null

    @ViewById
    @JvmField
    var tlTabs: TabLayout? = null

    @DimensionRes(R.dimen.comparison_column_width)
    @JvmField
    var columnWidth: Float = 0F

    /**
     * Every comparator change reruns update through uiExecutor, so the view work runs on that
     * executor whatever thread the notification comes from.
     */
    private val onUpdatedListener = Runnable { uiExecutor.execute { update() } }

    override fun buildNavigation(): CustomLayoutNavigationBuilder =
            AutoLayoutNavigationBuilder.navigation(R.layout.fragment_comparison)
                    .custom()
                    .toolbarTitleRes(R.string.comparison_title)!! as CustomLayoutNavigationBuilder

    @AfterViews
    internal fun init() {
        // The base-info pager leads here and the interceptor follows; the next line builds the
        // reverse pairing.
        baseInfoPageListener = SyncPageListener(wcvpBaseInfo!!, ccvComparisonContent!!.vpTouchInterceptor)
        touchInterceptorPagerListener = SyncPageListener(ccvComparisonContent!!.vpTouchInterceptor, wcvpBaseInfo!!)

        // Both listeners go into one holder for the content view, which can add or remove pagers
        // through the VisiblePagerHolder methods.
        val holder = CompositeVisiblePagerHolder.composite(baseInfoPageListener!!, touchInterceptorPagerListener!!)
        ccvComparisonContent!!.visiblePagerHolder = holder
        // This first update runs before the tab listener exists, so its programmatic tab selection
        // is not sent to analytics.
        update()

        tlTabs!!.addOnTabSelectedListener(OnTabSelectedListener.onTabSelectedListener()
                .onTabSelectedAction { tab ->
                    val selectedTab = ComparisonTab.fromTitle(context, tab.text)
                    // Selecting the tab that is already current, including the select() call in
                    // update, is ignored, so analytics and update run only on a real change.
                    if (selectedTab != currentTab) {
                        analytics.comparison.tabs(selectedTab)
                        currentTab = selectedTab
                        update()
                    }
                })
        comparator.subscribeChanges(onUpdatedListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the comparator would call update after the views are gone, and the !!
        // accesses there would fail.
        comparator.unsubscribeChanges(onUpdatedListener)
        baseInfoPageListener = null
        touchInterceptorPagerListener = null
    }

    protected fun update() {
        // With two adverts, removing one leaves nothing to compare, so the screen pops itself; if
        // the fragment is detached, activity is null and nothing happens.
        if (comparator.size() < 2) {
            activity?.let { it.supportFragmentManager.popBackStack() }
        } else {
            val adverts = comparator.getAdverts()
            wcvpBaseInfo!!.run {
                overScrollMode = View.OVER_SCROLL_NEVER

                // Before the first layout the measured width is 0, and the adapter needs a real
                // width to lay out columns.
                if (measuredWidth > 0) {
                    // Paging turns off when every column fits: with a column width of 300, three
                    // adverts need 900, which is at most a width of 1080, so the pager is
                    // disabled; four adverts need 1200, so it stays enabled.
                    isDisabled = columnWidth * adverts.size <= measuredWidth
                    adapter = BaseInfoPagerAdapter(
                            measuredWidth,
                            paddingStart.toFloat(),
                            columnWidth,
                            adverts,
                            object : OnAdvertClickListener {
                                override fun onAdvertClick(advert: Advert, position: Int) {
                                    analytics.comparison.adsView()
                                    addFragment(AdvertDetailFragment_.builder().carBundle(advert).build())
                                }
                            })
                } else {
                    // Wait for the first measure pass before sizing the adapter
                    val pager = this
                    // The listener removes itself only once a positive width appears, so it
                    // survives layout passes that still measure 0; it uses the adverts captured
                    // when update ran.
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (pager.measuredWidth > 0) {
                                pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val width = pager.measuredWidth
                                pager.isDisabled = columnWidth * adverts.size <= width
                                pager.adapter = BaseInfoPagerAdapter(
                                        width,
                                        pager.paddingStart.toFloat(),
                                        columnWidth,
                                        adverts,
                                        object : OnAdvertClickListener {
                                            override fun onAdvertClick(advert: Advert, position: Int) {
                                                analytics.comparison.adsView()
                                                addFragment(AdvertDetailFragment_.builder().carBundle(advert).build())
                                            }
                                        })
                            }
                        }
                    })
                }
            }

            // Keeps the tab strip matching currentTab, for example after state restore.
            val newTab = tlTabs?.find(currentTab.titleId)
            if (newTab != null && !newTab.isSelected) {
                newTab.select()
            }
            ccvComparisonContent!!.update(currentTab)
            // Listeners are reattached on every update, after the adapter has been replaced.
            wcvpBaseInfo!!.setOnPageChangeListener(baseInfoPageListener)
            ccvComparisonContent!!.vpTouchInterceptor.setOnPageChangeListener(touchInterceptorPagerListener)
        }
    }

    /**
     * Copies the main pager's position to every follower pager; it also acts as the holder through
     * which followers are added or removed at runtime.
     */
    private class SyncPageListener(
            private val main: ViewPager,
            vararg initialPagers: ViewPager)
        : ViewPager.OnPageChangeListener, ComparisonAdapter.VisiblePagerHolder {

        /**
         * Mirroring happens only while the main pager is dragging or settling, never while it is
         * idle.
         */
        private var mScrollState: Int = 0
        private val pagers = ArrayList(initialPagers.asList())

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
                // Copies the raw pixel offset, so followers track partial swipes instead of whole
                // pages.
                pagers.forEach { it.scrollTo(main.scrollX, main.scrollY) }
            }
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            mScrollState = state
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the main pager settles, followers snap to its page without animation, which
                // corrects any pixel drift.
                pagers.forEach { it.setCurrentItem(main.currentItem, false) }
            }
        }

        override fun addPager(viewPager: ViewPager) {
            // The scroll copy is posted so it runs after the new pager is laid out, while adding
            // to the list at once means later scrolls already reach it.
            viewPager.post { viewPager.scrollTo(main.scrollX, main.scrollY) }
            pagers.add(viewPager)
        }

        override fun removePager(viewPager: ViewPager) {
            pagers.remove(viewPager)
        }
    }
}
