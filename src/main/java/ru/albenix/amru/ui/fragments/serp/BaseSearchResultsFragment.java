/*
 * Abstract search-results screen that pages adverts for a subclass-supplied Query into a list or
 * grid, with an optional dealer header and an inserted rating cell. After the views are bound,
 * init builds the header, the layout manager and the adapter chain (AdvertAdapter wrapped in
 * RateRecyclerAdapter), then requests page 0 if nothing is loaded yet. onLastCellVisible asks for
 * the next page, and setData clears the adapter only when page 0 arrives. The display type lives
 * in app settings; toggling it rebuilds both the adapter and the layout manager. A sort choice
 * returns through onActivityResult to the subclass's onOrderChanged.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import clearnet.error.ClearNetworkException;
import clearnet.interfaces.RequestCallback;

import com.google.common.collect.Lists;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.net.response.DictionariesResponse;
import ru.albenix.amru.service.advert.SerpProvider;
import ru.albenix.amru.ui.adapter.RateRecyclerAdapter;
import ru.albenix.amru.ui.adapter.serp.AdvertAdapter;
import ru.albenix.amru.ui.adapter.serp.AlphaDealerHeaderItem;
import ru.albenix.amru.ui.adapter.serp.DefaultAdvertActionListener;
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.dialog.SingleSelectionItemDialog;
import ru.albenix.amru.ui.fragments.BaseAdvertListFragment;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailPagerFragment;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.listener.DictionariesResponseListener;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.behavior.BottomNavigationBehavior;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.analytics.AnalyticsSortOld;
import ru.albenix.amru.utils.decorations.SerpGridSpacingDecoration;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.rating.AmruShowRatingCondition;
import ru.albenix.amru.utils.rating.RatingInteractor;
import ru.albenix.amru.utils.rating.RatingInteractorCompositor;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public abstract class BaseSearchResultsFragment extends BaseAdvertListFragment
        implements SerpAdapter.LastCellVisibleListener,
        DictionariesResponseListener.DictionariesHolder {

    /**
     * Used both as the result extra key passed to the sort dialog and as that dialog's fragment
     * tag.
     */
    static final String SORT_EXTRA = "sort_order";
    /**
     * Links the sort dialog's target-fragment result to onResultSearchOrder.
     */
    private static final int SORT_REQUEST_CODE = 155;
    //
    // view
    //
    @ViewById RecyclerView listView;
    @ViewById FloatingActionButton filterButton;
    @ViewById ComparisonCountView ccvComparisonCount;
    @ViewById ImageView ivBottomBarShadow;
    //
    // @ViewById common view
    //
    @ViewById AppBarLayout appBarLayout;
    @ViewById ComparisonHintView chvComparisonHint;
    //
    // rate
    //
    AmruShowRatingCondition appRatingCondition;
    RatingInteractor ratingInteractor;
    /** Копия для того, чтобы показывать и была возможность убирать рейтинг. */
    boolean shouldShowRating;
    //
    // restored instance state
    //
    @InstanceState String subscriptionTitle;
    /**
     * Query of the most recent first-page request; requestMore writes the page number into this
     * same object before each load.
     */
    @InstanceState Query query;
    @InstanceState Dictionaries dictionaries;
    @InstanceState AlphaDealer alphaDealerInfo;
    /**
     * True when onCreate received saved state; it is handed to the rating condition in init.
     */
    boolean isRestoreState;
    /**
     * Set when init itself starts the first request, so the following onStart does not show
     * progress again; onStart then clears it.
     */
    boolean isRequestedInViewCreation;

    protected AlphaDealerHeaderItem headerItem;
    //
    // immutable state
    //
    final SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    /**
     * A single instance is kept so that the add and remove calls in updateLayoutManager act on the
     * same decoration; the spacing is 8 dp.
     */
    private final RecyclerView.ItemDecoration serpGridSpacingDecoration =
            new SerpGridSpacingDecoration((int) AndroidUtils.dp(8));
    //
    // mutable state
    //
    ArrayList<Advert> advertItems = new ArrayList<>();
    /**
     * Adapter position of the rating cell: 3 in grid mode, 2 otherwise; the layout manager
     * predicate also reads it.
     */
    private int ratePosition;
    private SerpAdapter serpAdapter;
    private RateRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    //
    // view
    //
    private MenuItem typeDisplayListMenuItem;
    private final SerpProvider serpProvider = Registry.registry().getSerpProvider();

    @Override
    protected NavigationBuilder buildNavigation() {
        // Each menu id is bound to its handler here: one toggles the display type, the other opens
        // the sort dialog.
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_search_result)
                .custom()
                .toolbarLogoRes(R.drawable.ic_logo_small_new)
                .menuRes(R.menu.base_menu_search_result, MenuActions.MenuActionItem
                                .item(
                                        R.id.typeDisplayListMenuItem,
                                        this::changeTypeDisplayList
                                ),
                        MenuActions.MenuActionItem
                                .item(
                                        R.id.sortMenuItem,
                                        this::sortMenuItemClick
                                )
                );
    }

    @Override
    protected void prepareToolbar(Toolbar toolbar) {
        super.prepareToolbar(toolbar);
        // Caches the menu item before setting its icon, because
        // setAppropriateStateForTypeDisplayListMenuItem dereferences it.
        typeDisplayListMenuItem = toolbar.getMenu().findItem(R.id.typeDisplayListMenuItem);
        setAppropriateStateForTypeDisplayListMenuItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
        // A load still running when the fragment restarts gets its progress bar back, unless init
        // has just started that load and requestFirst already showed it.
        if (!isRequestedInViewCreation && isLoading()) {
            tlpvProgress.setVisibility(View.VISIBLE);
        }
        if (isRequestedInViewCreation) {
            isRequestedInViewCreation = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    @Override
    protected void prepareBottomNavigation(AmruBottomNavigation bottomNavigation) {
        super.prepareBottomNavigation(bottomNavigation);
        bottomNavigation.customBehavior(new BottomNavigationBehavior());
    }

    @AfterViews
    void initDictionaries() {
        // Reads dictionaries only from the RoboSpice cache under this key; the listener gets this
        // fragment as its holder, whose putDictionaries stores what sortItems reads.
        spiceManager.getFromCache(DictionariesResponse.class,
                "dict.getDictionaries",
                0L,
                new DictionariesResponseListener(this));
    }

    @AfterViews
    void init() {
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));
        // The composite interactor passes each rating answer both to the condition and to
        // FragmentRatingInteractor, which clears the local copy.
        appRatingCondition = AmruShowRatingCondition.createWithFragmentEnterLimit(this, isRestoreState, 6);
        shouldShowRating = appRatingCondition.shouldShowRating();
        ratingInteractor = RatingInteractorCompositor.composite(appRatingCondition, new FragmentRatingInteractor());

        // The subclass supplies the header; it gets the current count and any dealer restored from
        // instance state, which may be null.
        headerItem = headerItem();
        headerItem.advertCount(getAdvertCount());
        initHeaderView(alphaDealerInfo);

        // The layout manager must exist before the adapter is attached, and its span predicate
        // reads ratePosition and the rating state.
        updateLayoutManager();

        // onDestroyView nulls the adapter, so a recreated view builds a new chain around the
        // adverts already held.
        if (adapter == null) {
            adapter = createAppropriateRateListAdapter();
        }

        // Requests only when nothing is loading and nothing is loaded; otherwise the held adverts
        // are shown again and the rating cell is re-evaluated.
        if (!isLoading() && advertItems.isEmpty()) {
            requestSerp();
            isRequestedInViewCreation = true;
        } else {
            updateRateVisibilityState();
        }
        listView.setAdapter(adapter);

        // Closing the comparison counter redraws the advert cells.
        ccvComparisonCount.setCloseAction(() -> serpAdapter.notifyDataSetChanged());
        ccvComparisonCount.setOnClickListener(view -> addFragment(new ComparisonFragment_()));
    }

    /**
     * Opens the single-choice sort dialog over the dictionary sort items; as the target fragment
     * with SORT_REQUEST_CODE, the chosen item returns through onResultSearchOrder.
     */
    void sortMenuItemClick() {
        AnalyticsSortOld.sortOpen();

        SingleSelectionItemDialog dialog =
                SingleSelectionItemDialog
                        .newInstance(
                                sortItems(),
                                currentSort(),
                                false,
                                getString(R.string.sorting),
                                SORT_EXTRA, true);
        dialog.setTargetFragment(this, SORT_REQUEST_CODE);
        dialog.show(getActivity().getSupportFragmentManager(), SORT_EXTRA);
    }

    /**
     * Moves the saved display type to its next value, persists it, reports it, then refreshes the
     * menu icon and rebuilds the list.
     */
    void changeTypeDisplayList() {
        DisplaySearchType displaySearchType =
                Registry.registry().getAppSettings().getDisplaySearchResultType().next();
        Registry.registry().getAppSettings().setDisplaySearchResultType(displaySearchType);
        analytics.getSearchResult().viewSearch(displaySearchType);

        setAppropriateStateForTypeDisplayListMenuItem();
        updateRecyclerView();
    }

    /**
     * Builds the advert adapter for the saved display type; tapping an advert opens the detail
     * pager with the current query and the tapped position. Certificates are requested in the
     * background and handed to this adapter instance when they arrive.
     */
    private RateRecyclerAdapter createAppropriateRateListAdapter() {
        DisplaySearchType searchType = Registry.registry().getAppSettings().getDisplaySearchResultType();
        SerpAdapter serpAdapter = new AdvertAdapter(
                advertItems,
                new DefaultAdvertActionListener(this,
                        getContext(),
                        Registry.registry().getFavoritesProvider(),
                        analytics) {
                    @Override
                    public void onAdvertClick(@NonNull Advert advert, int position) {
                        AdvertDetailPagerFragment fragment = new AdvertDetailPagerFragment();
                        fragment.setQuery(BaseSearchResultsFragment.this.query);
                        fragment.setPosition(position);
                        BaseSearchResultsFragment.this.addFragment(fragment);
                    }
                },
                this,
                headerItem,
                searchType,
                () -> chvComparisonHint.showMaxHint());

        serverApi.getCertificates(ExtendedRequestCallback.callback(serpAdapter::setCertificates));

        return createRateListAdapter(serpAdapter);
    }

    private RateRecyclerAdapter createRateListAdapter(SerpAdapter serpAdapter) {
        // Keeps the inner adapter for clear/add calls and recomputes ratePosition, so it matches
        // the current display type before the wrapper is built.
        this.serpAdapter = serpAdapter;
        ratePosition =
                Registry.registry().getAppSettings().getDisplaySearchResultType() == DisplaySearchType.GRID
                        ? 3 : 2;
        return new RateRecyclerAdapter<>(
                serpAdapter,
                this,
                ratingInteractor,
                ratePosition, R.layout.item_rate_streched);
    }

    private LinearLayoutManager layoutManagerFromSavedDisplayType() {
        // The span predicate flags the rating cell's position only while the rating is shown and
        // the list is non-empty.
        return SerpAdapter.layoutManagerFromSavedDisplayType(getContext(),
                pos -> shouldShowRating() && pos == ratePosition);
    }

    private void updateRecyclerView() {
        // The first fully visible position is read before the adapter and layout manager are
        // replaced, then scrolled back to with zero offset so the user keeps their place across
        // the switch.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        updateAdapter();
        updateLayoutManager();
        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0);
    }

    private void updateLayoutManager() {
        layoutManager = layoutManagerFromSavedDisplayType();
        // Grid spacing is added only in grid mode and removed in the other mode.
        if (Registry.registry().getAppSettings().getDisplaySearchResultType() == DisplaySearchType.GRID) {
            listView.addItemDecoration(serpGridSpacingDecoration);
        } else {
            listView.removeItemDecoration(serpGridSpacingDecoration);
        }
        listView.setLayoutManager(layoutManager);
    }

    private void updateAdapter() {
        adapter = createAppropriateRateListAdapter();
        updateRateVisibilityState();
        listView.setAdapter(adapter);
    }


    private void setAppropriateStateForTypeDisplayListMenuItem() {
        DisplaySearchType displaySearchType = Registry.registry().getAppSettings()
                .getDisplaySearchResultType();
        // The icon shows the type the next tap will switch to, not the current one.
        displaySearchType = displaySearchType.next();
        typeDisplayListMenuItem.setIcon(displaySearchType.getIconId());
    }

    @OnActivityResult(SORT_REQUEST_CODE)
    void onResultSearchOrder(Intent data) {
        // Data is null when the dialog closes without a result, so the sort order is left as it
        // was.
        if (data != null) {
            onOrderChanged(data);
        }
    }

    protected abstract void onOrderChanged(Intent data);

    /**
     * Starts loading page 0 and, when any of the kladdrs, brand or model parameters is non-null,
     * also fetches the dealer block.
     */
    public void requestSerp() {
        requestFirst();

        ServerApi.AlphaDealerRequestParams alphaDealerRequestParams = alphaDealerRequestParams();

        if (alphaDealerRequestParams.kladdrs() != null
                || alphaDealerRequestParams.brandId() != null
                || alphaDealerRequestParams.modelId() != null) {
            serverApi.getAlphaDealer(alphaDealerRequestParams.kladdrs(),
                    alphaDealerRequestParams.brandId(),
                    alphaDealerRequestParams.modelId(),
                    ExtendedRequestCallback.callback(alphaDealer -> {
                        // Stored for instance state; the header is updated only while the view
                        // exists, because onDestroyView nulls headerItem.
                        alphaDealerInfo = alphaDealer;
                        if (headerItem != null) {
                            initHeaderView(alphaDealer);
                        }

                        sendAnalytics(alphaDealer);
                    }));
        }
    }

    protected abstract ServerApi.AlphaDealerRequestParams alphaDealerRequestParams();

    /*
     * Analytics
     */
    private void sendAnalytics(AlphaDealer alphaDealer) {
        Statistic statistic = getInfoStatsShowDealerBlock(alphaDealer);
        if (statistic != null) {
            Registry.registry().getStatisticSender().send(statistic);
        }
    }

    /**
     * Returns the first statistic whose event type is "show" and whose target is "impr_alpha"; a
     * null dealer, null or empty stats, or no match gives null, which sendAnalytics skips.
     */
    public Statistic getInfoStatsShowDealerBlock(AlphaDealer alphaDealer) {
        if (alphaDealer == null) return null;

        ArrayList<Statistic> stats = alphaDealer.getStats();
        if (stats == null || stats.isEmpty()) return null;

        for (Statistic stat : stats) {
            if ("show".equals(stat.getEventType())
                    && "impr_alpha".equals(stat.getEventTarget())) {
                return stat;
            }
        }
        return null;
    }

    public void requestFirst() {
        requestFirst(query());
    }

    protected abstract Query query();

    /**
     * Resets paging to page 0 and replaces the stored query before loading; the progress view may
     * be null when no view exists.
     */
    protected void requestFirst(Query query) {
        if (tlpvProgress != null) {
            tlpvProgress.setVisibility(View.VISIBLE);
        }
        setCurrentPage(0L);
        this.query = query;

        requestMore();
    }

    private void requestMore() {
        // The page from getCurrentPage is copied into the query before each load, and the loading
        // flag blocks further paging until finishLoading.
        query.setPage(getCurrentPage());
        setLoading(true);
        serpProvider.load(
                query,
                callbackHolder.wrap(new AdvertListByQueryRequestListener(), RequestCallback.class));
    }

    @Override
    protected void setData(@NonNull AdvertList response) {
        // A response for page 0 is a fresh result: the rating cell is hidden and the old adverts
        // cleared before appending. Later pages only append. The rating state is then re-evaluated
        // against the new list.
        super.setData(response);
        if (response.getCurrentPage() == 0L) {
            adapter.hideRate();
            serpAdapter.clear();
        }
        headerItem.advertCount(getAdvertCount());
        serpAdapter.addAdverts(response.getAdverts());
        updateRateVisibilityState();
    }

    private void updateRateVisibilityState() {
        if (shouldShowRating()) {
            adapter.showRate();
        } else {
            adapter.hideRate();
        }
    }

    /**
     * The rating cell appears only while no rating answer has been given in this fragment and at
     * least one advert is loaded.
     */
    private boolean shouldShowRating() {
        return shouldShowRating && !advertItems.isEmpty();
    }

    @Override
    protected void onNotesUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLastCellVisible() {
        // Asks for the next page only when no load is running and the base reports more pages, so
        // repeated last-cell events while a page loads start no second request.
        if (!this.isLoading() && hasMorePage()) {
            requestMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops view-bound objects; init recreates them, and the null headerItem keeps a late
        // dealer response from touching the old header.
        typeDisplayListMenuItem = null;
        layoutManager = null;
        adapter = null;
        serpAdapter = null;
        headerItem = null;
    }

    private void initHeaderView(AlphaDealer alphaDealerInfo) {
        // A tap on the dealer in the header opens that dealer's adverts screen.
        headerItem.alphaDealer(alphaDealerInfo,
                (alphaDealer) -> addFragment(DealerAdvertsFragment_.builder().alphaDealer(alphaDealer).build()));
    }

    protected ArrayList<Item> sortItems() {
        // Returns an empty list until the cached dictionaries have been delivered.
        return dictionaries != null ? dictionaries.getSearchOrderList() : Lists.newArrayList();
    }

    protected abstract Item currentSort();

    protected abstract AlphaDealerHeaderItem headerItem();

    @Override
    public void putDictionaries(Dictionaries dictionaries) {
        this.dictionaries = dictionaries;
    }

    /**
     * Every rating answer (later, never or rated) turns off the local copy; the cell goes away at
     * the next visibility update.
     */
    private final class FragmentRatingInteractor implements RatingInteractor {

        @Override
        public void showRatingLater() {
            shouldShowRating = false;
        }

        @Override
        public void showRatingNever() {
            shouldShowRating = false;
        }

        @Override
        public void markRated() {
            shouldShowRating = false;
        }
    }

    /**
     * onRequestFinished calls finishLoading after the base handling, whatever the outcome; a null
     * successful response changes nothing.
     */
    private class AdvertListByQueryRequestListener extends ExtendedRequestCallback<AdvertList> {

        @Override
        public void onRequestFinished() {
            super.onRequestFinished();
            finishLoading();
        }

        @Override
        public void onSuccess(AdvertList response) {
            super.onSuccess(response);
            if (response != null) {
                analytics.getSearchResult().serpView(response.getAdverts());
                // The subscription title is kept in instance state before the new portion is
                // shown.
                subscriptionTitle = response.getSubscriptionTitle();
                showNewPortionData(response);
            }
        }

        @Override
        public void onFailure(ClearNetworkException exception) {
            // Failures get only the base callback's handling.
            super.onFailure(exception);
        }

    }
}
