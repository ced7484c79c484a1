/*
 * Hosts three quotation lists for one advert and quality in a ViewPager, under tabs for all,
 * positive and negative quotations. The tab strip is built in code, added to the app bar and kept
 * in step with the pager in both directions. Only the unfiltered page reports its total back,
 * through onQuotationsCountChanged, which stores the total and refreshes the toolbar subtitle. The
 * selected tab and the total survive recreation as instance state.
 */
package ru.albenix.amru.ui.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.OnReviewQuotationsCountChangedListener;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.UtilsKt;

@EFragment
public class ReviewQuotationsTabsFragment extends NavigationFragment
        implements OnReviewQuotationsCountChangedListener {

    @FragmentArg
    ReviewQuality quality;

    @FragmentArg
    Advert advert;

    @InstanceState
    int currentTab = 0;

    @ViewById
    ViewPager viewPager;

    /**
     * Created in init rather than found in the layout, so it is rebuilt with each view.
     */
    private TabLayout tabLayout;

    @ViewById
    AppBarLayout appBarLayout;

    @InstanceState
    int totalQuotations = 0;

    @AfterViews
    protected void init() {
        tabLayout = UtilsKt.createTabLayout(getActivity());
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.tab_title_review_quotations_all));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.tab_title_review_quotations_positive));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.tab_title_review_quotations_negative));
        appBarLayout.addView(tabLayout);
        // Swiping the pager moves the tab indicator and records the tab, while tapping a tab moves
        // the pager.
        viewPager.addOnPageChangeListener(new PageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        initAdapter();
        // With three pages, a limit of 2 keeps every page alive, so the lists keep their loaded
        // items when the tab changes.
        viewPager.setOffscreenPageLimit(2);
    }

    protected void initAdapter() {
        viewPager.setAdapter(new QuotationPageAdapter(getChildFragmentManager()));
    }

    @Override
    public void onStart() {
        // Restores the saved tab before the superclass start; currentTab is 0 when the screen is
        // first shown.
        viewPager.setCurrentItem(currentTab);
        super.onStart();
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        // A total of 0 means not yet known, so no subtitle is shown until the unfiltered page
        // reports its count.
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.view_pager)
                .toolbarTitle(quality.getName())
                .toolbarSubtitle(totalQuotations == 0 ? null : quotationsSubtitle(totalQuotations));
    }

    @Override
    public void onQuotationsCountChanged(int quotationsCount) {
        // Stored so that buildNavigation shows the same subtitle again after recreation.
        totalQuotations = quotationsCount;
        String quotationsSubtitle = quotationsSubtitle(quotationsCount);
        invalidateNavigation(buildNavigation().toolbarSubtitle(quotationsSubtitle));
    }

    private String quotationsSubtitle(int quotationsCount) {
        return AndroidUtils.quantityStr(R.plurals.quotations_list_count, quotationsCount);
    }

    private class PageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        public PageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Positions 0, 1 and 2 are the all, positive and negative tabs, in the order they were
            // added in init.
            analytics.getReview().param(position);
            currentTab = position;
        }
    }

    private class QuotationPageAdapter extends FragmentPagerAdapter {

        public QuotationPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position beyond 2 would return null, but getCount limits the positions to 0
            // through 2.
            ReviewQuotationsFragment fragment = null;
            // Tabs: all, positive ("+") and negative ("-") quotations
            switch (position) {
                case 0:
                    // No type is set, so this is the only page whose updateSubtitle reports its
                    // total to this container.
                    fragment = ReviewQuotationsFragment_.builder()
                            .advert(advert)
                            .quality(quality)
                            .build();
                    break;
                case 1:
                    fragment = ReviewQuotationsFragment_.builder()
                            .advert(advert)
                            .quality(quality)
                            .type("+")
                            .build();
                    break;
                case 2:
                    fragment = ReviewQuotationsFragment_.builder()
                            .advert(advert)
                            .quality(quality)
                            .type("-")
                            .build();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
