/*
 * Base adapter for search results that puts one header row at position 0 and the adverts after it,
 * so advert i sits at adapter position i + 1. Subclasses create and bind the advert holders, while
 * the header item creates and binds its own. The adapter registers itself as that item's notifier
 * so header changes refresh position 0. Static helpers build a list or two-column grid layout
 * manager, and binding near the end of the list fires LastCellVisibleListener.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.FixedTypesRecyclerAdapter;
import ru.albenix.amru.ui.listener.OnAdvertActionListener;

public abstract class SerpAdapter extends FixedTypesRecyclerAdapter<RecyclerView.ViewHolder> implements HeaderNotifier {
    private static final int HEADER = 0;
    private static final int ADVERT = 1;
    public static final int HEADER_POSITION = 0;

    public static LinearLayoutManager layoutManagerFromSavedDisplayType(Context context, Predicate<Integer> additionalCondition) {
        DisplaySearchType searchType = Registry.registry().getAppSettings().getDisplaySearchResultType();

        return layoutManagerFrom(context, searchType, additionalCondition);
    }

    public static LinearLayoutManager layoutManagerFrom(Context context, DisplaySearchType searchType) {
        return layoutManagerFrom(context, searchType, ignored -> false);
    }

    public static LinearLayoutManager layoutManagerFrom(Context context, DisplaySearchType searchType, Predicate<Integer> additionalCondition) {
        LinearLayoutManager manager;
        // In grid mode each advert takes one of two spans, while the header and any position the
        // predicate accepts span the full width.
        if (searchType == DisplaySearchType.GRID) {
            GridLayoutManager gridManager = new GridLayoutManager(context, 2);
            manager = gridManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: position 0 spans 2, and position 3 spans 1 unless
                    // additionalCondition accepts 3.
                    return !additionalCondition.apply(position) && position != HEADER_POSITION ? 1 : 2;
                }
            });
        } else {
            manager = new LinearLayoutManager(context);
        }
        return manager;
    }

    protected final OnAdvertActionListener advertActionListener;
    protected final LastCellVisibleListener lastCellVisibleListener;
    protected List<Advert> itemList;
    protected Map<Long, Certificate> certificationMap;
    private final HeaderItem headerItem;

    protected SerpAdapter(List<Advert> itemList, DefaultAdvertActionListener advertActionListener, LastCellVisibleListener lastCellVisibleListener, HeaderItem headerItem) {
        this.itemList = itemList;
        this.advertActionListener = advertActionListener;
        this.lastCellVisibleListener = lastCellVisibleListener;
        this.headerItem = headerItem;

        // Header changes now arrive at onHeaderUpdated, which refreshes position 0.
        headerItem.headerNotifier(this);
    }

    public void setCertificates(List<Certificate> certificates) {
        // The map is rebuilt on every call, and when certificates share an id the last one is
        // kept. Every row is then rebound.
        certificationMap = new HashMap<>();
        for (Certificate certificate : certificates) {
            certificationMap.put(certificate.getCertificateId(), certificate);
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case HEADER:
                holder = headerItem.onCreateViewHolder(parent);
                break;
            case ADVERT:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                holder = onCreateViewHolder(parent, inflater);
                break;
            default: {
                throw new IllegalArgumentException("There is no holder for type = " + viewType);
            }
        }
        return holder;
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, LayoutInflater inflater);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by position, not by holder type: position 0 is always the header, and
        // every other position goes to the subclass unchanged, so the advert index there is
        // position - 1.
        switch (position) {
            case HEADER_POSITION:
                headerItem.onBindViewHolder(holder, position);
                break;

            default: {
                onBindHolder(holder, position);
                break;
            }
        }


        // Fires when binding either the sixth row from the end or the last row, and only when at
        // least one advert exists. Example: 20 adverts give 21 rows, so it fires at positions 15
        // and 20.
        if (getItemCount() > 1 && (position == getItemCount() - 6 || position == getItemCount() - 1) && lastCellVisibleListener != null)
            lastCellVisibleListener.onLastCellVisible();
    }

    protected abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // One extra row for the header, even when itemList is empty.
        return itemList.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == HEADER_POSITION ? HEADER : ADVERT;
    }

    @Override
    public void onHeaderUpdated() {
        notifyItemChanged(HEADER_POSITION);
    }

    public void notifyItemChanged(Advert advert) {
        for (int i = 0; i < itemList.size(); i++) {
            Advert item = itemList.get(i);
            // Matches by reference or by equal id, so several rows can be refreshed; i + 1 skips
            // the header row.
            if (item == advert || Objects.equal(item.getId(), advert.getId()))
                notifyItemChanged(i + 1);
        }
    }

    public List<Advert> items() {
        return itemList;
    }

    public void clear() {
        if (!itemList.isEmpty()) {
            int oldSize = itemList.size();
            itemList.clear();
            // Removal starts just after the header, and an empty list sends no notification.
            notifyItemRangeRemoved(HEADER_POSITION + 1, oldSize);
        }
    }

    public void addAdverts(List<Advert> advertListItems) {
        int oldSize = itemList.size();
        itemList.addAll(advertListItems);
        // Example: with 10 adverts already present, the new ones take positions 11 onward, after
        // the header and the old adverts.
        notifyItemRangeInserted(oldSize + 1, advertListItems.size());
    }

    protected void changeAdverts(List<Advert> newItemList) {
        // The diff is computed against the old list before the field is replaced. Updates are sent
        // only after itemList points at the new list, so rebinding reads the new data.
        AdvertDiffCallback diffCallback = new AdvertDiffCallback(itemList, newItemList, 0);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        itemList = newItemList;
        diffResult.dispatchUpdatesTo(this);
    }

    public interface LastCellVisibleListener {
        void onLastCellVisible();
    }
}
