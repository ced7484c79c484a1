/*
 * Shows search results for one saved subscription and manages that subscription from the results
 * screen. The subscription either arrives as an argument or is fetched by subscriptionId in
 * afterCreate. Once it is set, afterCreate runs again, subscribes to delete events for that
 * instance, and init starts the base search. The subscription's query drives the results, the
 * header request and the sort order. A matching delete event leads to onSubscriptionDeleted, which
 * shows a Snackbar and navigates back.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.content.Intent;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.service.DeleteSubscriptionHelper;
import ru.albenix.amru.ui.adapter.serp.AlphaDealerHeaderItem;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.analytics.AnalyticsSortOld;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.menu.actions.EditSubscriptionAction;
import ru.albenix.amru.utils.menu.actions.OnSubscriptionDeletedListener;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

import static ru.albenix.amru.net.clear.Registry.registry;
import static ru.albenix.amru.utils.menu.actions.AlertAction.createDelete;

@EFragment
public class SubscriptionResultFragment extends BaseSearchResultsFragment implements OnSubscriptionDeletedListener {
    /**
     * Read only when subscription is null; afterCreate then fetches the subscription with this id.
     */
    @FragmentArg
    int subscriptionId;
    /**
     * Null until injected or fetched, while query(), alphaDealerRequestParams() and onOrderChanged
     * dereference it.
     */
    @FragmentArg
    Subscription subscription;

    /**
     * Null means currentSort derives the sort from the query on its next call.
     */
    @InstanceState
    Item sortItem;

    //<editor-fold desc="ЖЦ фрагмента">
    @NonNull
    @Override
    protected NavigationBuilder buildNavigation() {
        // Marks bottom-bar item 1 as current and attaches the menu picked by login state together
        // with its actions.
        return super.buildNavigation()
                .currentBottomBarItem(1)
                .menuRes(subscriptionResultMenuRes(), subscriptionMenuAction());
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // The nested call made from the fetch callback runs super.afterCreate again and takes the
        // else branch, because the field is set by then.
        if (subscription == null) {
            // the subscription is loaded by id, then setup is repeated with it
            serverApi.getSubscriptionById(subscriptionId,
                    ExtendedRequestCallback.callback(subscription -> {
                        // Assigning before the nested afterCreate keeps that call from fetching a
                        // second time.
                        this.subscription = subscription;
                        afterCreate();
                        init();
                    }));

        } else {
            // Filters with == rather than equals, so only states carrying this exact instance
            // reach the listener, and they are delivered on uiScheduler.
            hold(registry().getDeleteSubscriptionsHelper().observe()
                    .filter(state -> state.getSubscription() == subscription)
                    .observeOn(uiScheduler)
                    .subscribe(state ->
                            DeleteSubscriptionHelper.reactOnAction(state, this)));
        }
    }

    @Override
    void init() {
        // onViewChanged calls init before a fetched subscription exists; the fetch callback calls
        // it again once the subscription is set.
        if (subscription != null)
            super.init();
    }
    //</editor-fold>

    @MenuRes
    private int subscriptionResultMenuRes() {
        // Authorized users get the full menu and others get the not_auth variant.
        return registry().getAuthorizer().isAuthorized() ?
                R.menu.menu_subscription_search_result
                :
                R.menu.menu_subscription_search_result_not_auth;
    }

    private MenuActions subscriptionMenuAction() {
        // The edit action reads the subscription when tapped: opened by id, it arrives after the
        // menu is built.
        return MenuActions.subscriptionMenu(
                () -> new EditSubscriptionAction(subscription, this).execute(),
                createDelete(getActivity(), () ->
                        registry().getDeleteSubscriptionsHelper().remove(subscription))
        );
    }

    @SuppressWarnings({"ConstantConditions", "unused"})
    @Override
    protected void onOrderChanged(Intent data) {
        // Requires an Item under sort_order in data and a loaded subscription.
        final Item searchOrder = (Item) data.getSerializableExtra("sort_order");
        // Writes the order into the subscription's query and caches it in sortItem, so currentSort
        // returns it directly.
        subscription.query().setSearchOrder(searchOrder.getId());
        sortItem = searchOrder;
        AnalyticsSortOld.sortActionBySearchOrderId(searchOrder.getId());

        // Reloads from the first page with the new order.
        requestFirst();
    }

    //<editor-fold desc="Переопределения базового класса">
    @Override
    protected AlphaDealerHeaderItem headerItem() {
        // Builds a new header item on every call.
        return new AlphaDealerHeaderItem();
    }

    @Override
    protected ServerApi.AlphaDealerRequestParams alphaDealerRequestParams() {
        // The query also serves as the request parameters, so this needs the subscription loaded.
        return subscription.query();
    }

    @Override
    protected Query query() {
        return subscription.query();
    }

    /**
     * Computed once from the query's search order and kept until the order changes. The field is saved with
     * instance state, so recreation keeps the chosen sort.
     */
    @Override
    protected Item currentSort() {
        //noinspection UnusedAssignment
        return sortItem = sortItem == null ? Item.item(query.getSearchOrder()) : sortItem;
    }
    //</editor-fold>

    @Override
    public View getProgressView() {
        return tlpvProgress;
    }

    @Override
    public void onSubscriptionDeleted(Subscription subscription) {
        // Anchored on the progress view, then back() leaves the deleted subscription's screen.
        Snackbar.make(tlpvProgress, R.string.menu_item_remove_subscription_success, Snackbar.LENGTH_SHORT).show();
        back();
    }
}
