/*
 * Supplies a ViewPager with brand pages, each a vertically scrolling RecyclerView driven by its
 * own BrandAdapter. The factory builds two pages in order, popular then all, each pairing a title
 * string resource with an adapter. Page views are built on demand and removed when the pager
 * destroys them, while the adapters are held here and outlive those views.
 */
package ru.albenix.amru.ui.adapter.brands;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;

public final class BrandPagerAdapter extends PagerAdapter {

    /**
     * Fixed-size list from Arrays.asList; a pager position indexes straight into it for the
     * adapter and the title.
     */
    private final List<BrandPageItem> items;

    public static BrandPagerAdapter brandPagerAdapter(BrandAdapter popular, BrandAdapter all) {
        return new BrandPagerAdapter(
                item(R.string.toolbar_tab_popular, popular),
                item(R.string.toolbar_tab_all, all)
        );
    }

    private BrandPagerAdapter(BrandPageItem... pageItems) {
        items = Arrays.asList(pageItems);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new RecyclerView is built each time the pager asks for the page, but it is given the
        // page's existing adapter, so that adapter's brands and tab state carry over.
        RecyclerView viewGroup = new RecyclerView(container.getContext());
        viewGroup.setId(R.id.listView);
        viewGroup.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
        viewGroup.setAdapter(items.get(position).adapter);

        container.addView(viewGroup);
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a RecyclerView.
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy the current pages and build them
        // again through instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page's title resource is turned into text with AndroidUtils.string.
        return AndroidUtils.string(items.get(position).titleRes);
    }

    public static BrandPageItem item(int title, BrandAdapter adapter) {
        return new BrandPageItem(title, adapter);
    }

    /**
     * Pairs a page title string resource with the adapter that fills that page's list.
     */
    private static final class BrandPageItem {

        private final int titleRes;
        private final BrandAdapter adapter;

        private BrandPageItem(int titleRes, BrandAdapter adapter) {
            this.titleRes = titleRes;
            this.adapter = adapter;
        }
    }
}
