/*
 * Header row for the search results list that shows a TabLayout and keeps the chosen tab index
 * across view recycling. Callers set the index from a seller or a query through actualTab, which
 * asks the header notifier to rebind the header. Binding then selects that tab and installs a
 * listener that writes user selections back into tabIndex before passing every event on to the
 * listener given to the constructor.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Objects;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Query;

@SuppressWarnings("WeakerAccess")
public final class AlphaDealerHeaderItemWithTabs extends AlphaDealerHeaderItem {
    private List<Item> sellers;
    /**
     * Index of the tab to show: 0 when no seller is set, 1 when the seller id equals "1", 2 for
     * any other seller.
     */
    private int tabIndex;
    private final TabLayout.OnTabSelectedListener listener;

    public AlphaDealerHeaderItemWithTabs(TabLayout.OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(inflater.inflate(R.layout.header_search_result_with_tabs, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent class binds its part of the holder first, then the tab state is applied to
        // the same holder.
        super.onBindViewHolder(holder, position);
        onBindViewHolder((Holder) holder, position);
    }

    private void onBindViewHolder(Holder holder, int position) {
        // getTabAt returns null for an index outside the tabs, and then nothing is selected; a tab
        // that is already selected is left alone so no reselect callback fires.
        TabLayout.Tab tab = holder.tabLayout.getTabAt(tabIndex);
        if (tab != null && !tab.isSelected())
            tab.select();

        // Holders are reused, so the previous listener is cleared before this one is added;
        // recording the position here keeps tabIndex right when the row is rebound later.
        holder.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                AlphaDealerHeaderItemWithTabs.this.listener.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AlphaDealerHeaderItemWithTabs.this.listener.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AlphaDealerHeaderItemWithTabs.this.listener.onTabReselected(tab);
            }
        });
    }

    public void sellers(List<Item> sellers) {
        this.sellers = sellers;
    }

    public void actualTab(Item seller) {
        // The notifier rebinds the header, and that bind selects the new tab. Example: a seller
        // with id "1" gives index 1, and null gives 0.
        tabIndex = tabIndexFromSeller(seller);
        headerNotifier.onHeaderUpdated();
    }

    private int tabIndexFromSeller(Item seller) {
        return seller == null ? 0 : (Objects.equal(seller.getId(), "1") ? 1 : 2);
    }

    public void actualTab(Query query) {
        tabIndex = tabIndexFromQuery(query);
        headerNotifier.onHeaderUpdated();
    }

    private int tabIndexFromQuery(Query query) {
        // Only the first seller of the query is checked: a null or empty list gives 0, a first
        // seller of "1" gives 1, anything else gives 2.
        return query.getSellers() == null || query.getSellers().isEmpty() ? 0 : (Objects.equal(query.getSellers().get(0), "1") ? 1 : 2);
    }

    private static final class Holder extends AlphaDealerViewHolder {
        private final TabLayout tabLayout = bind(R.id.tabLayout);

        public Holder(View itemView) {
            super(itemView);
        }

        private void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(listener);
        }
    }
}
