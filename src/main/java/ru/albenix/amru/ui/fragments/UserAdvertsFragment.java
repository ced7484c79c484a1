/*
 * Shows the signed-in user's own adverts in a list and lets them edit, delete, publish, pause,
 * renew and promote each one through network requests run by a RoboSpice SpiceManager. The manager
 * is started in onStart and stopped in onStop. Long-running loads and deletes store a random cache
 * key and a running flag in saved instance state, so after the fragment is recreated onStart can
 * reattach a listener or read the stored result from the cache. Most successful changes end by
 * calling executeUserAdvertsQuery, which refills advertList in place and redraws the list, empty
 * layout and actualize button.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Fault;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.ActualizeAllAdsRequest;
import ru.albenix.amru.net.request.DeleteAdvertRequest;
import ru.albenix.amru.net.request.PublishAdvertRequest;
import ru.albenix.amru.net.request.RecurringByServiceDisabledRequest;
import ru.albenix.amru.net.request.RecurringByServiceEnabledRequest;
import ru.albenix.amru.net.request.UnPublishAdvertRequest;
import ru.albenix.amru.net.request.UserAdvertsRequest;
import ru.albenix.amru.net.response.BooleanResponse;
import ru.albenix.amru.net.response.RecurringByServiceResponse;
import ru.albenix.amru.net.response.ResultResponse;
import ru.albenix.amru.net.response.UserAdvertsListResponse;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.adapter.RateListAdapter;
import ru.albenix.amru.ui.adapter.UserAdvertListAdapter;
import ru.albenix.amru.ui.dialog.FaultsDialog;
import ru.albenix.amru.ui.fragments.advertdetail.UserAdvertDetailFragment_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.FavoriteWidget;
import ru.albenix.amru.ui.listener.OnUserAdvertActionListener;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.UserAdvertsHeaderView;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.analytics.AnalyticsSale;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.rating.AmruShowRatingCondition;

@EFragment
public class UserAdvertsFragment extends NavigationFragment {

    /**
     * Serves two purposes: it is the Intent extra key that carries the chosen Fault back from
     * FaultsDialog, and it is the dialog's fragment tag.
     */
    private static final String FAULTS_EXTRA = "faults_extra";
    private static final int FAULTS_REQUEST_CODE = 155;

    @ViewById
    Button btnActualizeAds;
    @ViewById
    ListView listView;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    ActionMessageView emptyLayout;

    /**
     * True from executeDeleteAdvertQuery until the delete listener finishes. Because it is saved
     * in instance state, onStart knows to reattach a listener under deleteRequestKey after the
     * fragment is recreated.
     */
    @InstanceState
    boolean deleteRequestRuns = false;
    /**
     * True from executeUserAdvertsQuery until AdvertListByQueryRequestListener.onRequestFinish.
     * restoreState reads it to decide whether to show the progress view instead of the list.
     */
    @InstanceState
    boolean getAdvertsRequestRuns = false;
    /**
     * Set by init when it has just started a load with its own listener attached, so the onStart
     * that follows does not attach a second listener and deliver the result twice. onStart clears
     * it again, so later restarts do reattach.
     */
    @InstanceState
    boolean isRequestedInViewCreation = false;
    /**
     * A fresh UUID for each delete. The same key is given to execute, addListenerIfPending and
     * getFromCache, so all three refer to one request.
     */
    @InstanceState
    String deleteRequestKey = null;
    /**
     * A fresh UUID for each list load, used as the cache key in the same way as deleteRequestKey.
     */
    @InstanceState
    String advertsQueryKey = null;
    /**
     * Passed to UserAdvertListAdapter when it is built. setData clears and refills this same list,
     * then calls notifyDataSetChanged on the adapter.
     */
    @InstanceState
    ArrayList<Advert> advertList = new ArrayList<>();
    /**
     * Remembers which advert the delete menu item was chosen for, so the fault picked in the
     * dialog can be sent with that advert's id once the dialog returns.
     */
    @InstanceState
    Advert currentAdvert;

    /**
     * Requests run only between spiceManager.start in onStart and shouldStop in onStop. Listeners
     * from an earlier instance are reattached in onStart.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    private UserAdvertsHeaderView headerView;

    private RateListAdapter adapter;

    /**
     * Set in onCreate whenever a saved Bundle exists. init reads it to choose between loading
     * fresh data and rebuilding from restored state, and it is also given to the rating condition.
     */
    boolean isRestoreState = false;
    /**
     * Worked out once in init. setData shows the rating row only when this is true and the
     * response holds at least one advert.
     */
    boolean shouldShowRating;

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_user_adverts)
                                          .toolbarTitleRes(R.string.title_user_adverts);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must run before the addListenerIfPending calls below, which need a started manager.
        spiceManager.start(getActivity());

        if (deleteRequestRuns) {
            spiceManager.addListenerIfPending(ResultResponse.class, deleteRequestKey, new DeleteAdvertRequestListener(getActivity()));
        }
        // Skipped right after init has started a load, because that call already attached
        // AdvertListByQueryRequestListener.
        if (getAdvertsRequestRuns && !isRequestedInViewCreation) {
            spiceManager.addListenerIfPending(UserAdvertsListResponse.class, advertsQueryKey, new AdvertListByQueryRequestListener(getActivity()));
        }
        isRequestedInViewCreation = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null Bundle means the system is recreating this fragment, and the @InstanceState
        // fields have been restored.
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    @AfterViews
    void init() {
        // The limit of 1 and the restore flag are given to the condition that shouldShowRating is
        // taken from below.
        AmruShowRatingCondition appRatingCondition = AmruShowRatingCondition.createWithFragmentEnterLimit(this, isRestoreState, 1);
        shouldShowRating = appRatingCondition.shouldShowRating();
        // The same click listener serves the header button and the empty layout's action. It does
        // nothing unless the host is MainActivity.
        View.OnClickListener addAdvertClickListener = view -> {
            if (getActivity() instanceof MainActivity) {
                analytics.getSale().button(AnalyticsSale.ButtonFrom.USER_ADVERTS);
                MainActivity activity = (MainActivity) getActivity();
                activity.openAddAdvertScreen();
            }
        };
        // A new header is created on every view creation because onDestroyView drops the old one
        // and the ListView itself is new.
        headerView = new UserAdvertsHeaderView(getActivity());
        headerView.setAddAdvertClickListener(addAdvertClickListener);
        emptyLayout.actionClickListener(addAdvertClickListener);
        // Three cases. A first start with no adapter adds the header, builds the adapter and
        // starts a load. A kept fragment instance whose view is rebuilt, such as when it returns
        // from the back stack, reuses its adapter. A recreated fragment builds a new adapter over
        // the restored advertList and starts no load; if a load was pending, onStart reattaches to
        // it.
        if (!isRestoreState) {
            if (adapter == null) {
                // The header is added before setAdapter. The false argument makes it unselectable.
                listView.addHeaderView(headerView, "", false);
                adapter = new RateListAdapter(
                                new UserAdvertListAdapter(getActivity(), advertList, new AdvertActionListener()),
                                this,
                                appRatingCondition);
                listView.setAdapter(adapter);
                // Must be set before onStart runs, so onStart will not reattach a second listener
                // to this load.
                isRequestedInViewCreation = true;
                executeUserAdvertsQuery();
            } else {
                restoreState();
                listView.setAdapter(adapter);
            }
        } else {
            adapter = new RateListAdapter(
                            new UserAdvertListAdapter(getActivity(), advertList, new AdvertActionListener()),
                            this,
                            appRatingCondition);
            restoreState();
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerView = null;
    }

    private void restoreState() {
        // Re-adds the header to the new ListView, then picks one of three screens: progress while
        // a load runs, the list when adverts exist, or the empty layout.
        listView.addHeaderView(headerView, "", false);
        if (getAdvertsRequestRuns) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            btnActualizeAds.setVisibility(View.GONE);
            tlpvProgress.setVisibility(View.VISIBLE);
        } else if (advertList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            btnActualizeAds.setVisibility(View.VISIBLE);
        } else {

            setEmptyState();
        }
    }

    /**
     * Hides both the list and the actualize button, since there is nothing to actualize when there
     * are no adverts.
     */
    private void setEmptyState() {
        listView.setVisibility(View.GONE);
        btnActualizeAds.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btnActualizeAds)
    protected void executeActualizeAdsQuery() {
        // No cache key is given, so this request cannot be reattached after recreation. The
        // progress view is hidden again in ActualizeAdsRequestListener.onRequestFinish.
        spiceManager.execute(new ActualizeAllAdsRequest(), new ActualizeAdsRequestListener(getActivity()));
        tlpvProgress.setVisibility(View.VISIBLE);
    }

    private void executeUserAdvertsQuery() {
        // A new key for each call. A reload started from any listener therefore never reuses the
        // key of the request that just finished.
        advertsQueryKey = UUID.randomUUID().toString();
        getAdvertsRequestRuns = true;
        // The user id comes from the registry's user settings at call time. The -1L is the cache
        // duration passed to RoboSpice for this key.
        spiceManager.execute(new UserAdvertsRequest(Registry.registry().getUserSettings().getUserId()),
                        advertsQueryKey,
                        -1L,
                        new AdvertListByQueryRequestListener(getActivity()));
        tlpvProgress.setVisibility(View.VISIBLE);
    }

    private void setData(UserAdvertsListResponse response) {
        // Cleared first, so a response with no adverts leaves the adapter empty instead of showing
        // the old rows.
        advertList.clear();
        if(response.getAdverts().isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            advertList.addAll(response.getAdverts());
            // hide() is called only when the empty layout is not already GONE.
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.hide();
            }
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // For example, with shouldShowRating true but an empty response, hideRate runs, so the
        // rating row never shows over an empty list.
        if (shouldShowRating && response.getAdverts().isEmpty() == false) {
            adapter.showRate();
        } else {
            adapter.hideRate();
        }
        // The actualize button follows the new list size. It is visible only when there is at
        // least one advert.
        if (advertList.size() > 0) {
            btnActualizeAds.setVisibility(View.VISIBLE);
        } else {
            btnActualizeAds.setVisibility(View.GONE);
        }
    }

    @OnActivityResult(FAULTS_REQUEST_CODE)
    void onResultWheelType(Intent data) {
        // Runs only when an Intent came back and an advert was remembered from the delete menu
        // item. The Fault read from FAULTS_EXTRA provides the reason id.
        if (data != null && currentAdvert != null) {
            Fault fault = (Fault) data.getSerializableExtra(FAULTS_EXTRA);
            executeDeleteAdvertQuery(currentAdvert.getUserAdvertId(), fault.getId());
        }
    }

    private void executeDeleteAdvertQuery(String userAdvertId, Long faultId) {
        // Key and flag are set together with execute, so a recreation between now and the finish
        // can reattach in onStart.
        deleteRequestKey = UUID.randomUUID().toString();
        spiceManager.execute(new DeleteAdvertRequest(userAdvertId, faultId), deleteRequestKey,
                        -1L, new DeleteAdvertRequestListener(getActivity()));
        tlpvProgress.setVisibility(View.VISIBLE);
        deleteRequestRuns = true;
    }

    //region LISTENERS

    private class AdvertListByQueryRequestListener extends MessageRequestListener<UserAdvertsListResponse> {
        public AdvertListByQueryRequestListener(Activity context) {
            super(context);
        }

        /**
         * Called when addListenerIfPending finds no pending request, for example because it
         * finished while the fragment was stopped. The result is then read from the cache under
         * the same advertsQueryKey with a new listener.
         */
        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();
            spiceManager.getFromCache(UserAdvertsListResponse.class, advertsQueryKey,
                            0L,
                            new AdvertListByQueryRequestListener(getActivity()));
        }

        @Override
        public void onRequestFinish() {
            // Clears the running flag and hides progress whatever the outcome.
            getAdvertsRequestRuns = false;
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(UserAdvertsListResponse response) {
            super.onRequestSuccess(response);
            // A null response leaves the current list and screen unchanged.
            if (response != null) {
                setData(response);
            }
        }
    }

    private class ActualizeAdsRequestListener extends MessageRequestListener<BooleanResponse> {

        public ActualizeAdsRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(BooleanResponse result) {
            super.onRequestSuccess(result);
            // On success the list is reloaded so it shows the actualized data. Otherwise a short
            // toast reports the failure.
            if (result.isCompletedSuccessfully()) {
                executeUserAdvertsQuery();
            } else {
                Toast.makeText(getActivity(), R.string.actualize_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DeleteAdvertRequestListener extends MessageRequestListener<ResultResponse> {

        public DeleteAdvertRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
            deleteRequestRuns = false;
            // Shows the empty screen if no adverts remain. A successful delete also starts a
            // reload in onRequestSuccess, and setData then sets the final state.
            if (advertList.isEmpty()) {
                setEmptyState();
            }
        }

        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();
            // As with the list load, a delete that finished while the fragment was stopped is read
            // back from the cache by deleteRequestKey.
            spiceManager.getFromCache(ResultResponse.class, deleteRequestKey,
                            0L,
                            new DeleteAdvertRequestListener(getActivity()));
        }

        @Override
        public void onRequestSuccess(ResultResponse response) {
            super.onRequestSuccess(response);
            // A null response counts as a failure and shows the long toast.
            if (response != null && response.isCompletedSuccessfully()) {
                executeUserAdvertsQuery();
            } else {
                Toast.makeText(getActivity(), R.string.error_delete_advert, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives row callbacks from UserAdvertListAdapter and turns them into navigation or network
     * requests. Each request shows tlpvProgress while it runs.
     */
    private class AdvertActionListener implements OnUserAdvertActionListener {

        @Override
        public void onAdvertClick(@NonNull Advert advert, int position) {
            addFragment(UserAdvertDetailFragment_.builder().carBundle(advert).build());
        }

        @Override
        public void onActionViewClick(FavoriteWidget favoriteWidget, Advert advert) {

            // The popup is anchored to the row's action widget, and its menu is chosen by the
            // advert's status id.
            PopupMenu popupMenu = new PopupMenu(getActivity(), favoriteWidget.getView());
            String statusId = advert.getStatusId();
            // Only status ids "0", "1" and "6" have a menu. Any other id returns without showing
            // a popup. A null id throws, since switching on a null String throws
            // NullPointerException.
            switch (statusId) {
                case "0": {
                    popupMenu.inflate(R.menu.menu_all_action_with_advert_blocked);
                    break;
                }
                case "1": {
                    popupMenu.inflate(R.menu.menu_all_action_with_advert_published);
                    break;
                }
                case "6": {
                    popupMenu.inflate(R.menu.menu_all_action_with_advert_expired_or_paused);
                    break;
                }
                default: {
                    return;
                }
            }
            popupMenu.show();
            // The click listener is set after show(). This is enough because items can only be
            // clicked after the popup is displayed.
            popupMenu.setOnMenuItemClickListener(item -> {
                boolean result = true;
                switch (item.getItemId()) {
                    // Edit opens only when the host is MainActivity. The item still counts as
                    // handled otherwise.
                    case R.id.editMenuItem: {
                        if (getActivity() instanceof MainActivity) {
                            MainActivity activity = (MainActivity) getActivity();
                            activity.openEditingAdvertScreen(advert);
                        }
                        break;
                    }
                    case R.id.deleteMenuItem: {
                        currentAdvert = advert;
                        // All fault reasons come from the local fault repository. The dialog
                        // targets this fragment with FAULTS_REQUEST_CODE, so its choice returns to
                        // onResultWheelType, where currentAdvert is deleted.
                        ArrayList<Fault> faultList = RepositoryFactory.getInstance().getFaultRepository().getAllFaultList();
                        FaultsDialog dialog = FaultsDialog.newInstance(faultList, getString(R.string.faults_title_dialog), FAULTS_EXTRA);
                        dialog.setTargetFragment(UserAdvertsFragment.this, FAULTS_REQUEST_CODE);
                        dialog.show(getActivity().getSupportFragmentManager(), FAULTS_EXTRA);
                        break;
                    }
                    case R.id.publishMenuItem: {
                        executePublishQuery(advert);
                        break;
                    }
                    case R.id.pausedMenuItem: {
                        executeUnPublishQuery(advert);
                        break;
                    }
                    default: {
                        // Returning false reports unknown item ids as not handled.
                        result = false;
                        break;
                    }
                }
                return result;
            });
        }

        @Override
        public void onClickRecurringDisabled(Advert advert, int serviceId) {
            // Both recurring handlers send the user id, advert id and service id. They reload the
            // list on any successful response without checking its content.
            RecurringByServiceDisabledRequest request
                          = new RecurringByServiceDisabledRequest(Registry.registry().getUserSettings().getUserId(), advert.getUserAdvertId(), serviceId);
            spiceManager.execute(request, new MessageRequestListener<RecurringByServiceResponse>(getActivity()) {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    tlpvProgress.setVisibility(View.GONE);
                }

                @Override
                public void onRequestSuccess(RecurringByServiceResponse response) {
                    super.onRequestSuccess(response);
                    executeUserAdvertsQuery();
                }
            });
            tlpvProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickRecurringEnabled(Advert advert, int serviceId) {
            RecurringByServiceEnabledRequest request
                          = new RecurringByServiceEnabledRequest(Registry.registry().getUserSettings().getUserId(), advert.getUserAdvertId(), serviceId);
            spiceManager.execute(request, new MessageRequestListener<RecurringByServiceResponse>(getActivity()) {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    tlpvProgress.setVisibility(View.GONE);
                }

                @Override
                public void onRequestSuccess(RecurringByServiceResponse response) {
                    super.onRequestSuccess(response);
                    executeUserAdvertsQuery();
                }
            });
            tlpvProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSellFasterClick(Advert advert) {
            // Logs the sell-faster tap before choosing the screens to open.
            analytics.getVas().sellFaster();
            List<Service> activeServices = advert.getServices();
            // When buyable packages exist, both screens are added in order: the services screen
            // first, then the packages screen on top. Otherwise only the services screen opens.
            if (ServicesUtils.hasBuyablePackages(activeServices)) {
                addFragment(ConnectServicesFragment_.builder()
                                                    .advert(advert)
                                                    .fromAcc(true)
                                                    .showCertificate(false)
                                                    .build());
                addFragment(VasPackagesFromAccFragment_.builder()
                                                       .advert(advert)
                                                       .showCertificate(false)
                                                       .build());
            } else {
                addFragment(ConnectServicesFragment_.builder()
                                                    .advert(advert)
                                                    .fromAcc(true)
                                                    .showCertificate(false)
                                                    .build());
            }
        }

        @Override
        public void onPayToPublishClick(Advert advert) {
            // Looks up the service with id 6 among the advert's services. If there is none, the
            // tap does nothing. A buyable service opens the payment screen; otherwise the advert
            // is published directly.
            Service payToPublishService = ServicesUtils.getServiceById(advert.getServices(), 6);
            if (payToPublishService != null) {
                if (payToPublishService.isBuyable()) {
                    addFragment(PayToPublishAdvertFragment_.builder()
                                                           .advert(advert)
                                                           .fromAcc(true)
                                                           .build());
                } else {
                    executePublishQuery(advert);
                }
            }
        }

        /**
         * Shared by the publish menu item and onPayToPublishClick. A toast reports the outcome,
         * and only a successful publish reloads the list.
         */
        private void executePublishQuery(Advert advert) {
            PublishAdvertRequest publishRequest = new PublishAdvertRequest(Registry.registry().getUserSettings().getUserId(), advert.getUserAdvertId());
            spiceManager.execute(publishRequest, new MessageRequestListener<BooleanResponse>(getActivity()) {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    tlpvProgress.setVisibility(View.GONE);
                }

                @Override
                public void onRequestSuccess(BooleanResponse response) {
                    super.onRequestSuccess(response);
                    if (response.isCompletedSuccessfully()) {
                        Toast.makeText(getActivity(), R.string.publish_advert_success, Toast.LENGTH_SHORT).show();
                        executeUserAdvertsQuery();
                    } else {
                        Toast.makeText(getActivity(), R.string.publish_advert_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tlpvProgress.setVisibility(View.VISIBLE);
        }

        /**
         * Used by the pause menu item. It mirrors executePublishQuery, with its own success and
         * failure messages.
         */
        private void executeUnPublishQuery(Advert advert) {
            UnPublishAdvertRequest unPublishRequest = new UnPublishAdvertRequest(Registry.registry().getUserSettings().getUserId(), advert.getUserAdvertId());
            spiceManager.execute(unPublishRequest, new MessageRequestListener<BooleanResponse>(getActivity()) {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    tlpvProgress.setVisibility(View.GONE);
                }

                @Override
                public void onRequestSuccess(BooleanResponse response) {
                    super.onRequestSuccess(response);
                    if (response.isCompletedSuccessfully()) {
                        Toast.makeText(getActivity(), R.string.unpublish_advert_success, Toast.LENGTH_SHORT).show();
                        executeUserAdvertsQuery();
                    } else {
                        Toast.makeText(getActivity(), R.string.unpublish_advert_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tlpvProgress.setVisibility(View.VISIBLE);
        }
    }

    //endregion
    @Override
    protected void screenAnalytics() {
        // Reports this screen by the name kept in string resources.
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_user_adverts));
    }
}
