/*
 * Shows favorites and subscriptions as two tabs of a ViewPager, with the TabLayout and the pager
 * kept in step. The subscription id and confirmation hash arguments are passed on only to the
 * subscriptions page. When both are present, the pager opens on the subscriptions tab.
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
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;

@EFragment
public class FavoritePagerFragment extends NavigationFragment {
    @ViewById
    TabLayout tabLayout;

    @ViewById
    AppBarLayout appBarLayout;

    @ViewById
    ViewPager viewPager;

    @FragmentArg
    int subscriptionId;

    @FragmentArg
    String confirmationHash;

    @Override
    protected NavigationBuilder buildNavigation() {
        // The tab labels are listed in the same order as the adapter positions: favorites at 0,
        // subscriptions at 1.
        return AutoLayoutNavigationBuilder.navigation(R.layout.view_pager)
                .toolbarTitleRes(R.string.title_favorites)
                .toolbarNavigationIcon(2)
                .tabs(R.string.toolbar_tab_favorites, R.string.toolbar_tab_subscriptions)
                .includeBottomBar().currentBottomBarItem(1);
    }

    @AfterViews
    protected void init() {
        // One listener moves the tab indicator when the page is swiped, and the next line moves
        // the page when a tab is tapped; both are needed for two-way sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Pages are nested fragments, so they go through the child fragment manager.
        viewPager.setAdapter(new FavoritePageAdapter(getChildFragmentManager(), subscriptionId, confirmationHash));
        // Open the subscriptions tab when a subscription confirmation was requested
        if(subscriptionId != 0 && confirmationHash != null){
            viewPager.setCurrentItem(1);
        }
        // A limit of 2 is more than the one other page there is, so neither page is torn down when
        // it is off screen.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Keeps copies of the arguments taken at construction, so pages built later get the values
     * passed in at that time.
     */
    private class FavoritePageAdapter extends FragmentPagerAdapter {
        private final int subscriptionId;
        private final String confirmationHash;

        public FavoritePageAdapter(FragmentManager fm, int subscriptionId, String confirmationHash) {
            super(fm);
            this.subscriptionId = subscriptionId;
            this.confirmationHash = confirmationHash;
        }

        @Override
        public Fragment getItem(int position) {
            NavigationFragment fragment;
            // Positions match the tab order. The null default is never reached while getCount
            // returns 2.
            switch (position) {
                case 0:
                    fragment = FavoritesFragment_.builder().build();
                    break;
                case 1:
                    fragment = SubscriptionsFragment_.builder().subscriptionId(subscriptionId).confirmationHash(confirmationHash).build();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs and to the cases handled in getItem.
            return 2;
        }
    }
}
