/*
 * Binds advert rows into a RecyclerView through data binding, inflating the layout supplied by an
 * ItemLayoutHolder. Each holder gets its listeners once, when it is created. The listeners read
 * the advert the holder currently holds, so they stay correct after the holder is rebound to
 * another row. Opening an advert records it as viewed and redraws its row. The comparison toggle
 * adds or removes the advert in the comparator taken from the registry, and reports when the
 * comparison limit is hit. Binding maps an adapter position to a list index by subtracting one.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.listener.Favorite_widgetsKt;
import ru.albenix.amru.ui.listener.OnMaxComparisonCountListener;
import ru.albenix.amru.utils.analytics.AnalyticsComparisonOld;

public class AdvertAdapter extends SerpAdapter {

    public static final class Holder extends RecyclerView.ViewHolder {

        public final ViewDataBinding binding;
        public Advert holdingItem;
        public int position;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Read once from the ItemLayoutHolder in the constructor, and used for every row this adapter
     * inflates.
     */
    private final int layoutId;
    protected final AdvertComparator advertComparator;
    /**
     * Stays null when the adapter is built through the ItemLayoutHolder constructor, and the
     * comparison analytics calls then receive null.
     */
    private DisplaySearchType displaySearchType;

    protected final OnMaxComparisonCountListener comparisonCountListener;

    public AdvertAdapter(List<Advert> adverts, DefaultAdvertActionListener advertActionListener, LastCellVisibleListener lastCellVisibleListener, HeaderItem headerItem, ItemLayoutHolder itemLayoutHolder, OnMaxComparisonCountListener comparisonCountListener) {
        super(adverts, advertActionListener, lastCellVisibleListener, headerItem);
        this.advertComparator = Registry.registry().getAdvertComparator();
        this.layoutId = itemLayoutHolder.getItemLayoutId();
        this.comparisonCountListener = comparisonCountListener;
        this.displaySearchType = null;
    }


    public AdvertAdapter(List<Advert> advertListItems,
                         DefaultAdvertActionListener advertActionListener,
                         LastCellVisibleListener lastCellVisibleListener,
                         HeaderItem headerItem,
                         DisplaySearchType displaySearchType,
                         OnMaxComparisonCountListener comparisonCountListener) {
        // The display type also supplies the layout, so it must implement ItemLayoutHolder or this
        // cast throws.
        this(advertListItems, advertActionListener, lastCellVisibleListener, headerItem, (ItemLayoutHolder) displaySearchType, comparisonCountListener);
        this.displaySearchType = displaySearchType;

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, LayoutInflater inflater) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        binding.setVariable(14, parent.getContext());

        Holder holder = new Holder(binding);
        View.OnClickListener favoriteClick = view -> advertActionListener.onActionViewClick(Favorite_widgetsKt.favoriteWidgetFromView(view), holder.holdingItem);
        View.OnClickListener click = view -> {
                    Advert advert = holder.holdingItem;
                    if (advertActionListener != null) {
                        // Passes the list index, which is one less than the adapter position
                        // stored at bind time.
                        advertActionListener.onAdvertClick(advert, holder.position - 1);
                    }
                    Registry.registry().getViewedProvider().save(holder.holdingItem);
                    notifyItemChanged(advert);
                };

        View.OnClickListener comparisonClick = v -> {
            Advert advert = holder.holdingItem;
            // A removal that returns false changes nothing and stays silent. An add that returns
            // false is taken as the comparison limit being reached and goes to
            // comparisonCountListener. Rows are redrawn only on success.
            if (advertComparator.has(advert.getId())) {
                if (advertComparator.remove(advert.getId())) {
                    AnalyticsComparisonOld.comparisonDeleteSerp(displaySearchType);
                    notifyItemChanged(advert);
                }
            } else {
                if (advertComparator.add(advert)) {
                    AnalyticsComparisonOld.comparisonAddSerp(displaySearchType);
                    notifyItemChanged(advert);
                } else {
                    comparisonCountListener.onMaximumComparisonAdverts();
                }
            }
        };
        holder.binding.setVariable(11, advertComparator);
        holder.binding.setVariable(12, comparisonClick);
        holder.binding.setVariable(18, favoriteClick);

        holder.binding.setVariable(7, click);

        return holder;
    }

    @Override
    protected final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Final so subclasses override the typed overload below instead of this one.
        onBindHolder((Holder) viewHolder, position);
    }

    protected void onBindHolder(Holder holder, int position) {
        Advert item = itemList.get(position - 1);
        // Stored so the listeners created in onCreateViewHolder act on the advert shown now, not
        // the one the holder was first bound to.
        holder.holdingItem = item;
        holder.position = position;
        holder.binding.setVariable(25, item);
        // Without a certification map, the certification variable is not set on this bind.
        if (certificationMap != null) {
            holder.binding.setVariable(5, certificationMap.get(item.getCertificateId()));
        }
        // Applies the new values immediately instead of on the next frame, so the row's views show
        // this advert before it is laid out.
        holder.binding.executePendingBindings();
    }

}
