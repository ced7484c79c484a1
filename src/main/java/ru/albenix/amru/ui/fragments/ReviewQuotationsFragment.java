/*
 * Shows a paged list of review quotations for one advert and quality, optionally filtered by type,
 * loading pages through a RoboSpice SpiceManager. The first page is requested when the views are
 * first set up. Later pages are requested when the adapter reports its last cell visible, and
 * queryRuns keeps two requests from overlapping. Each request gets a fresh queryKey, so after a
 * stop or a recreation onStart can reattach to the same request or read its cached result. Loaded
 * items, the page counter and the total are kept as instance state, so a rebuilt view reuses them
 * instead of reloading.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.model.ReviewQuotation;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.ReviewQuotationsRequest;
import ru.albenix.amru.net.response.ReviewQuotationsResponse;
import ru.albenix.amru.ui.adapter.ReviewQuotationsListAdapter;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.listener.OnReviewQuotationsCountChangedListener;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

@EFragment(R.layout.fragment_review_quotations)
public class ReviewQuotationsFragment extends NavigationFragment implements ReviewQuotationsListAdapter.LastCellVisibleListener {

    @ViewById
    RecyclerView quotationsList;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    /**
     * Key of the request in flight, or null when none runs; it is the only handle used to reattach
     * to a request or read it back from the cache.
     */
    @InstanceState
    protected String queryKey = null;
    @InstanceState
    ArrayList<ReviewQuotation> quotations;
    @FragmentArg
    Advert advert;
    @FragmentArg
    ReviewQuality quality;
    /**
     * True from the moment a page request is sent until its listener finishes; it gates both
     * paging and reattachment in onStart.
     */
    @InstanceState
    boolean queryRuns;
    /**
     * Page number sent with the next request; 0 also tells addQuotations to replace the adapter
     * rather than append to it.
     */
    @InstanceState
    int currentPage;
    @FragmentArg
    String type;
    @InstanceState
    int quotationsCount;
    /**
     * Total taken from the first response that carries meta; 0 means not yet known, which also
     * makes hasMoreQuotations return false.
     */
    @InstanceState
    int totalQuotations;
    private ReviewQuotationsListAdapter mAdapter;
    /**
     * Set when init has just started a request, so the onStart that follows does not add a second
     * listener to that request.
     */
    private boolean isRequestedInViewCreation = false;
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
        // Reattach to a request that was still running when the fragment was stopped
        if (!isRequestedInViewCreation && queryRuns) {
            spiceManager.addListenerIfPending(ReviewQuotationsResponse.class,
                    queryKey, new ReviewQuotationsRequestListener(getActivity()));
        }
        // Reset so that a later restart, after a stop, does reattach to a pending request.
        isRequestedInViewCreation = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the manager; onStart starts it again and finds the running request by queryKey.
        spiceManager.shouldStop();
    }

    @AfterViews
    void init() {
        quotationsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // quotations is null only when nothing was loaded or restored, so only then is the first
        // page requested.
        if (quotations == null) {
            isRequestedInViewCreation = true;
            retrieveQuotations();
        } else {
            // mAdapter is cleared in onDestroyView, so a new view gets a new adapter built from
            // the saved list.
            if (mAdapter == null) {
                mAdapter =
                        new ReviewQuotationsListAdapter(getActivity(), quotations,
                                this, new OnQuotationItemClickListener());
            }
            quotationsList.setAdapter(mAdapter);
            quotationsCount = mAdapter.getItemCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
    }

    @Override
    public void onLastCellVisible() {
        if (!queryRuns && hasMoreQuotations()) {
            retrieveMoreQuotations();
        }
    }

    protected void updateSubtitle(int count) {
        // Only the untyped, all-quotations list reports its total, and only to a parent fragment
        // that listens for it.
        if (type == null && getParentFragment() instanceof OnReviewQuotationsCountChangedListener) {
            OnReviewQuotationsCountChangedListener listener =
                    (OnReviewQuotationsCountChangedListener) getParentFragment();
            listener.onQuotationsCountChanged(count);
        }
    }

    private void addQuotations(ArrayList<ReviewQuotation> quotationsToAdd) {
        if (quotationsToAdd != null) {
            // The first page (currentPage 0) always gets a new adapter, even if one exists, so a
            // reload replaces the old items instead of adding to them.
            if (mAdapter != null && currentPage != 0) {
                mAdapter.addQuotations(quotationsToAdd);
            } else {
                mAdapter = new ReviewQuotationsListAdapter(getActivity(), quotationsToAdd,
                        this, new OnQuotationItemClickListener());
                quotationsList.setAdapter(mAdapter);
            }
            // Example: when the first page arrives, currentPage goes from 0 to 1, so the next
            // scroll-triggered request sends page 1.
            currentPage++;
            quotationsCount = mAdapter.getItemCount();
            // Keeps the saved list in step with the adapter, so instance state holds every loaded
            // item.
            quotations = mAdapter.getAllItems();
        }
    }

    private void retrieveQuotations() {
        tlpvProgress.setVisibility(View.VISIBLE);
        currentPage = 0;
        retrieveMoreQuotations();
    }

    private void retrieveMoreQuotations() {
        queryRuns = true;
        queryKey = UUID.randomUUID().toString();
        spiceManager.execute(new ReviewQuotationsRequest(advert.getBrandId(),
                        advert.getModelId(), advert.getGenerationId(), quality.getId(),
                        type, currentPage), queryKey, -1L,
                new ReviewQuotationsRequestListener(getActivity())
        );
    }

    private boolean hasMoreQuotations() {
        // The same test as itemCount < totalQuotations. With 20 loaded of 45 the result is -25, so
        // another page is fetched; 45 of 45, or an unknown total of 0, stops paging.
        return mAdapter != null && mAdapter.getItemCount() - totalQuotations < 0;
    }

    private class ReviewQuotationsRequestListener
            extends MessageRequestListener<ReviewQuotationsResponse> {

        public ReviewQuotationsRequestListener(Context context) {
            super(context);
        }

        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();
            // Reached when no pending request matches queryKey, so the result is read from the
            // cache under the same key.
            spiceManager.getFromCache(ReviewQuotationsResponse.class,
                    queryKey, 0L,
                    new ReviewQuotationsRequestListener(getActivity()));
        }

        @Override
        public void onRequestSuccess(ReviewQuotationsResponse reviewQuotationsResponse) {
            super.onRequestSuccess(reviewQuotationsResponse);
            // A response whose result is false adds nothing and leaves the page counter unchanged.
            if (reviewQuotationsResponse.isResult()) {
                // Only the first response with meta sets the total and updates the subtitle; later
                // pages leave the total as it is.
                if (totalQuotations == 0 && reviewQuotationsResponse.getMeta() != null) {
                    totalQuotations = reviewQuotationsResponse.getMeta().getTotal();
                    updateSubtitle(totalQuotations);
                }
                addQuotations(reviewQuotationsResponse.getQuotations());
            }
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
            // Clearing these after success or failure lets onLastCellVisible start the next page.
            queryKey = null;
            queryRuns = false;
        }
    }

    private class OnQuotationItemClickListener implements ReviewQuotationsListAdapter.OnItemClickListener {
        @Override
        public void onQuotationClick(ReviewQuotation quotation) {
            // Quotations without a review id do nothing on click; for the rest, an analytics event
            // is sent before the review is opened.
            if (quotation.getReviewId() != null) {
                analytics.getReview().paramReview();
                addFragment(ReviewFragment_.builder().reviewId(quotation.getReviewId()).build());
            }
        }
    }
}
