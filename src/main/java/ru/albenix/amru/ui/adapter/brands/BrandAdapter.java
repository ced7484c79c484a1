/*
 * Shows a list of brands in a RecyclerView, optionally with one extra row holding a TabLayout at a
 * fixed adapter position. The brand list starts empty or as given, and update replaces it by
 * diffing against the old one with BrandDiffCallback using the same header position. Item count,
 * view type and binding all apply the same one-row shift after the header. Tapping a brand row
 * reports that brand to the OnBrandSelectedListener, while the header row remembers its selected
 * tab across rebinds and forwards tab events to the supplied TabLayout listener.
 */
package ru.albenix.amru.ui.adapter.brands;

import android.support.design.widget.TabLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.utils.sugar.OnTabSelectedListener;

public final class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than BRAND gets the tab header holder.
     */
    private static final int BRAND = 0;
    private static final int HEADER = 1;

    private List<Brand> brands;
    /**
     * Adapter position of the tab header row, or -1 for none; it only counts as a row when the
     * brand list has at least that many entries.
     */
    private final int headerPosition;
    /**
     * Brand whose row shows the check mark; rows are matched to it by name only, not by identity
     * or id.
     */
    private final Brand selectedBrand;
    private final OnBrandSelectedListener listener;

    /**
     * Index and label of the last tab selected in the header; tabIndex starts at 0 and is
     * reapplied on every bind of the header, so the choice survives recycling.
     */
    private int tabIndex;
    private CharSequence tabText;
    private final TabLayout.OnTabSelectedListener onTabSelectedListener;

    public BrandAdapter(Brand selected, OnBrandSelectedListener l) {
        // Passing -1 as the header position means every position is a brand row.
        this(Collections.emptyList(), selected, l, -1, OnTabSelectedListener.onTabSelectedListener());
    }

    public BrandAdapter(Brand selected, OnBrandSelectedListener l, int hp, TabLayout.OnTabSelectedListener onTabSelectedListener) {
        this(Collections.emptyList(), selected, l, hp, onTabSelectedListener);
    }

    public BrandAdapter(List<Brand> brands, Brand selectedBrand, OnBrandSelectedListener l, int headerPosition, TabLayout.OnTabSelectedListener onTabSelectedListener) {
        this.brands = brands;
        this.selectedBrand = selectedBrand;
        this.listener = l;
        this.headerPosition = headerPosition;
        this.onTabSelectedListener = onTabSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == BRAND ? new BrandHolder(inflater.inflate(R.layout.item_brand, parent, false))
                : new TabHolder(inflater.inflate(R.layout.item_tab_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandHolder) {
            BrandHolder viewHolder = (BrandHolder) holder;
            // Items after the header are shifted by one position
            final Brand brand = brands.get(position - (headerPosition == -1 || position < headerPosition ? 0 : 1));
            viewHolder.title.setText(brand.getName());
            // Names are compared through name(), so a null selectedBrand marks no row unless a
            // brand's own name is also null.
            viewHolder.checkIndicator.setVisibility(Objects.equal(name(brand), name(selectedBrand)) ? View.VISIBLE : View.INVISIBLE);
            // The click listener is set again on each bind so a recycled row reports the brand it
            // now shows.
            holder.itemView.setOnClickListener(v -> listener.onBrandSelected(brand));
        } else {
            TabHolder viewHolder = (TabHolder) holder;
            // Restores the remembered tab; getTabAt returns null for an out-of-range index, and
            // then nothing is selected.
            TabLayout.Tab tabAt = viewHolder.tabLayout.getTabAt(tabIndex);
            if (tabAt != null && !tabAt.isSelected()) {
                tabAt.select();
            }
            // The same TabLayout is rebound whenever the header row is recycled or refreshed;
            // clearing first keeps a single wrapper attached, otherwise each bind would add
            // another and every tab event would be recorded and forwarded repeatedly.
            viewHolder.tabLayout.clearOnTabSelectedListeners();
            viewHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Saved before forwarding so getTabText and the next bind of the header see
                    // the new tab.
                    tabIndex = tab.getPosition();
                    tabText = tab.getText();
                    onTabSelectedListener.onTabSelected(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    onTabSelectedListener.onTabUnselected(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    onTabSelectedListener.onTabReselected(tab);
                }
            });
        }
    }

    private String name(Brand brand) {
        return brand != null ? brand.getName() : null;
    }

    @Override
    public int getItemCount() {
        // For example, 5 brands with header 2 give 6 rows; with header 10 they give 5 and no
        // header is shown; an empty list with header 0 gives just the header row.
        return brands.size() + (headerPosition == -1 || brands.size() < headerPosition ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The raw position is compared, so the header sits exactly at headerPosition; with -1 no
        // position matches and every row is a brand.
        return position == headerPosition ? HEADER : BRAND;
    }

    public void update(List<Brand> brands) {
        // The diff is computed synchronously on the calling thread, using the same header position
        // as this adapter.
        BrandDiffCallback brandDiffCallback = new BrandDiffCallback(this.brands, brands, headerPosition);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(brandDiffCallback);
        // The list must be swapped before dispatching, because the dispatched notifications make
        // RecyclerView read getItemCount and rebind rows from this.brands.
        this.brands = brands;
        diff.dispatchUpdatesTo(this);
    }

    /**
     * Label of the last tab selected in the header, or null before any selection.
     */
    public CharSequence getTabText() {
        return tabText;
    }

    public interface OnBrandSelectedListener {
        void onBrandSelected(Brand brand);
    }

    /**
     * Row for a single brand: a name text and a check icon that onBindViewHolder shows or hides.
     */
    static final class BrandHolder extends BindRecyclerHolder {

        private final TextView title;
        private final ImageView checkIndicator;

        public BrandHolder(View itemView) {
            super(itemView);
            title = (TextView) bind(R.id.name);
            checkIndicator = (ImageView) bind(R.id.icSelectedView);
        }
    }

    /**
     * Header row wrapping the TabLayout from item_tab_layout; the adapter never adds tabs, it only
     * selects one by index and listens for changes.
     */
    static final class TabHolder extends BindRecyclerHolder {

        private final TabLayout tabLayout;

        public TabHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) bind(R.id.tabLayout);
        }
    }
}
