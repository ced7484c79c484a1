/*
 * Shows the search results for the shared search options and lets the user open the filter, change
 * the sort order, switch seller tabs and subscribe to or unsubscribe from the current query. The
 * base class runs the requests and reads its inputs from query(), currentSort() and
 * alphaDealerRequestParams(), all of which read the SearchOptions singleton. The subscribe menu
 * item mirrors whether the subscription repository holds the current query. Deletions go through
 * the registry's delete helper, whose states come back on the UI scheduler to
 * onSubscriptionDeleted. A tab selection rebuilds the query with the chosen seller and reloads the
 * first page unless the query already matches that tab.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;

import ru.albenix.amru.R;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.db.repositories.SubscriptionRepository;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.service.DeleteSubscriptionHelper;
import ru.albenix.amru.ui.adapter.serp.AlphaDealerHeaderItem;
import ru.albenix.amru.ui.adapter.serp.AlphaDealerHeaderItemWithTabs;
import ru.albenix.amru.ui.fragments.CreateSubscriptionFragment_;
import ru.albenix.amru.ui.fragments.FilterFragment_;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.analytics.AnalyticsSortOld;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.menu.actions.AlertAction;
import ru.albenix.amru.utils.menu.actions.MenuAction;
import ru.albenix.amru.utils.menu.actions.OnSubscriptionDeletedListener;

@EFragment
public class SearchResultsFragment extends BaseSearchResultsFragment implements OnSubscriptionDeletedListener {

    /**
     * Found in prepareToolbar and cleared in onDestroyView, so the two menu-state setters do
     * nothing while no toolbar is bound.
     */
    MenuItem subscribeMenuItem;
    /**
     * This is the same shared instance everywhere, so setSearchOrder and setSeller here change
     * state that any other reader of getInstance also sees.
     */
    SearchOptions searchOptions;
    /**
     * Kept in saved state so the scale-up animation plays only on the first view creation; after a
     * restore the button is just made visible.
     */
    @InstanceState
    boolean fabShowedOnce;

    public SearchResultsFragment() {
        searchOptions = SearchOptions.getInstance();
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // Helper states are delivered on the UI scheduler because reactOnAction may call back into
        // this listener, which changes the menu item.
        hold(Registry.registry().getDeleteSubscriptionsHelper().observe()
                .observeOn(uiScheduler)
                .subscribe(state -> DeleteSubscriptionHelper.reactOnAction(state, SearchResultsFragment.this)));
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        // Binds the subscribe menu id to subscribeMenuItemClick, so the toolbar menu and the
        // options-item path both reach the same toggle.
        return super.buildNavigation()
                .toolbarNavigationIcon(2)
                .currentBottomBarItem(0)
                .menuRes(0, R.menu.menu_search_result, new MenuActions.MenuActionItem[]{
                        MenuActions.MenuActionItem.item(R.id.subscribeMenuItem, () -> subscribeMenuItemClick())});
    }

    @Override
    protected void prepareToolbar(Toolbar toolbar) {
        super.prepareToolbar(toolbar);
        // The item can only be found after super has set up the toolbar menu, and its title and
        // icon are synced right away to the repository state.
        subscribeMenuItem = toolbar.getMenu().findItem(R.id.subscribeMenuItem);
        updateSubscribeMenuItem();
    }

    @AfterViews
    void prepareFAB() {
        // Runs after init from the view binding, so filterButton is already bound when it is
        // checked.
        if (!fabShowedOnce) {
            fabShowedOnce = true;
            showAnimationFAB();
        } else {
            filterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void init() {
        super.init();
        // The cast expects the tabbed header that headerItem() below creates.
        AlphaDealerHeaderItemWithTabs headerItem = (AlphaDealerHeaderItemWithTabs) this.headerItem;
        // Sellers are handed over before setActualTab, so the tabs have the dictionary entries
        // when the selected tab is set.
        headerItem.sellers(sellers());
        setActualTab();
    }

    public SearchResultsFragment autoOpenFilter() {
        // Returns this for chaining after construction; the filter opens 500 ms later with
        // fromUser false, unlike the button path.
        uiExecutor.executeDelayed(500L, () -> openFilter(false));
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps later subscription callbacks from touching a menu item of a
        // destroyed toolbar.
        subscribeMenuItem = null;
    }

    @Override
    protected void onOrderChanged(Intent data) {
        // The extra may be missing, so the stored order can become null; analytics fires only for
        // a non-null order, while the first page reloads in both cases.
        Item searchOrder = (Item) data.getSerializableExtra("sort_order");
        searchOptions.setSearchOrder(searchOrder);
        if (searchOrder != null)
            AnalyticsSortOld.sortActionBySearchOrderId(searchOrder.getId());
        requestFirst();
    }

    @Click(R.id.filterButton)
    public void onFilterBtnClick() {
        openFilter(true);
    }

    private void openFilter(boolean fromUser) {
        analytics.getSearchResult().editSearch();
        // The filter gets only the first seller of the current query, plus the query itself.
        Fragment filterFragment = FilterFragment_.builder()
                .selectedSeller(querySeller())
                .serpActualQuery(query)
                .fromUser(fromUser)
                .build();
        // Setting this as target lets the filter fragment reach this fragment.
        filterFragment.setTargetFragment(this, 0);
        addFragment(filterFragment);
    }

    private String querySeller() {
        // Gives null when there is no query, no seller list or an empty one; otherwise the first
        // seller, e.g. ["3","1"] gives "3".
        if (query != null && query.getSellers() != null && !query.getSellers().isEmpty()) {
            return query.getSellers().get(0);
        }
        return null;
    }

    //-- subscribe menu item
    @OptionsItem(R.id.subscribeMenuItem)
    void subscribeMenuItemClick() {
        SubscriptionRepository repository = RepositoryFactory.getInstance().getSubscriptionRepository();
        // Toggle: a query that is already subscribed asks to unsubscribe, any other opens the
        // creation page.
        if (repository.hasSubscription(query)) {
            performUnsubscription();
        } else {
            openAddSubscriptionPage();
        }
    }

    void openAddSubscriptionPage() {
        analytics.getSubscription().start();
        Fragment createSubsFragment = CreateSubscriptionFragment_.builder()
                .subscriptionTitle(subscriptionTitle)
                .build();
        createSubsFragment.setTargetFragment(this, 0);
        addFragment(createSubsFragment);
    }

    void performUnsubscription() {
        // The subscription is built from the query before the dialog opens and captured by the
        // action; the menu is updated only later, when the helper stream observed in afterCreate
        // reports the deletion.
        Subscription subscription = RepositoryFactory.getInstance().getSubscriptionRepository().fromQuery(query);
        MenuAction deleteSubscriptionAction = () -> Registry.registry()
                .getDeleteSubscriptionsHelper()
                .remove(subscription);
        AlertAction.createUnsubscribe(getActivity(), deleteSubscriptionAction, subscriptionTitle).execute();
    }

    @Override
    protected void showNewPortionData(AdvertList response) {
        super.showNewPortionData(response);
        // Each loaded page calls this, but showAnimationFAB animates only when the button is still
        // GONE.
        showAnimationFAB();
    }

    @Override
    protected AlphaDealerHeaderItem headerItem() {
        return new AlphaDealerHeaderItemWithTabs(new OnSellerTabSelectedListener());
    }

    //-- provided
    @Override
    protected ServerApi.AlphaDealerRequestParams alphaDealerRequestParams() {
        return searchOptions;
    }

    @Override
    protected Query query() {
        return searchOptions.toQuery();
    }

    @Override
    protected Item currentSort() {
        return searchOptions.getSearchOrder();
    }

    @Override
    public View getProgressView() {
        return tlpvProgress;
    }

    //-- OnSubscriptionDeletedListener
    @Override
    public void onSubscriptionDeleted(Subscription subscription) {
        toUnsubscribedMenuItem();
    }

    private void setActualTab() {
        AlphaDealerHeaderItemWithTabs headerItem = (AlphaDealerHeaderItemWithTabs) this.headerItem;
        // A stored query takes priority; without one, the tab comes from the seller kept in the
        // search options.
        if (query != null)
            headerItem.actualTab(query);
        else
            headerItem.actualTab(searchOptions.getSeller());
    }

    private void showAnimationFAB() {
        if (filterButton.getVisibility() == View.GONE) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up));
        }
    }

    //-- subscription
    private void updateSubscribeMenuItem() {
        // Falls back to a query built from the options when none is stored yet.
        Query query = this.query == null ? query() : this.query;
        SubscriptionRepository repository = RepositoryFactory.getInstance().getSubscriptionRepository();
        if (repository.hasSubscription(query)) {
            toSubscribedMenuItem();
        } else {
            toUnsubscribedMenuItem();
        }
    }

    private void toSubscribedMenuItem() {
        if (subscribeMenuItem != null) {
            subscribeMenuItem.setTitle(R.string.menu_item_unsubscribe);
            subscribeMenuItem.setIcon(R.drawable.ic_subscribed);
        }
    }

    private void toUnsubscribedMenuItem() {
        if (subscribeMenuItem != null) {
            subscribeMenuItem.setTitle(R.string.menu_item_subscribe);
            subscribeMenuItem.setIcon(R.drawable.ic_not_subscribed);
        }
    }

    private List<Item> sellers() {
        // Returns an empty list while dictionaries are missing, so getItemById then finds nothing.
        return dictionaries != null ? dictionaries.getSellers() : Lists.<Item>newArrayList();
    }

    private class OnSellerTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            Item seller;
            // Position 1 looks up seller id "1" and position 2 id "3"; every other position,
            // including 0, means no seller filter.
            switch (position) {
                case 1:
                    analytics.getSearchResult().searchSellerSelect("private");
                    // The lookup returns null when the dictionaries lack the id, and the tab then
                    // behaves like the all-sellers tab.
                    seller = getItemById("1");
                    break;
                case 2:
                    analytics.getSearchResult().searchSellerSelect("dealer");
                    seller = getItemById("3");
                    break;
                default:
                    analytics.getSearchResult().searchSellerSelect("all");
                    seller = null;
                    break;
            }
            // если alpha dealer запрос, то не создавать новый.
            Query query = SearchResultsFragment.this.query == null ? query() : SearchResultsFragment.this.query;
            List<String> sellers = query.getSellers();
            // No request is made when no seller is chosen and the query has none, when the query
            // has exactly that one seller, or when the chosen seller has an empty id and the
            // query's dealers equal "1"; e.g. sellers ["3"] with tab 2 is skipped, while sellers
            // ["3"] with tab 1 reloads.
            if ((seller == null && sellers == null) || (sellers != null && seller != null && sellers.size() == 1 && Objects.equal(sellers.get(0), seller.getId()))
                    || (seller != null && TextUtils.isEmpty(seller.getId()) && Objects.equal(query.getDealers(), "1"))) {
                // do nothing
            } else {
                requestFirst(seller);
                // The seller in the shared options is cleared once the request is made, so
                // setActualTab's fallback no longer reads it.
                searchOptions.setSeller(null);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        private Item getItemById(String id) {
            for (Item item : sellers()) {
                // An empty id matches an item whose id is empty or null, any other id must be
                // equal, and the first match wins.
                if ((TextUtils.isEmpty(id) && TextUtils.isEmpty(item.getId())) || Objects.equal(item.getId(), id)) {
                    return item;
                }
            }
            return null;
        }

        private void requestFirst(Item seller) {
            // The query is rebuilt from the options and not taken from the stored query; only its
            // seller is replaced before the first page is requested.
            Query query = query();
            query.setSeller(seller);
            SearchResultsFragment.this.requestFirst(query);
        }
    }

    public void showSubscriptionCreatedAlert() {
        // The hint is posted through uiExecutor; chvComparisonHint is the view bound in
        // onViewChanged.
        uiExecutor.execute(() -> {
            chvComparisonHint.showHint(R.drawable.ic_heart_happy, R.string.subscription_saved);
        });
    }
}
