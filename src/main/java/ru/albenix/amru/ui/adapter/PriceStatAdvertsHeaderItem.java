/*
 * Supplies a RecyclerView header that shows how many prices the current stat category has, with
 * tabs to switch category. Each bind first clears the tab listeners, fills the binding from
 * priceStat and the current category, then attaches a wrapper listener. When a tab is selected,
 * the wrapper converts the tab text to a StatCategory, stores it, asks the header to update and
 * then forwards the event to the caller's listener.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.albenix.amru.databinding.HeaderPriceStatAdvertsBinding;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.StatCategory;
import ru.albenix.amru.ui.adapter.serp.HeaderItem;
import ru.albenix.amru.utils.Convert;

public class PriceStatAdvertsHeaderItem extends HeaderItem {
    private final TabLayout.OnTabSelectedListener tabListener;
    private final PriceStat priceStat;

    /**
     * The current category; it starts from the constructor value and is replaced whenever a tab is
     * selected.
     */
    private StatCategory statCategory;

    public PriceStatAdvertsHeaderItem(TabLayout.OnTabSelectedListener tabListener, PriceStat priceStat, StatCategory initCategory) {
        this.tabListener = tabListener;
        this.priceStat = priceStat;
        this.statCategory = initCategory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the root gets no layout params from the RecyclerView at
        // this point.
        return new Holder(HeaderPriceStatAdvertsBinding.inflate(inflater));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;

        // Clearing first keeps each rebind from stacking another wrapper on the same TabLayout.
        h.binding.tlTabs.clearOnTabSelectedListeners();

        // The count is the number of prices for the current category, so it changes whenever
        // statCategory changes.
        h.binding.setAdvertCount(priceStat.getPrices(statCategory).size());
        h.binding.setStatCategory(statCategory);
        // The bindings are applied before the listener is attached, so any tab change they cause
        // reaches no listener.
        h.binding.executePendingBindings();

        h.binding.tlTabs.addOnTabSelectedListener(
                new TabLayoutListener(tabListener, h.binding.getRoot().getContext()));
    }

    private final class TabLayoutListener implements TabLayout.OnTabSelectedListener {
        private final TabLayout.OnTabSelectedListener origin;
        private final Context context;

        private TabLayoutListener(TabLayout.OnTabSelectedListener origin, Context context) {
            this.origin = origin;
            this.context = context;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The category is stored before headerNotifier is called, so whatever the notifier
            // triggers sees the newly selected tab.
            PriceStatAdvertsHeaderItem.this.statCategory = Convert.getStatCategoryBy(context, tab.getText());
            headerNotifier.onHeaderUpdated();
            // The caller's listener is called last, after this header's own state has been
            // updated.
            origin.onTabSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            origin.onTabUnselected(tab);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            origin.onTabReselected(tab);
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        private final HeaderPriceStatAdvertsBinding binding;

        private Holder(HeaderPriceStatAdvertsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
