/*
 * Shows a paged list of adverts behind a price statistic, filtered by category tabs in the list
 * header and reordered through a sort dialog. On view creation the adapter is built and the first
 * page is requested. Reaching the last cell asks the packer for the next page of up to ten
 * adverts. The queryRuns flag lets only one request run at a time. A first-page request made
 * meanwhile is parked in pendingFirst and replayed by finishRequest, and results arriving while
 * one is parked are discarded. The spice manager is started in onStart and told to stop in onStop.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;

import clearnet.interfaces.RequestCallback;

import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;

import ru.albenix.amru.R;
import ru.albenix.amru.databinding.FragmentPriceStatAdvertsBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.PriceStatItem;
import ru.albenix.amru.model.StatCategory;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.PriceStatAdvertsHeaderItem;
import ru.albenix.amru.ui.adapter.priceStat.AdvertListPacker;
import ru.albenix.amru.ui.adapter.priceStat.PriceStatAdvertAdapter;
import ru.albenix.amru.ui.adapter.priceStat.PriceStatAdvertItem;
import ru.albenix.amru.ui.adapter.priceStat.SortingItem;
import ru.albenix.amru.ui.adapter.priceStat.Sortings;
import ru.albenix.amru.ui.adapter.serp.DefaultAdvertActionListener;
import ru.albenix.amru.ui.adapter.serp.HeaderItem;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.dialog.SingleSelectionItemDialog;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.analytics.AnalyticsStatPrice;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public class PriceStatAdvertsFragment extends BindingNavigationFragment<FragmentPriceStatAdvertsBinding> implements SerpAdapter.LastCellVisibleListener {
    /**
     * Page size for requestNext: with 23 prices and 20 already loaded, the last request asks for
     * only 3.
     */
    private static final int ADVERT_REQUEST_COUNT = 10;
    private static final String SORT_EXTRA = "sort_order";
    /**
     * Ties the dialog opened in openSortDialog to onResultSearchOrder through the target fragment.
     */
    private static final int SORT_REQUEST_CODE = 155;
    @FragmentArg
    PriceStat priceStat;
    @FragmentArg
    StatCategory currentCategory;
    private PriceStatAdvertAdapter adapter;
    private AdvertListPacker advertListPacker;
    private Sortings sortings;
    private Item currentSort;
    /**
     * Set just before retrieveAdverts is called and cleared by a listener's completion handler, so
     * a second request cannot start while one is in flight.
     */
    private boolean queryRuns;
    /**
     * A first-page callback waiting for the running query to end; while non-null, both listeners
     * discard incoming pages as stale.
     */
    private RequestCallback<List<PriceStatAdvertItem>> pendingFirst;
    /**
     * Links each sorting option to its analytics sort type; its key set is also what Sortings is
     * built from.
     */
    private Map<SortingItem, AnalyticsStatPrice.SortType> analyticsSortMap;
    private final SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    /**
     * Appends a page to the list. The third handler clears queryRuns and calls finishRequest,
     * which hides the progress and replays any parked first-page request.
     */
    private final RequestCallback<List<PriceStatAdvertItem>> advertPackReceivedListener = ExtendedRequestCallback.callback(o -> {
        // A result is dropped when the view is gone or a newer first page is waiting.
        if (adapter == null || pendingFirst != null) {
            return;
        }
        adapter.addPriceStatAdverts(o);
    }, e -> {
        // errors are ignored
    }, () -> {
        queryRuns = false;
        finishRequest();
    });

    /**
     * Used after a sort change: replaces the whole list instead of appending and scrolls back to
     * the top.
     */
    private final RequestCallback<List<PriceStatAdvertItem>> sortPackReceivedListener = ExtendedRequestCallback.callback(o -> {
        if (adapter == null || pendingFirst != null) {
            return;
        }
        adapter.changePriceStatAdverts(o);
        getBinding().rvList.scrollToPosition(0);
    }, e -> {
        // errors are ignored
    }, () -> {
        queryRuns = false;
        finishRequest();
    });

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab text is mapped back to a category; selectCategory treats a null result as the
            // all-prices filter.
            selectCategory(Convert.getStatCategoryBy(getContext(), tab.getText()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected NavigationBuilder buildNavigation() {
        setLayoutId(R.layout.fragment_price_stat_adverts);
        return super.buildNavigation().toolbarTitleRes(R.string.price_stat_list_title).menuRes(
                R.menu.menu_price_stat_adverts, MenuActions.MenuActionItem.item(R.id.sortMenuItem, this::openSortDialog));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareCountView();
        initList();
    }

    private void prepareCountView() {
        // Closing the comparison count view redraws every row through the adapter.
        getBinding().ccvComparisonCount.setCloseAction(() -> adapter.notifyDataSetChanged());

        getBinding().ccvComparisonCount.setOnClickListener(v -> addFragment(new ComparisonFragment_()));
    }

    private void initList() {
        // Each null check keeps state that survives view recreation, so only the parts that are
        // still missing get built.
        if (sortings == null) {
            analyticsSortMap = new HashMap<>();
            analyticsSortMap.put(new SortingItem(R.string.price_stat_order_price_asc, true, PriceStatItem::getPrice), AnalyticsStatPrice.SortType.LOW_PRICE);
            analyticsSortMap.put(new SortingItem(R.string.price_stat_order_price_desc, false, PriceStatItem::getPrice), AnalyticsStatPrice.SortType.HIGH_PRICE);
            analyticsSortMap.put(new SortingItem(R.string.price_stat_order_mileage_asc, true, PriceStatItem::getMileage), AnalyticsStatPrice.SortType.LOW_MILEAGE);
            analyticsSortMap.put(new SortingItem(R.string.price_stat_order_mileage_desc, false, PriceStatItem::getMileage), AnalyticsStatPrice.SortType.HIGH_MILEAGE);
            sortings = new Sortings(getContext(), analyticsSortMap.keySet());
        }
        if (advertListPacker == null) {
            advertListPacker = new AdvertListPacker(priceStat, serverApi);
        }
        // onDestroyView nulls the adapter, so a recreated view gets a fresh adapter and a fresh
        // first-page request.
        if (adapter == null) {
            HeaderItem headerItem = new PriceStatAdvertsHeaderItem(tabSelectedListener, priceStat, currentCategory);
            DefaultAdvertActionListener advertActionListener = new DefaultAdvertActionListener(this, getContext(), Registry.registry().getFavoritesProvider(), analytics) {
                @Override
                public void onAdvertClick(@NonNull Advert advert, int position) {
                    analytics.getStatPrice().vdpAdvert();
                    super.onAdvertClick(advert, position);
                }
            };
            // The last argument shows the comparison limit hint when the adapter reports that the
            // maximum is reached.
            adapter = new PriceStatAdvertAdapter(new ArrayList<>(), advertActionListener, this, headerItem,
                    () -> getBinding().chvComparisonHint.showMaxHint());
            getBinding().rvList.setAdapter(adapter);
            requestFirst();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter null, late results are dropped and finishRequest leaves the binding
        // alone; clearing pendingFirst stops a replay onto the dead view.
        adapter = null;
        pendingFirst = null;
    }

    @OnActivityResult(SORT_REQUEST_CODE)
    void onResultSearchOrder(Intent data) {
        if (data != null) {
            Item newSort = (Item) data.getSerializableExtra(SORT_EXTRA);
            // Choosing the already active sort does nothing; Objects.equal also copes with a null
            // current sort.
            if (!Objects.equal(currentSort, newSort)) {
                this.currentSort = newSort;
                SortingItem sortingItem = sortings.getSortMap().get(this.currentSort);
                // The statistic is reordered first, then reloading from offset 0 with the sort
                // listener replaces the shown list in the new order.
                priceStat.sort(sortingItem);
                analytics.getStatPrice().sortOpen(analyticsSortMap.get(sortingItem));
                requestFirst(sortPackReceivedListener);
            }
        }
    }

    @Override
    public void onLastCellVisible() {
        // Deferred through post rather than run from within the adapter's own callback.
        post((Runnable) this::requestNext);
    }

    private void selectCategory(StatCategory category) {
        if (category == null) {
            analytics.getStatPrice().filterSelect(AnalyticsStatPrice.AllPriceLabel.ALL_PRICE);
        } else {
            analytics.getStatPrice().filterSelect(category);
        }
        this.currentCategory = category;
        // The list is emptied first, so the new category's first page is appended to an empty
        // list.
        adapter.clear();
        requestFirst();
    }

    private void requestFirst() {
        requestFirst(advertPackReceivedListener);
    }

    private void requestFirst(RequestCallback<List<PriceStatAdvertItem>> callback) {
        // The progress is shown even when the request is only parked, and it stays up until the
        // replay finishes.
        getBinding().progressLayout.tlpvProgress.setVisibility(View.VISIBLE);
        // A later call overwrites an earlier parked callback, so only the newest first-page
        // request is replayed.
        if (queryRuns) {
            pendingFirst = callback;
        } else {
            requestNext(0, callback);
        }
    }

    private void finishRequest() {
        // A null adapter means the view is gone, so the binding is not touched.
        if (adapter != null) {
            getBinding().progressLayout.tlpvProgress.setVisibility(View.GONE);
        }
        if (pendingFirst != null) {
            RequestCallback<List<PriceStatAdvertItem>> next = pendingFirst;
            pendingFirst = null;
            // queryRuns is already false here, so this goes straight to requestNext from offset 0.
            requestFirst(next);
        }
    }

    final void requestNext() {
        // The adapter's current item count is used as the offset of the next page.
        requestNext(adapter.items().size(), advertPackReceivedListener);
    }

    private void requestNext(int offset, RequestCallback<List<PriceStatAdvertItem>> callback) {
        int globalCount = priceStat.getPrices(currentCategory).size();
        // Takes the smaller of the remaining count and the page size. For example, 23 prices at
        // offset 20 gives 3, while offset 23 gives 0 and nothing is requested.
        int count = globalCount - offset < ADVERT_REQUEST_COUNT ? globalCount - offset : ADVERT_REQUEST_COUNT;
        // A next-page request made while a query runs is simply dropped, not parked as first-page
        // requests are.
        if (count > 0 && !queryRuns) {
            queryRuns = true;
            advertListPacker.retrieveAdverts(offset, count, currentCategory, callback);
        }
    }

    final void openSortDialog() {
        // The current sort is preselected, and the choice comes back in the result intent under
        // SORT_EXTRA.
        SingleSelectionItemDialog dialog = SingleSelectionItemDialog.newInstance(sortings.getSortItems(), currentSort, false, getString(R.string.sorting), SORT_EXTRA, true);
        dialog.setTargetFragment(this, SORT_REQUEST_CODE);
        dialog.show(getActivity().getSupportFragmentManager(), SORT_EXTRA);
    }
}
