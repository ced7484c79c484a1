/*
 * Shows review quotes for one quality in three action-bar tabs: all, positive and negative.
 * onCreate checks its extras and builds a shared bundle of JSON key and quality id. That bundle is
 * copied once per tab with a different quote type, and one QuotesListFragment is created for each
 * type up front. Each tab carries its QuotesRequestType as a tag, and onTabSelected maps that tag
 * back to the matching fragment and puts it into the root container. The title is also reported as
 * an analytics parameter.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import android.support.v7.app.ActionBar;

import java.util.HashMap;
import java.util.Map;

import ru.albenix.amru.R;
import ru.albenix.amru.fragments.QuotesListFragment;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.utils.LogUtils;

public class QualityQuotesActivity extends AMBaseActivity implements ActionBar.TabListener {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_QUALITY_ID = "extra_quality_id";
    public static final String EXTRA_JSON_KEY = "extra_json_key";

    private String title;
    private String qualityId;
    private String jsonKey;

    /**
     * All three fragments are created once in onCreate and reused, so returning to a tab shows the
     * same fragment instance rather than a new one.
     */
    private Fragment allReviewsFragment;
    private Fragment positiveReviewsFragment;
    private Fragment negativeReviewsFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_host);

        Bundle bundle = getIntent().getExtras();
        // Throws at once when there are no extras, no title or no quality id.
        if (bundle == null || !bundle.containsKey(EXTRA_TITLE)
                || !bundle.containsKey(EXTRA_QUALITY_ID)
                || !bundle.containsKey(EXTRA_QUALITY_ID)) {
            throw new IllegalArgumentException("You should provide " + EXTRA_TITLE + ", "
                    + EXTRA_QUALITY_ID + " and " + EXTRA_JSON_KEY + " for this activity");
        }
        title = bundle.getString(EXTRA_TITLE);
        actionBar.setTitle(title);
        // Switches the action bar to tab navigation, where the tabs added at the end of onCreate
        // appear.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        qualityId = bundle.getString(EXTRA_QUALITY_ID);
        jsonKey = bundle.getString(EXTRA_JSON_KEY);

        Bundle commonExtras = new Bundle();
        commonExtras.putString(EXTRA_JSON_KEY, jsonKey);
        commonExtras.putString("extra_quality", qualityId);

        // The Bundle copy constructor copies the common mappings, so each tab's quote type goes
        // only into its own bundle.
        Bundle allReviews = new Bundle(commonExtras);
        allReviews.putSerializable("extra_quote_type",
                AMHTTPClient.QuotesRequestType.ALL);

        Bundle positiveReviews = new Bundle(commonExtras);
        positiveReviews.putSerializable("extra_quote_type",
                AMHTTPClient.QuotesRequestType.POSITIVE);

        Bundle negativeReviews = new Bundle(commonExtras);
        negativeReviews.putSerializable("extra_quote_type",
                AMHTTPClient.QuotesRequestType.NEGATIVE);

        // Fragment.instantiate creates the fragment by class name and sets the bundle as its
        // arguments.
        allReviewsFragment = QuotesListFragment.instantiate(getApplicationContext(),
                QuotesListFragment.class.getName(), allReviews);
        positiveReviewsFragment = QuotesListFragment.instantiate(getApplicationContext(),
                QuotesListFragment.class.getName(), positiveReviews);
        negativeReviewsFragment = QuotesListFragment.instantiate(getApplicationContext(),
                QuotesListFragment.class.getName(), negativeReviews);

        // add tabs to actionbar
        actionBar.addTab(actionBar.newTab().setText(R.string.quotes_all).setTabListener(this)
                .setTag(AMHTTPClient.QuotesRequestType.ALL));
        actionBar.addTab(actionBar.newTab().setText(R.string.quotes_advantages).setTabListener(this)
                .setTag(AMHTTPClient.QuotesRequestType.POSITIVE));
        actionBar.addTab(actionBar.newTab().setText(R.string.quotes_disadvantages).setTabListener(this)
                .setTag(AMHTTPClient.QuotesRequestType.NEGATIVE));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Every tab added in onCreate carries a QuotesRequestType tag, so this cast matches one of
        // the three branches below.
        AMHTTPClient.QuotesRequestType type = (AMHTTPClient.QuotesRequestType) tab.getTag();
        LogUtils.d(getClass(), "Quotes type " + type);
        if (type == AMHTTPClient.QuotesRequestType.ALL) {
            currentFragment = allReviewsFragment;
        } else if (type == AMHTTPClient.QuotesRequestType.POSITIVE) {
            currentFragment = positiveReviewsFragment;
        } else if (type == AMHTTPClient.QuotesRequestType.NEGATIVE) {
            currentFragment = negativeReviewsFragment;
        }

        LogUtils.d(getClass(), "Is fragment added " + currentFragment.isAdded() + " | "
                + currentFragment.isDetached());

        // No commit here: the action bar commits the transaction it passes in after this callback
        // returns.
        ft.replace(R.id.root, currentFragment);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public String getActivityName() {
        return getString(R.string.flurry_screen_quality_quotes);
    }

    @Override
    public Map<String, String> getFlurryParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The screen title is sent under the quote-name key.
        params.put(getString(R.string.flurry_log_event_key_quote_name), title);
        return params;
    }
}
