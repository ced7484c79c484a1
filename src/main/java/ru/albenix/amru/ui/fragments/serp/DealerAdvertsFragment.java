/*
 * Shows the adverts of one dealer, passed in as a fragment argument, in a RecyclerView with a
 * dealer info header, and pages through them with a RoboSpice request whose manager runs between
 * onStart and onStop. init runs once the views exist and either queries page 0 or rebuilds the
 * adapter from the saved advertList. Reaching the last cell loads the next page unless a load is
 * running or hasMorePage says no. The menu item cycles the display type, which swaps both the
 * adapter and the layout manager and keeps the first fully visible row.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.AdvertListByDealerRequest;
import ru.albenix.amru.net.response.AdvertListResponse;
import ru.albenix.amru.ui.adapter.serp.AdvertAdapter;
import ru.albenix.amru.ui.adapter.serp.AlphaDealerInfoHeaderItem;
import ru.albenix.amru.ui.adapter.serp.DefaultAdvertActionListener;
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.fragments.BaseAdvertListFragment;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.decorations.SerpGridSpacingDecoration;
import ru.albenix.amru.utils.menu.MenuActions;

/**
 * Экран показа выдачи объявлений по объявлениям, для текущего дилера
 */
@EFragment
public class DealerAdvertsFragment extends BaseAdvertListFragment implements SerpAdapter.LastCellVisibleListener {

    /**
     * Gap between grid cells in dp, converted to pixels once when the decoration field is created.
     */
    private static final float ITEM_SPACE_DP = 10.0F;

    @ViewById
    RecyclerView dealerListView;

    @ViewById
    ComparisonCountView ccvComparisonCount;

    @ViewById
    ComparisonHintView chvComparisonHint;

    @FragmentArg
    AlphaDealer alphaDealer;

    /**
     * Saved and restored with the instance state, and handed to every adapter built here, so
     * adverts loaded earlier reach a new adapter after a type switch or a restore.
     */
    @InstanceState
    ArrayList<Advert> advertList = new ArrayList<>();

    /**
     * Starts from the app-wide display setting, read when the fragment object is constructed; a
     * restored value replaces it.
     */
    @InstanceState
    DisplaySearchType currentSearchType = Registry.registry().getAppSettings().getDisplaySearchResultType();
    /**
     * Set in onCreate when a saved bundle exists and never cleared, so every later init on this
     * instance takes the restore branch.
     */
    boolean isRestoreState = false;

    private LinearLayoutManager layoutManager;
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    private SerpAdapter adapter;
    private AlphaDealerInfoHeaderItem headerItem;
    private MenuItem typeDisplayListMenuItem;
    /**
     * One final instance is kept so updateLayoutManager can remove exactly the decoration it added
     * when leaving grid mode.
     */
    private final RecyclerView.ItemDecoration serpGridSpacingDecoration
            = new SerpGridSpacingDecoration((int) AndroidUtils.dp(ITEM_SPACE_DP));

    @Override
    protected NavigationBuilder buildNavigation() {
        // The menu item runs changeTypeDisplayList; its icon is set later, in prepareToolbar, once
        // the toolbar menu exists.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_dealer_adverts)
                .toolbarTitle(alphaDealer.getTitle())
                .menuRes(R.menu.menu_dealer_adverts, MenuActions.MenuActionItem.item(R.id.typeDisplayListMenuItem,
                        this::changeTypeDisplayList));
    }

    @Override
    protected void prepareToolbar(final Toolbar toolbar) {
        super.prepareToolbar(toolbar);
        // Looked up here because the menu only exists once the toolbar is prepared;
        // setAppropriateStateForTypeDisplayListMenuItem needs this field to be non-null.
        typeDisplayListMenuItem = toolbar.getMenu().findItem(R.id.typeDisplayListMenuItem);
        setAppropriateStateForTypeDisplayListMenuItem();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests only run while the manager is started, so loadMoreDate depends on this call
        // having happened.
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops objects tied to the destroyed view; with adapter null, both branches of the next
        // init build a new adapter.
        layoutManager = null;
        adapter = null;
        headerItem = null;
        typeDisplayListMenuItem = null;
    }

    @AfterViews
    void init() {
        headerItem = new AlphaDealerInfoHeaderItem();
        headerItem.alphaDealer(alphaDealer);
        // Sets the layout manager and grid spacing for currentSearchType before any adapter is
        // attached.
        updateLayoutManager();
        // On a fresh start the first page is queried. After a restore, the saved adverts are shown,
        // and the first page is queried again only when no adverts were saved.
        if (!isRestoreState) {
            if (adapter == null) {
                adapter = serpAdapterFromDisplayType();
                dealerListView.setAdapter(adapter);
                executeQuery();
            } else {
                // Reuses the existing adapter and the adverts it already holds, without sending a
                // new request.
                dealerListView.setAdapter(adapter);
            }
        } else {
            adapter = serpAdapterFromDisplayType();
            dealerListView.setAdapter(adapter);
            if (advertList.isEmpty()) {
                executeQuery();
            }
        }
    }

    @AfterViews
    void prepareCountView() {
        // The lambda reads the adapter field when it runs, so it refreshes whichever adapter is
        // current after a display-type switch.
        ccvComparisonCount.setCloseAction(() -> adapter.notifyDataSetChanged());
        ccvComparisonCount.setOnClickListener(view -> addFragment(new ComparisonFragment_()));
    }

    private void executeQuery() {
        // Resets paging to the first page and shows the progress view, so the response goes
        // through the clear branch in setData.
        setCurrentPage(0);
        tlpvProgress.setVisibility(View.VISIBLE);
        loadMoreDate();
    }

    private void loadMoreDate() {
        // The page number is read now, so the request fetches whatever page the base class holds
        // at this moment, for this dealer's id.
        spiceManager.execute(new AdvertListByDealerRequest(alphaDealer.getDealerId(),
                getCurrentPage()), new AdvertListByDealerRequestListener(getActivity()));
        // Marked as loading right after the request is queued, so onLastCellVisible does not send
        // a second request for the same page.
        setLoading(true);
    }

    @Override
    protected void setData(@NonNull AdvertList response) {
        super.setData(response);
        // A page 0 response replaces the list instead of adding to it. For example, after
        // executeQuery resets paging, the adapter is cleared and then filled with the new adverts.
        if(response.getCurrentPage() == 0){
            adapter.clear();
        }
        adapter.addAdverts(response.getAdverts());
    }

    @Override
    public void onLastCellVisible() {
        // Example: while one page is loading, reaching the end again does nothing; once loading
        // has ended and hasMorePage is true, the next request goes out.
        if (!isLoading() && hasMorePage()) {
            loadMoreDate();
        }
    }

    @Override
    protected void screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_dealer));
    }

    @Override
    protected void onNotesUpdated() {
        adapter.notifyDataSetChanged();
    }

    final void changeTypeDisplayList() {
        // Moves to the next display type; the icon then shows the type after that one, which is
        // what the next tap switches to.
        currentSearchType = currentSearchType.next();
        setAppropriateStateForTypeDisplayListMenuItem();
        updateRecyclerView();
    }

    private void setAppropriateStateForTypeDisplayListMenuItem() {
        // Shows the icon of the type a tap would switch to, not the current type.
        typeDisplayListMenuItem.setIcon(currentSearchType.next().getIconId());
    }

    private void updateRecyclerView() {
        // Read before the swap because the new layout manager starts with no scroll position of
        // its own; the row is scrolled back into place at zero offset.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        updateAdapter();
        updateLayoutManager();
        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0);
    }

    private void updateAdapter() {
        adapter = serpAdapterFromDisplayType();
        dealerListView.setAdapter(adapter);
    }

    private SerpAdapter serpAdapterFromDisplayType() {
        // A new listener and adapter are built on each call; the last argument shows the
        // comparison limit hint when the adapter invokes it.
        DefaultAdvertActionListener listener = new DefaultAdvertActionListener(this,
                getContext(),
                Registry.registry().getFavoritesProvider(), analytics);
        return new AdvertAdapter(advertList,
                                 listener,
                                 this, headerItem, currentSearchType,
                                 () -> chvComparisonHint.showMaxHint());
    }

    private void updateLayoutManager() {
        layoutManager = SerpAdapter.layoutManagerFrom(getContext(), currentSearchType);
        // Only grid mode gets spacing. Other modes remove it, which does nothing if it was never
        // added.
        if (currentSearchType == DisplaySearchType.GRID) {
            dealerListView.addItemDecoration(serpGridSpacingDecoration);
        } else {
            dealerListView.removeItemDecoration(serpGridSpacingDecoration);
        }
        dealerListView.setLayoutManager(layoutManager);
    }

    /**
     * Routes RoboSpice results back to the paging logic: a failure calls finishLoading, and a
     * success passes the advert list to showNewPortionData, each after the base listener's own
     * handling.
     */
    private class AdvertListByDealerRequestListener extends MessageRequestListener<AdvertListResponse> {

        public AdvertListByDealerRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            finishLoading();
        }

        @Override
        public void onRequestSuccess(AdvertListResponse response) {
            super.onRequestSuccess(response);
            showNewPortionData(response.getAdvertList());
        }
    }

}
