/*
 * Shows price-statistics adverts in the advert list, reusing the base adapter's binding and click
 * handling with a fixed colored row layout. It keeps its own list of price-stat items next to the
 * advert list the base class holds, which is built by mapping each item to its advert. Every add,
 * replace or clear updates both lists, so index i in one matches index i in the other. Binding
 * reads the category from the price-stat list and everything else through the base class, and
 * comparison toggles log price-stat analytics events instead of the search-result ones.
 */
package ru.albenix.amru.ui.adapter.priceStat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.adapter.serp.AdvertAdapter;
import ru.albenix.amru.ui.adapter.serp.DefaultAdvertActionListener;
import ru.albenix.amru.ui.adapter.serp.HeaderItem;
import ru.albenix.amru.ui.adapter.serp.ItemLayoutHolder;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.listener.LikeFavoriteWidget;
import ru.albenix.amru.ui.listener.OnMaxComparisonCountListener;
import ru.albenix.amru.utils.analytics.AnalyticsComparisonOld;

public class PriceStatAdvertAdapter extends AdvertAdapter {

    /**
     * Kept parallel to the base adapter's advert list. onBindHolder reads both lists with the same
     * index, so they must keep the same length and order.
     */
    private final List<PriceStatAdvertItem> priceStatAdvertItems;

    public PriceStatAdvertAdapter(List<PriceStatAdvertItem> priceStatAdvertItems, DefaultAdvertActionListener advertActionListener, SerpAdapter.LastCellVisibleListener lastCellVisibleListener, HeaderItem headerItem, OnMaxComparisonCountListener comparisonCountListener) {
        super(toAdvertItems(priceStatAdvertItems), advertActionListener, lastCellVisibleListener, headerItem, (ItemLayoutHolder) () -> R.layout.item_advert_list_colored, comparisonCountListener);
        this.priceStatAdvertItems = priceStatAdvertItems;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // The base method builds the holder and all its listeners. The two set calls below then
        // replace the favorite and comparison listeners on the same binding variables the base
        // set, and the open-advert click is left as it is.
        Holder holder = (Holder) super.onCreateViewHolder(parent, inflater);

        // Unlike the base favorite handler, this one casts the clicked view straight to
        // LikeButton, so the favorite view in the colored row layout must be one.
        View.OnClickListener favoriteClick = view -> advertActionListener.onActionViewClick(new LikeFavoriteWidget((LikeButton) view), holder.holdingItem);
        View.OnClickListener comparisonClick = v -> {
            Advert advert = holder.holdingItem;
            // A failed removal does nothing. A failed add is treated as the comparison limit being
            // reached. The row is redrawn only when the comparator actually changed.
            if (advertComparator.has(advert.getId())) {
                if (advertComparator.remove(advert.getId())) {
                    AnalyticsComparisonOld.comparisonDeletePriceStat();
                    notifyItemChanged(advert);
                }
            } else {
                if (advertComparator.add(advert)) {
                    AnalyticsComparisonOld.comparisonAddPriceStat();
                    notifyItemChanged(advert);
                } else {
                    comparisonCountListener.onMaximumComparisonAdverts();
                }
            }
        };

        holder.binding.setVariable(18, favoriteClick);
        holder.binding.setVariable(12, comparisonClick);

        return holder;
    }

    @Override
    protected void onBindHolder(AdvertAdapter.Holder holder, int position) {
        // Adapter positions run one ahead of list indices, as in the base class, so position 1
        // reads item 0. This value is set before calling super so the category is already in place
        // when the base executes pending bindings.
        holder.binding.setVariable(40, priceStatAdvertItems.get(position - 1).getAdvertCategory());
        super.onBindHolder(holder, position);
    }

    @Override
    public void clear() {
        priceStatAdvertItems.clear();
        super.clear();
    }

    @Override
    public void addAdverts(List<Advert> advertListItems) {
        // Adding bare adverts would grow only the base list and break the index match with the
        // price-stat items.
        throw new UnsupportedOperationException("Use addPriceStatAdverts");
    }

    public void addPriceStatAdverts(List<PriceStatAdvertItem> priceStatAdvertItems) {
        this.priceStatAdvertItems.addAll(priceStatAdvertItems);
        super.addAdverts(toAdvertItems(priceStatAdvertItems));
    }

    public void changePriceStatAdverts(List<PriceStatAdvertItem> newPriceStatAdvertItems) {
        // The field is refilled first, and then the base list is replaced through changeAdverts,
        // so both end up holding the same items in the same order.
        priceStatAdvertItems.clear();
        priceStatAdvertItems.addAll(newPriceStatAdvertItems);

        List<Advert> advertItems = toAdvertItems(newPriceStatAdvertItems);
        changeAdverts(advertItems);
    }

    private static List<Advert> toAdvertItems(List<PriceStatAdvertItem> priceStatAdvertItems) {
        return CollectionsKt.map(priceStatAdvertItems, PriceStatAdvertItem::getAdvertItem);
    }
}
