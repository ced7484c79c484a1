/*
 * Loads the ratings for a JSON key and lists them in reverse of their natural order; tapping a row
 * opens QualityQuotesActivity for that rating. onCreate requires the key, shows the empty view and
 * prepares a progress dialog, then loadRatings sends the request only when the device is online.
 * Every callback outcome dismisses the dialog, and onDestroy dismisses one still showing.
 */
package ru.albenix.amru.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.AllRatingsAdapter;
import ru.albenix.amru.models.advert.search.AMRating;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class RatingListActivity extends AMBaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_JSON_KEY = "extra_jsonkey";

    @InjectView(R.id.layout_not_found) private View emptyView;
    @InjectView(R.id.rating_list) private ListView ratingsList;

    private ProgressDialog progressDialog;
    private String jsonKey;
    private boolean shouldLoadNexPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_list);
        actionBar.setTitle(getString(R.string.reviews_all_marks));

        Bundle bundle = getIntent().getExtras();
        // The activity cannot work without the key and throws at once.
        if (bundle == null || !bundle.containsKey(EXTRA_JSON_KEY)) {
            throw new IllegalArgumentException("You should provide " + EXTRA_JSON_KEY + " for this ");
        }

        ratingsList.setOnItemClickListener(this);

        jsonKey = bundle.getString(EXTRA_JSON_KEY);

        // The empty view is shown from the start and hidden only after a non-empty result, so
        // being offline, a failure or an empty list all leave it visible.
        emptyView.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_message_loading));

        loadRatings(jsonKey);


    }

    private void loadRatings(String jsonKey) {
        // When offline, no request is made and no dialog is shown.
        if (Utils.isOnline(this)) {
            progressDialog.show();
            AMHTTPClient.getInstance().getAdvantagesDisadvantages(this, jsonKey, false,
                    new OperationCallback<List<AMRating>>() {

                        @Override
                        protected void onError(Exception error) {
                            LogUtils.e("Advantages request failed", error);
                            progressDialog.dismiss();
                        }

                        @Override
                        protected void onCompleted(List<AMRating> result) {
                            LogUtils.d(getClass(), "Ratings List " + result);
                            // Sorting by AMRating's natural order and then reversing gives
                            // descending order: values ordered 1, 3, 2 end up as 3, 2, 1.
                            Collections.sort(result);
                            Collections.reverse(result);
                            ratingsList.setAdapter(new AllRatingsAdapter(getApplicationContext(), result));
                            if (!result.isEmpty()) {
                                emptyView.setVisibility(View.GONE);
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        protected void onJsonErrors(ArrayList<AMError> errors) {
                            // The base handling runs first, and then the dialog is dismissed as in
                            // the other outcomes.
                            super.onJsonErrors(errors);
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(getClass(), "On item click");
        Intent intent = new Intent(getApplicationContext(), QualityQuotesActivity.class);
        // The rating comes from the adapter, so it is taken from the sorted and reversed list
        // shown on screen.
        AMRating rating = (AMRating) ratingsList.getAdapter().getItem(position);
        intent.putExtra(QualityQuotesActivity.EXTRA_TITLE, rating.getTitle());
        intent.putExtra(QualityQuotesActivity.EXTRA_QUALITY_ID, rating.getId());
        // The same JSON key is passed on, so the quotes screen queries the same data set as this
        // list.
        intent.putExtra(QualityQuotesActivity.EXTRA_JSON_KEY, jsonKey);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog from a request still in flight from outliving the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        return getString(R.string.flurry_screen_all_ratings);
    }
}
