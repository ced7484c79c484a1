/*
 * Shows the paged results of one search, named by a JSON key from the intent extra, and loads
 * further pages as the user scrolls near the end of the list. onCreate attaches the adapter
 * through the loading-row helper and installs a scroll listener that calls loadAdverts. Each
 * loaded page is appended to the adapter, and the action bar title is updated from the stored
 * total. mPage, mLoadTaskRunning and mLastTryWasFailed are shared between the scroll listener and
 * the network callbacks, and together they decide whether a new request may start. Item clicks
 * open an advert, and the subscribe button forwards the same search key.
 */
package ru.albenix.amru.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BuySearchResultsAdapter;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.statistics.AMStatisticsProvider;
import ru.albenix.amru.utils.AMAdditionalInfo;
import ru.albenix.amru.utils.ListViewWithLoadingIndicatorHelper;
import ru.albenix.amru.utils.Utils;

public class BuySearchResultsActivity extends AMBaseActivity {
    /**
     * The search key is read in onCreate and passed unchanged both to every page request and to
     * SubscriptionActivity.
     */
    public static final String EXTRA_KEY_JSON_KEY = "EXTRA_KEY_JSON_KEY";

    @InjectView(R.id.ListViewSearchResults)
    private ListView mListViewSearchResult;
    @InjectView(R.id.ButtonSubscribe)
    private Button mButtonSubscribe;
    @InjectView(R.id.layout_not_found)
    private RelativeLayout mLayoutNotFound;

    private BuySearchResultsAdapter mAdapter;
    private ListViewWithLoadingIndicatorHelper mListViewWithLoadingIndicatorHelper;

    /**
     * This is the zero-based page index sent with each request, so the first request asks for page
     * 0. It advances only after a non-empty page arrives, so the next request asks for the
     * following page.
     */
    private int mPage = 0;
    /**
     * This flag stops a new request from starting while one is pending. An empty page leaves it
     * set, and after that scrolling starts no more loads.
     */
    private boolean mLoadTaskRunning = false;
    /**
     * Either error callback sets this flag and nothing here clears it, so after one failed request
     * this screen loads no more pages.
     */
    private boolean mLastTryWasFailed = false;

    /**
     * The caller's activity starts the screen, and the key travels as a string extra under
     * EXTRA_KEY_JSON_KEY.
     */
    public static void startActivity(Activity context, String jsonKey) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_JSON_KEY, jsonKey);
        Intent intent = new Intent(context, BuySearchResultsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_search_results);
        final String jsonKey = getIntent().getStringExtra(EXTRA_KEY_JSON_KEY);

        mAdapter = new BuySearchResultsAdapter(getApplicationContext());
        View loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
        mListViewWithLoadingIndicatorHelper = new ListViewWithLoadingIndicatorHelper(mListViewSearchResult);
        mListViewWithLoadingIndicatorHelper.setLoadingView(loadingView);
        mListViewWithLoadingIndicatorHelper.beforeSetAdapter(mAdapter);
        mListViewSearchResult.setAdapter(mAdapter);
        mListViewWithLoadingIndicatorHelper.afterSetAdapter(mAdapter);
        AbsListView.OnScrollListener listenerListViewSearchResult = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastVisibleElement = firstVisibleItem + visibleItemCount;
                // This starts a load once the bottom of the visible range is within four rows of
                // the total count. For example, with rows 10 to 15 visible (10 + 6 = 16) and 20
                // items, 16 + 4 >= 20 triggers a load. With an empty list, 0 + 4 >= 0 also passes,
                // so the first page loads through this same path.
                if (lastVisibleElement + 4 >= totalItemCount) {
                    Log.i("My", "SCROLL Scroll: at the end");
                    if (!mLoadTaskRunning && !mLastTryWasFailed) {
                        // Set before the call; loadAdverts clears it again when offline so a
                        // later scroll can retry.
                        mLoadTaskRunning = true;
                        loadAdverts(jsonKey);
                    }
                }
            }
        };
        mListViewSearchResult.setOnScrollListener(listenerListViewSearchResult);
        mListViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The advert opens in the current app's advert screen, through its link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdapter.getItem(pos).getLink()),
                        BuySearchResultsActivity.this, ru.albenix.amru.ui.activities.MainActivity.class);
                // Besides its link, the whole advert item is passed as the "advert" extra.
                intent.putExtra("advert", mAdapter.getItem(pos));
                startActivity(intent);
            }
        });
        initUI();

        // A subscription is created for the same search key that produced these results.
        mButtonSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuySearchResultsActivity.this, SubscriptionActivity.class);
                intent.putExtra(EXTRA_KEY_JSON_KEY, jsonKey);
                startActivity(intent);
            }
        });
    }

    private void initUI() {
        actionBar.setTitle(R.string.search_results_action_bar_caption_init);
    }

    /**
     * Only clears the running flag when offline; every callback path hides the loading row it shows.
     */
    private void loadAdverts( final String jsonKey) {
        if (Utils.isOnline(this)) {
            // The loading row shown here is hidden again in each of the three result callbacks.
            mListViewWithLoadingIndicatorHelper.showLoadingView();
            AMHTTPClient.getInstance().getAdverts( mPage, jsonKey, this, new OperationCallback<ArrayList<AMSearchAdvertItem>>() {
                @Override
                protected void onStartExecute() {

                }

                @Override
                protected void onCompleted(final ArrayList<AMSearchAdvertItem> result) {
                    mListViewWithLoadingIndicatorHelper.hideLoadingView();
                    Log.e("SIZE", "" + result.size());
                    mAdapter.addAllItems(result);
                    // The title shows the total number of found ads from AMAdditionalInfo, not the
                    // size of this page, so it can exceed the number of rows loaded so far.
                    int adsCount = new AMAdditionalInfo(BuySearchResultsActivity.this).getNumberOfFoundAds();
                    String text = getString(R.string.search_results_action_bar_caption, adsCount);
                    actionBar.setTitle(text);

                    // An empty page neither advances mPage nor sends impression statistics, and
                    // mLoadTaskRunning stays true.
                    if (result.size() != 0) {
                        mPage++;
                        mLoadTaskRunning = false;
                        new AMStatisticsProvider(BuySearchResultsActivity.this).sendStatistics(result, "impr_search");
                    }
                }

                @Override
                protected void onError(Exception error) {
                    mListViewWithLoadingIndicatorHelper.hideLoadingView();
                    // Only a transport error shows the not-found layout. JSON errors just hide the
                    // loading row.
                    mLayoutNotFound.setVisibility(View.VISIBLE);
                    mLoadTaskRunning = false;
                    mLastTryWasFailed = true;
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> jsonErrors) {
                    mListViewWithLoadingIndicatorHelper.hideLoadingView();
                    mLoadTaskRunning = false;
                    mLastTryWasFailed = true;
                }
            });

        } else {
            // When offline, no failure is recorded and nothing is shown, so the next scroll event
            // near the end tries again.
            mLoadTaskRunning = false;
        }
    }

    @Override
    public String getActivityName() {
        // The screen name used for statistics comes from a string resource.
        return getString(R.string.flurry_screen_buy_results);
    }
}
