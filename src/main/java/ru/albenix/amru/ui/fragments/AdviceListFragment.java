/*
 * Loads the advice plan for one advert and lists its items in a RecyclerView. The SpiceManager is
 * started in onStart and stopped in onStop. Once the views exist, the plan is first read from the
 * cache if it is less than a week old. If no cached entry is found, or it is null, the same
 * request goes to the network under the same cache key. A successful response fills the list, and
 * a failed one shows a toast. Tapping an item opens AdviceFragment with a copy of the whole list
 * and the tapped index.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PlanItem;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.GetPlanRequest;
import ru.albenix.amru.net.response.GetPlanResponse;
import ru.albenix.amru.ui.adapter.AdviceListAdapter;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.decorations.EndDividerItemDecoration;

@EFragment
public class AdviceListFragment extends BaseAdviceFragment
        implements AdviceListAdapter.OnAdviceItemClickListener {

    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which fits in an int; it is used as the maximum cache age
     * for both reading and storing.
     */
    private static final int WEEK_IN_MS = 1000 * 60 * 60 * 24 * 7;
    /**
     * One manager per fragment instance, tied to the fragment's start and stop.
     */
    private final SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @ViewById
    RecyclerView rvAdviceList;

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_advice_list)
                .toolbarTitleRes(R.string.docs_advices_title);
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

    @AfterViews
    void testRun() {
        // Progress is shown before the lookup and hidden in
        // GetPlanResponseListener.onRequestFinish.
        this.tlpvProgress.setVisibility(View.VISIBLE);
        spiceManager.getFromCache(
                GetPlanResponse.class,
                generateQueryKey(this.advertId),
                WEEK_IN_MS,
                new GetPlanResponseListener(getContext()) {
                    @Override
                    public void onRequestNotFound() {
                        // The network request uses the same key and expiry as the cache lookup, so
                        // a later visit within a week can be served from the cache.
                        spiceManager.execute(
                                new GetPlanRequest(AdviceListFragment.this.advertId),
                                generateQueryKey(AdviceListFragment.this.advertId),
                                WEEK_IN_MS,
                                new GetPlanResponseListener(AdviceListFragment.this.getContext())
                        );
                    }

                    @Override
                    public void onRequestSuccess(GetPlanResponse result) {
                        // A null cached result is handled like a missing entry and falls back to
                        // the network request.
                        if (result == null) {
                            onRequestNotFound();
                        } else {
                            super.onRequestSuccess(result);
                        }
                    }
                }
        );
    }

    private String generateQueryKey(String advertId) {
        // One cache entry per advert, for example advertId "42" gives "advice.getPlan42".
        return "advice.getPlan" + advertId;
    }

    @Click(R.id.tv_send)
    void sendAdviceList() {
        showSendAdvicesDialog();
    }

    private void setUpAdapter(List<PlanItem> items) {
        this.rvAdviceList.setLayoutManager(
                new LinearLayoutManager(this.rvAdviceList.getContext()));
        rvAdviceList.addItemDecoration(EndDividerItemDecoration.createDefault(getContext()));
        // The adapter gets this fragment as its click listener, so taps arrive at
        // onAdviceItemClick.
        this.rvAdviceList.setAdapter(new AdviceListAdapter(items, this));
    }

    @Override
    public void onAdviceItemClick(List<PlanItem> adviceList, int clickedItemIndex) {
        analytics.getAdvice().article(adviceList.get(clickedItemIndex).title());
        // The list is copied into an ArrayList because the builder's adviceList setter takes that
        // type and stores it as a Serializable argument.
        final Fragment adviceFragment = AdviceFragment_.builder()
                .adviceList(new ArrayList<>(adviceList))
                .currentAdviceIndex(clickedItemIndex)
                .advertId(this.advertId)
                .build();
        this.addFragment(adviceFragment);
    }

    /**
     * Shared by the cache and network paths: it hides the progress view when the request finishes,
     * fills the list on success and shows a toast when the response is not successful.
     */
    private class GetPlanResponseListener extends MessageRequestListener<GetPlanResponse> {

        public GetPlanResponseListener(Context context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            AdviceListFragment.this.tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(GetPlanResponse result) {
            super.onRequestSuccess(result);
            // When isSuccess is false, the list is left as it is and only the generic error toast
            // appears.
            if (result.isSuccess()) {
                AdviceListFragment.this.setUpAdapter(result.items());
            } else {
                Toast.makeText(AdviceListFragment.this.getContext(), R.string.error_something_wrong,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
