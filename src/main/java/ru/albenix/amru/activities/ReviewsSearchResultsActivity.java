/*
 * Shows paged review search results in a list topped by three headers (a button to the rating
 * list, an expandable advantages and disadvantages list, and a review count) and closed by a
 * loading footer. The scroll listener drives loading: near the end of the list it calls
 * loadReviews, which sends a reviews request for the current page and an advantages request for
 * the same key. The two callbacks share the isReviewsLoaded and isAdvantagesLoaded flags, and the
 * progress UI is hidden only once both have reported back. Taps on review rows, on the proceed
 * button and on rating children open other screens, each passed the same search key.
 */
package ru.albenix.amru.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.AdvDisadvAdapter;
import ru.albenix.amru.adapters.ReviewsSearchResultsAdapter;
import ru.albenix.amru.models.advert.search.AMRating;
import ru.albenix.amru.models.advert.search.AMSearchReviewItem;
import ru.albenix.amru.models.advert.search.AMSearchReviewsContainer;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class ReviewsSearchResultsActivity extends AMBaseActivity implements
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {


    /**
     * Intent extra name under which the caller supplies the search key; the key is forwarded to
     * other screens under different extra names.
     */
    public static final String EXTRA_JSONKEY = "jsonKey";
    @InjectView(R.id.ListViewSearchResults)
    private ListView mListViewSearchResult;

    private ReviewsSearchResultsAdapter mAdapter;

    /**
     * Zero-based index of the next page to request; it grows only after a non-empty page arrives,
     * and 0 selects the full-screen progress dialog instead of the footer.
     */
    private int page = 0;
    /**
     * Guard against overlapping loads: set before loadReviews is called and cleared by the
     * callbacks. After an empty page it stays true, so scrolling then requests nothing more.
     */
    private boolean loadTaskRunning = false;

    private String jsonKey;

    private ExpandableListView advDisadvList;
    /**
     * Group of the advantages list that onGroupClick treats as open, or -1 when none is.
     */
    private int expandedPosition = -1;

    @InjectView(R.id.layout_not_found)
    private RelativeLayout layoutNotFound;

    private TextView reviewsCountText;

    private ProgressDialog progress;

    /**
     * These two flags are reset at the start of each load, and the loading footer and dialog are
     * hidden only once both are true.
     */
    private boolean isAdvantagesLoaded = false;
    private boolean isReviewsLoaded = false;

    private View footerView;
    /**
     * Footer height in pixels used while loading; hideLoadingFooter shrinks it to 1.
     */
    private int footerMeasuredHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_search_results);

        this.progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.dialog_message_loading));

        // Stays null if the caller set no extra; it is then passed along unchanged to every
        // request and screen.
        jsonKey = getIntent().getStringExtra(EXTRA_JSONKEY);

        mAdapter = new ReviewsSearchResultsAdapter(
                this,
                Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf")
        );

        View countHeader = getLayoutInflater().inflate(R.layout.layout_reviews_count_header,
                mListViewSearchResult, false);

        reviewsCountText = (TextView) countHeader.findViewById(R.id.text);

        View marksHeader = getLayoutInflater().inflate(R.layout.layout_reviews_marks_proceed_header,
                mListViewSearchResult, false);
        View buttonProceed = marksHeader.findViewById(R.id.button_proceed);

        footerView = getLayoutInflater().inflate(R.layout.item_reviews_footer, mListViewSearchResult, false);
        Utils.fixBackgroundRepeat(footerView);
        // Added as non-selectable so taps on the loading footer never reach the item click
        // listener.
        mListViewSearchResult.addFooterView(footerView, null, false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts the 60 dp footer height to pixels from the logical density. For example, a
        // density of 2.0 makes the footer 120 px tall.
        float logicalDensity = metrics.density;
        footerMeasuredHeight = Math.round(60 * logicalDensity);
        // Hidden until a later page starts loading; the first page shows the progress dialog
        // instead.
        footerView.setVisibility(View.GONE);


        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewsSearchResultsActivity.this, RatingListActivity.class);
                intent.putExtra("extra_jsonkey", jsonKey);
                startActivity(intent);
            }
        });

        ViewGroup advDisadvContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.item_reviews_header_expandable,
                mListViewSearchResult, false);

        advDisadvList = (ExpandableListView) advDisadvContainer.findViewById(R.id.header_exp_list);

        // A transparent selector, zero dividers, no group indicator and a transparent cache color
        // hint make the nested list blend into the header.
        advDisadvList.setSelector(new ColorDrawable(0));
        advDisadvList.setDividerHeight(0);
        advDisadvList.setGroupIndicator(null);
        advDisadvList.setCacheColorHint(0);
        // An empty adapter is installed so the header can be measured before the ratings arrive;
        // onCompleted of the advantages request replaces it.
        advDisadvList.setAdapter(AdvDisadvAdapter.getEmptyAdapter(getApplicationContext()));

        advDisadvList.setOnGroupExpandListener(this);
        advDisadvList.setOnGroupClickListener(this);
        advDisadvList.setOnChildClickListener(this);

        // Headers appear top to bottom in the order added, and they and the footer are attached
        // before setAdapter. Being non-selectable, they never produce item clicks.
        mListViewSearchResult.setHeaderDividersEnabled(true);
        mListViewSearchResult.addHeaderView(marksHeader, null, false);
        mListViewSearchResult.addHeaderView(advDisadvContainer, null, false);
        mListViewSearchResult.addHeaderView(countHeader, null, false);

        mListViewSearchResult.setAdapter(mAdapter);

        // A nested list cannot size itself inside another list, so its height is set explicitly
        // here and again whenever its content or expansion changes.
        setListViewHeightBasedOnChildren(advDisadvList);

        // Loads the next page when the list is scrolled close to its end
        AbsListView.OnScrollListener listenerListViewSearchResult = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10 and 6 visible give 16. With 20 items in total, 16 + 4
                // >= 20 starts a load. The total includes the three headers and the footer.
                int lastVisibleElement = firstVisibleItem + visibleItemCount;
                if (lastVisibleElement + 4 >= totalItemCount && !loadTaskRunning) {
                    // Set before the call so further scroll events are ignored until a callback
                    // clears it. Nothing else in this class calls loadReviews, so the first page
                    // is also requested from here.
                    loadTaskRunning = true;
                    try {
                        loadReviews(jsonKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mListViewSearchResult.setOnScrollListener(listenerListViewSearchResult);
        mListViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition takes the raw list position, header rows included, and returns
                // the review from the adapter, so the cast holds for every clickable row.
                Intent intent = new Intent(ReviewsSearchResultsActivity.this, ReviewsViewReviewActivity.class);
                intent.putExtra("extra_review_id",
                        ((AMSearchReviewItem) adapterView.getItemAtPosition(i)).getId());
                startActivity(intent);
            }
        });

        initUI();
    }

    private void initUI() {
        actionBar.setTitle(R.string.reviews_search_results_action_bar_caption);
    }

    /**
     * Does nothing but clear loadTaskRunning when offline, so a later scroll retries. Each call
     * also refetches advantages and rebuilds the header adapter.
     */
    private void loadReviews(String jsonKey) throws JSONException {
        if (Utils.isOnline(this)) {
            isReviewsLoaded = false;
            isAdvantagesLoaded = false;
            AMHTTPClient.getInstance().getReviews(page, jsonKey, false, this,
                    new OperationCallback<AMSearchReviewsContainer>() {

                        @Override
                        protected void onStartExecute() {
                            // The first page blocks the screen with the dialog; later pages show
                            // only the footer row.
                            if (page == 0)
                                progress.show();
                            else {
                                showLoadingFooter();
                            }
                        }

                        @Override
                        protected void onCompleted(AMSearchReviewsContainer response) {
                            List<AMSearchReviewItem> result = response.getItems();
                            LogUtils.d(this.getClass(), "Review item count " + result.size());
                            // The not-found layout is shown only when the very first page is
                            // empty; an empty later page just ends paging.
                            if (result.size() == 0 && page == 0) {
                                layoutNotFound.setVisibility(View.VISIBLE);
                            }
                            mAdapter.addReviews(result);
                            mAdapter.notifyDataSetChanged();
                            // The count header shows the total reported by the server, not the
                            // number of rows loaded so far.
                            reviewsCountText.setText(getString(R.string.reviews_search_results_count,
                                    response.getCount()));

                            isReviewsLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss1 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();

                            // On an empty page neither page nor loadTaskRunning changes, which
                            // leaves the guard set and stops further requests.
                            if (result.size() != 0) {
                                page++;
                                loadTaskRunning = false;
                            }
                        }

                        @Override
                        protected void onError(Exception error) {
                            Log.e("ERROR", "ERROR");
                            // The page index is kept, so the next scroll near the end requests the
                            // same page again.
                            loadTaskRunning = false;
                            if (page == 0)
                                layoutNotFound.setVisibility(View.VISIBLE);

                            isReviewsLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss2 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();
                        }

                        @Override
                        protected void onJsonErrors(ArrayList<AMError> errors) {
                            // As with onError, the page index is not advanced and the same page is
                            // retried on the next scroll.
                            loadTaskRunning = false;

                            isReviewsLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss3 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();
                        }
                    });

            AMHTTPClient.getInstance().getAdvantagesDisadvantages(this, jsonKey, true,
                    new OperationCallback<List<AMRating>>() {

                        @Override
                        protected void onError(Exception error) {
                            LogUtils.e("Advantages request failed", error);

                            isAdvantagesLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss4 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();
                        }

                        @Override
                        protected void onCompleted(List<AMRating> result) {
                            LogUtils.d(this.getClass(), "Ratings List " + result);
                            List<AMRating> advantages = new ArrayList<AMRating>();
                            List<AMRating> disadvantages = new ArrayList<AMRating>();
                            List<AMRating> controversial = new ArrayList<AMRating>();
                            // Ratings are sorted into three groups by type; a type matching none
                            // of the three cases is dropped.
                            for (AMRating rating : result) {
                                switch (rating.getType()) {
                                    case POSITIVE:
                                        advantages.add(rating);
                                        break;

                                    case NEGATIVE:
                                        disadvantages.add(rating);
                                        break;

                                    case CONTROVERSIAL:
                                        controversial.add(rating);
                                        break;

                                }
                            }


                            advDisadvList.setAdapter(new AdvDisadvAdapter(getApplicationContext(),
                                    advantages, disadvantages, controversial));
                            // Recomputed because the new adapter can change the group count and
                            // row heights.
                            setListViewHeightBasedOnChildren(advDisadvList);


                            isAdvantagesLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss5 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();
                        }

                        @Override
                        protected void onJsonErrors(ArrayList<AMError> errors) {
                            super.onJsonErrors(errors);

                            isAdvantagesLoaded = true;
                            LogUtils.d(this.getClass(), "Dialog dissmiss6 " + isAdvantagesLoaded + " | " + isReviewsLoaded);
                            if (isReviewsLoaded && isAdvantagesLoaded)
                                hideLoadingFooter();
                        }
                    });
        } else {
            loadTaskRunning = false;
        }
    }

    /**
     * Measures the list at its current exact width and unbounded height, then treats that measured
     * height as one group row. Example: 50 px, 3 groups and a 2 px divider give 50 * 3 + 2 * 2 =
     * 154 px. The cast requires the list to sit in a LinearLayout; missing params are replaced
     * with match-parent width and wrap-content height.
     */
    public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        int screenWidth = listView.getWidth();
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);

        listView.measure(widthMeasureSpec, heightMeasureSpec);

        int height = listView.getMeasuredHeight();
        params.height = height * listAdapter.getGroupCount() +
                +listView.getDividerHeight() * (listAdapter.getGroupCount() - 1);

        listView.setLayoutParams(params);
        listView.requestLayout();

        Log.d("LIST VIEW ", "@@@ EXPAND HEADER HEIGHT " + params.height);
    }

    /**
     * Sizes the list as setListViewHeightBasedOnChildren does, plus the children of one group when
     * isExpanded is true. Example: rows of 50 px, 3 groups, a 2 px divider and an open group with
     * 4 children of 40 px give 154 + 160 + 2 * 3 = 320 px.
     */
    private void setListViewHeight(ExpandableListView listView, int group, boolean isExpanded) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        int screenWidth = listView.getWidth();
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);

        if (isExpanded) {
            for (int i = 0; i < listAdapter.getChildrenCount(group); i++) {
                View childView = listAdapter.getChildView(group, i,
                        i - listAdapter.getChildrenCount(group) == 0, null,
                        listView);
                final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
                // A height spec of 0 equals an unspecified mode with size 0, so each child reports
                // its natural height within the list's width.
                childView.measure(desiredWidth, 0);
                totalHeight += childView.getMeasuredHeight();
            }
            // Counts dividers only between children, so 4 children add 3 divider heights.
            totalHeight += listView.getDividerHeight() * (listAdapter.getChildrenCount(group) - 1);
        }

        listView.measure(widthMeasureSpec, heightMeasureSpec);

        int height = listView.getMeasuredHeight();
        params.height = height * listAdapter.getGroupCount() +
                +listView.getDividerHeight() * (listAdapter.getGroupCount() - 1) + totalHeight;

        listView.setLayoutParams(params);
        listView.requestLayout();

        Log.d("LIST VIEW ", "@@@ EXPAND HEADER HEIGHT " + params.height);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Log.d("LIST TEST", "@@@ MEASURED " + advDisadvList.getMeasuredHeight());
        int len = advDisadvList.getExpandableListAdapter().getGroupCount();
        // Collapsing every other group keeps at most one group open, which is the single-group
        // case setListViewHeight sizes for.
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                advDisadvList.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.i("onGroupClick", "id = " + id);
        // A second click on the open group sizes the list without children; any other group is
        // sized with its own children, and onGroupExpand then closes the previous one.
        if (expandedPosition == groupPosition) {
            setListViewHeight(advDisadvList, groupPosition, false);
            expandedPosition = -1;
        } else {
            expandedPosition = groupPosition;
            setListViewHeight(advDisadvList, groupPosition, true);
        }

        // Returning false lets the list run its own expand or collapse after the height has been
        // set here.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        Intent intent = new Intent(getApplicationContext(), QualityQuotesActivity.class);
        // Children of the header adapter are ratings; the title, the id and the search key are
        // passed on to the quotes screen.
        AMRating rating = (AMRating) advDisadvList.getExpandableListAdapter().getChild(groupPosition, childPosition);
        intent.putExtra("extra_title", rating.getTitle());
        intent.putExtra("extra_quality_id", rating.getId());
        intent.putExtra("extra_json_key", jsonKey);
        startActivity(intent);
        // Returning false leaves the click unconsumed, so the list's default child click handling
        // still runs.
        return false;
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        if (progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        // Screen name taken from a string resource and reported through the base activity.
        return getString(R.string.flurry_screen_reviews_list);
    }

    private void showLoadingFooter() {
        footerView.setVisibility(View.VISIBLE);
        // Restores the pixel height computed in onCreate, since hideLoadingFooter collapses it to
        // 1.
        footerView.getLayoutParams().height = footerMeasuredHeight;
    }

    private void hideLoadingFooter() {
        footerView.setVisibility(View.GONE);
        footerView.getLayoutParams().height = 1;
        // Also closes the first-page progress dialog, which is why every callback routes through
        // this method once both flags are true.
        if (progress.isShowing())
            progress.dismiss();
    }
}
