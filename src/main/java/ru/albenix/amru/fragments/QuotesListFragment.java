/*
 * Shows a pull-to-refresh list of review quotes loaded page by page from AMHTTPClient, using a
 * quality id, a JSON key and a request type taken from the fragment arguments. onCreateView builds
 * the list and, on first creation, starts loading page 0. Reaching the last visible item requests
 * the next page unless a load is running or the previous page came back empty. Each successful
 * page is appended to the adapter and advances the page counter, and tapping a quote with a review
 * id opens that review.
 */
package ru.albenix.amru.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.activities.ReviewsViewReviewActivity;
import ru.albenix.amru.adapters.QuotesAdapter;
import ru.albenix.amru.models.advert.search.AMReviewQuote;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;

public class QuotesListFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener {

    public final static String EXTRA_QUALITY_ID = "extra_quality";
    public final static String EXTRA_JSON_KEY = "extra_json_key";
    public final static String EXTRA_QUOTE_TYPE = "extra_quote_type";


    private String qualityId;
    private String jsonKey;

    /**
     * Index of the next page to request; starts at 0 and rises only after a successful load.
     */
    private int page = 0;
    private static final int PAGE_SIZE = 20;

    /**
     * Cleared when a page comes back empty, which stops further loads from onLastItemVisible.
     */
    private boolean shouldLoadNextPage = true;


    private PullToRefreshListView list;

    private QuotesAdapter adapter;
    private ProgressDialog progressDialog;
    private AMHTTPClient.QuotesRequestType type;

    /**
     * Set once any page succeeds; together with a non-null adapter it lets a rebuilt view reuse
     * the loaded items instead of fetching again.
     */
    private boolean dataLoaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_review_quotes, container, false);

        list = (PullToRefreshListView) v.findViewById(R.id.list);
        // Pulling does not start a load; setRefreshing in loadQuotes shows the indicator while a
        // page is pending.
        list.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        list.setOnItemClickListener(this);

        View root = v.findViewById(R.id.fl_inner);
        if (root != null) {
            root.setBackgroundResource(R.drawable.main_background);
        }

        ILoadingLayout loadingLayout = list.getLoadingLayoutProxy();

        loadingLayout.setRefreshingLabel(getString(R.string.dialog_message_loading));

        loadingLayout.setRefreshingLabel(getString(R.string.dialog_message_loading));
        loadingLayout.setPullLabel(getString(R.string.dialog_message_loading));
        loadingLayout.setLastUpdatedLabel(getString(R.string.dialog_message_loading));
        loadingLayout.setReleaseLabel(getString(R.string.dialog_message_loading));

        // Non-cancelable dialog shown only for a load that starts while the adapter is still
        // empty.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.dialog_message_loading));


        list.setOnLastItemVisibleListener(this);

        // When the fragment instance survives and only its view is rebuilt, the existing adapter,
        // page and arguments are kept; otherwise the arguments are read and loading starts from
        // page 0.
        if (adapter != null && dataLoaded) {
            list.setAdapter(adapter);
        } else {
            adapter = new QuotesAdapter(getActivity(), new ArrayList<AMReviewQuote>());
            list.setAdapter(adapter);

            Bundle extras = getArguments();
            qualityId = extras.getString(EXTRA_QUALITY_ID);
            jsonKey = extras.getString(EXTRA_JSON_KEY);
            type = (AMHTTPClient.QuotesRequestType) extras.getSerializable(EXTRA_QUOTE_TYPE);

            loadQuotes();

        }
        return v;
    }

    private void loadQuotes() {
        // Puts the list into the refreshing state, which onLastItemVisible checks so a second
        // request is not started while this one is pending.
        list.setRefreshing();
        if (adapter.getCount() == 0) {
            progressDialog.show();
        }
        AMHTTPClient.getInstance().getQuotes(
                (AMBaseActivity) getActivity(),
                page,
                PAGE_SIZE,
                qualityId,
                type,
                jsonKey,
                new OperationCallback<List<AMReviewQuote>>() {
                    // Every outcome ends the refresh and dismisses the dialog so later loads can
                    // start; on failure page stays unchanged, so the next attempt asks for the
                    // same page.
                    @Override
                    protected void onError(Exception e) {
                        LogUtils.e("Quotes loading failed", e);
                        list.onRefreshComplete();
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onCompleted(List<AMReviewQuote> result) {
                        dataLoaded = true;
                        LogUtils.d(getClass(),"Quotes Loaded " + result.size());
                        adapter.addAll(result);

                        // An empty page marks the end of the data; page is still incremented, but
                        // no further load is started afterwards.
                        shouldLoadNextPage = result.size() != 0;

                        page++;
                        list.onRefreshComplete();
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {
                        super.onJsonErrors(errors);
                        list.onRefreshComplete();
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AMReviewQuote quote = adapter.getItem(i - 1); //Работает из-за того, что первый item
        //включает внутри себя только header, а весь полезный контент
        //идет следом

        String reviewId = quote.getReviewId();
        // Quotes without a review id do nothing when tapped.
        if (!TextUtils.isEmpty(reviewId)) {
            //Переход на экран просмотра отзыва
            Intent showActivity = new Intent(getActivity(), ReviewsViewReviewActivity.class);
            showActivity.putExtra("extra_review_id", reviewId);
            startActivity(showActivity);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (!list.isRefreshing() && shouldLoadNextPage) {
            loadQuotes();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here means a load still pending when the fragment stops does not leave the
        // dialog showing.
        progressDialog.dismiss();
    }
}
