/*
 * Shows the user's subscriptions in a paged, pull-to-refresh list, wrapped in a rating adapter
 * that can add a rating prompt. When the authorizer reports an authorized user, page 0 is loaded
 * through the RoboSpice manager (started in onStart, stopped in onStop), and later pages load as
 * the user scrolls to the end. Otherwise the list comes from the local subscription repository.
 * Both request paths share the page, fullDownloaded and isLoading fields and go through
 * UserSubscriptionsListener, which returns the screen to idle and marks the list complete when a
 * short page arrives. When opened with a confirmation hash and a subscription id, the fragment
 * confirms that subscription, sending an unauthorized user to registration first and finishing the
 * activity on failure.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.octo.android.robospice.SpiceManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.UserSubscriptionsRequest;
import ru.albenix.amru.net.response.UserSubscriptionsResponse;
import ru.albenix.amru.service.DeleteSubscriptionHelper;
import ru.albenix.amru.service.IAuthorizer;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.adapter.RateRecyclerAdapter;
import ru.albenix.amru.ui.adapter.subscriptions.SubscriptionAdapter;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.fragments.serp.SubscriptionResultFragment_;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.PreferencesApp;
import ru.albenix.amru.utils.ViewUtils;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.menu.actions.AlertAction;
import ru.albenix.amru.utils.menu.actions.EditSubscriptionAction;
import ru.albenix.amru.utils.menu.actions.MenuAction;
import ru.albenix.amru.utils.menu.actions.OnSubscriptionDeletedListener;
import ru.albenix.amru.utils.rating.AmruShowRatingCondition;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment(R.layout.fragment_subscriptions)
public class SubscriptionsFragment extends NavigationFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        SubscriptionAdapter.AdapterObserver,
        SubscriptionAdapter.OnItemClickListener,
        SubscriptionAdapter.OnItemOverflowClickListener,
        OnSubscriptionDeletedListener {

    /**
     * Request code for the RegistrationActivity launched by checkConfirmation; onAuthResult is
     * bound to it.
     */
    public static final int REQUEST_CODE_AUTH = 221;

    /**
     * A confirmation runs only when this is non-null and subscriptionId is non-zero.
     */
    @FragmentArg
    String confirmationHash;

    /**
     * Zero means there is no subscription to confirm.
     */
    @FragmentArg
    int subscriptionId;

    @ViewById
    RecyclerView listView;

    @ViewById
    ActionMessageView emptyLayout;

    @ViewById
    TrafficLightProgressView tlpvProgress;

    @ViewById
    SwipeRefreshLayout swipeToRefresh;

    private SubscriptionAdapter adapter;
    /**
     * This is the adapter set on the RecyclerView, so its item count and its showRate/hideRate
     * calls cover the subscription items plus any rating item.
     */
    private RateRecyclerAdapter<SubscriptionAdapter.SubscriptionViewHolder> rateAdapter;

    /**
     * Index of the last requested page, starting at zero; onRefresh resets it, and the scroll
     * listener increments it before each requestPage.
     */
    @InstanceState
    int page;
    /**
     * Set when a page returns fewer than PAGE_SIZE items, which stops scroll-triggered loading
     * until onRefresh clears it.
     */
    @InstanceState
    boolean fullDownloaded;
    /**
     * Set by every request and cleared in toIdleState, so the scroll listener never starts a
     * second page while one is in flight.
     */
    private boolean isLoading;
    private LinearLayoutManager layoutManager;
    private boolean isRestoreState;
    private boolean shouldShowRating;

    private final IAuthorizer authorizer = Registry.registry().getAuthorizer();
    /**
     * Every execute call depends on this manager being started, which happens in onStart.
     */
    private final SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the @AfterViews methods run, for the rating condition;
        // page and fullDownloaded come back from instance state.
        isRestoreState = savedInstanceState != null;
    }

    @Override public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    @Override protected void afterCreate() {
        super.afterCreate();

        // Delivers each delete helper event on uiScheduler to reactOnAction, with this fragment as
        // the OnSubscriptionDeletedListener.
        hold(
                Registry.registry()
                        .getDeleteSubscriptionsHelper()
                        .observe()
                        .observeOn(uiScheduler)
                        .subscribe(
                                it -> DeleteSubscriptionHelper.reactOnAction(it, this)
                        )
        );
    }

    @AfterViews
    void init() {
        // The rating decision is computed once here, and every later showRate/hideRate choice
        // reuses shouldShowRating.
        AmruShowRatingCondition appRatingCondition = AmruShowRatingCondition.createWithFragmentEnterLimit(this, isRestoreState, 1);
        shouldShowRating = appRatingCondition.shouldShowRating();

        adapter = new SubscriptionAdapter(this, this, this);
        rateAdapter = new RateRecyclerAdapter<>(adapter, this, appRatingCondition);

        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(rateAdapter);

        if (PreferencesApp.isAuthUser()) {
            listView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Only a downward scroll loads more, and only while more pages may
                            // exist and no request is running.
                            if (dy > 0 && !fullDownloaded && !isLoading) {
                                int visibleItemCount = layoutManager.getChildCount();
                                int totalItemCount = layoutManager.getItemCount();
                                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                                // For example, with 5 visible children, the first visible position
                                // at 15 and 20 items in total, 5 + 15 = 20 is at least 20, so the
                                // next page is requested.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // The pre-increment stores the index being fetched in page
                                    // before the request starts.
                                    requestPage(++page);
                                }
                            }
                        }
                    }
            );
        }

        // The empty-state action opens search only when the host is MainActivity; in any other
        // host it does nothing.
        emptyLayout.actionClickListener(
                view -> {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.openSearchScreen();
                    }
                }
        );

        swipeToRefresh.setColorSchemeResources(R.color.t_primary, R.color.t_secondary);

        // Loads on first creation, and after a restore only when the adapter holds no items.
        if (! isRestoreState || adapter.getItemCount() == 0) {
            if (authorizer.isAuthorized()) {
                // The refresh listener is registered only in this authorized branch, so the
                // repository-backed list is never refreshed by swiping.
                swipeToRefresh.setOnRefreshListener(this);
                // The progress view stays shown and swiping stays disabled until the listener's
                // onRequestFinish calls toIdleState.
                toLoadingState();
                onRefresh();
            } else {
                List<Subscription> subs = RepositoryFactory.getInstance().getSubscriptionRepository().getAllSubs();
                adapter.update(subs);
                // An empty local list leaves the rating item as it is.
                if (!subs.isEmpty()) {
                    if (shouldShowRating) {
                        rateAdapter.showRate();
                    } else {
                        rateAdapter.hideRate();
                    }
                }
            }
        }
    }

    @AfterViews
    void checkConfirmation() {
        if (confirmationHash != null && subscriptionId != 0) {
            if (! authorizer.isAuthorized()) {
                // The result comes back through onAuthResult.
                startActivityForResult(new Intent(getActivity(), RegistrationActivity.class), REQUEST_CODE_AUTH);
            } else {
                confirmSubscription();
            }
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        layoutManager = null;
        adapter = null;
        rateAdapter = null;
    }

    @OnActivityResult(REQUEST_CODE_AUTH)
    protected void onAuthResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Re-runs the check so that a user who is now authorized goes on to
            // confirmSubscription.
            checkConfirmation();
        } else {
            finishWithWrongAuth();
        }
    }

    private void confirmSubscription() {
        toLoadingState();
        // On success, shows a snackbar and reloads the list, and that reload's listener ends the
        // loading state; on failure, shows a toast and finishes the host activity.
        serverApi.confirmSubscription(subscriptionId, confirmationHash,
                ExtendedRequestCallback.callback(
                        success -> {
                            if (success) {
                                ViewUtils.showSnackbar(getView(), R.string.subscription_confirmation_success);
                                onRefresh();
                            } else {
                                finishWithToast((R.string.subscription_confirmation_fail));
                            }
                        }
                )
        );
    }

    private void finishWithWrongAuth() {
        // The message depends on whether the user counts as authorized after registration returned
        // a non-OK result.
        finishWithToast(
                authorizer.isAuthorized() ? R.string.error_wrong_auth : R.string.error_no_auth
        );
    }

    private void finishWithToast(@StringRes int message) {
        ViewUtils.showToast(message);
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override protected void screenAnalytics() {
        super.screenAnalytics();
        AnalyticsScreen.displayedScreen(R.string.analytics_subscription);
    }

    @Override
    public void onRefresh() {
        // Resetting page and fullDownloaded lets scroll loading resume from the first page, and
        // isLoading blocks the scroll listener until this request finishes.
        page = 0;
        fullDownloaded = false;
        isLoading = true;
        spiceManager.execute(new UserSubscriptionsRequest(page), new UserSubscriptionsListener() {
            @Override public void onRequestSuccess(UserSubscriptionsResponse userSubscriptionsResponse) {
                super.onRequestSuccess(userSubscriptionsResponse);
                listView.scrollToPosition(0);
                // update replaces the list contents, while requestPage appends with add.
                adapter.update(userSubscriptionsResponse.subscriptions());
            }
        });
    }

    private void requestPage(int page) {
        isLoading = true;
        spiceManager.execute(new UserSubscriptionsRequest(page), new UserSubscriptionsListener() {
            @Override public void onRequestSuccess(UserSubscriptionsResponse userSubscriptionsResponse) {
                super.onRequestSuccess(userSubscriptionsResponse);
                // An empty page changes nothing in the list, although the base listener has
                // already marked it fully downloaded.
                if(!userSubscriptionsResponse.subscriptions().isEmpty()) {
                    adapter.add(userSubscriptionsResponse.subscriptions());
                }
            }
        });
    }

    @Override public void onItemClick(View view, Subscription subscription) {
        addFragment(
                SubscriptionResultFragment_.builder()
                    .subscription(subscription)
                    .build()
        );
    }

    @Override public void onItemOverflowClick(View view, Subscription subscription) {
        // Removal goes through the shared delete helper, whose event reaches this fragment through
        // the stream subscribed in afterCreate.
        MenuAction deleteSubscriptionAction = () -> Registry.registry().getDeleteSubscriptionsHelper().remove(subscription);

        MenuActions actions = MenuActions.subscriptionMenu(
                new EditSubscriptionAction(subscription, this),
                AlertAction.createDelete(getActivity(), deleteSubscriptionAction)
        );

        PopupMenu menu = new PopupMenu(view.getContext(), view);
        // The menu resource depends on PreferencesApp.isAuthUser, and the same MenuActions object
        // handles clicks from either menu.
        if (PreferencesApp.isAuthUser()) {
            menu.inflate(R.menu.menu_subscription_search_result);
        } else {
            menu.inflate(R.menu.menu_subscription_search_result_not_auth);
        }
        menu.setOnMenuItemClickListener(actions);
        menu.show();
    }

    @Override public View getProgressView() {
        return tlpvProgress;
    }

    @Override public void onSubscriptionDeleted(Subscription subscription) {
        adapter.delete(subscription);
    }

    /**
     * Called by the adapter when it has no items; it hides the rating item so only the empty
     * layout shows.
     */
    @Override public void onListEmpty() {
        rateAdapter.hideRate();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void toLoadingState() {
        isLoading = true;
        tlpvProgress.setVisibility(View.VISIBLE);
        swipeToRefresh.setEnabled(false);
    }

    private void toIdleState() {
        isLoading = false;
        tlpvProgress.setVisibility(View.GONE);
        swipeToRefresh.setEnabled(true);
        // Also stops the pull-to-refresh spinner after a swipe-started refresh.
        swipeToRefresh.setRefreshing(false);
    }

    /**
     * Shared base for both requests; subclasses must call super.onRequestSuccess to get the
     * completeness check and the rating toggle.
     */
    private abstract class UserSubscriptionsListener extends MessageRequestListener<UserSubscriptionsResponse> {
        public UserSubscriptionsListener() {
            super(getActivity());
        }

        @Override public void onRequestFinish() {
            toIdleState();
        }

        @Override public void onRequestSuccess(UserSubscriptionsResponse userSubscriptionsResponse) {
            super.onRequestSuccess(userSubscriptionsResponse);

            // a page shorter than the page size means there is nothing more to load
            if (userSubscriptionsResponse.subscriptions().size() < UserSubscriptionsRequest.PAGE_SIZE) {
                fullDownloaded = true;
            }

            // As in init, an empty response leaves the rating item unchanged.
            if (!userSubscriptionsResponse.subscriptions().isEmpty()) {
                if (shouldShowRating) {
                    rateAdapter.showRate();
                } else {
                    rateAdapter.hideRate();
                }
            }

        }
    }

}
