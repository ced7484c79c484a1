/*
 * Lets the user pick a car brand from a sticky-header list and returns the tapped item to the
 * caller with RESULT_OK. A radio group switches the adapter's filter between popular and all
 * brands. Brands come from cached JSON when it exists, otherwise from a network request. Both
 * paths sort by name, optionally prepend an entry with id -1, install the adapter and apply the
 * popular filter. The radio group starts on popular to match that filter.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BrandsWithHeadersAdapter;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;

public class PickBrandActivity extends AMBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.list) private StickyListHeadersListView list;
    @InjectView(R.id.radio_group) private RadioGroup filterRadio;

    private BrandsWithHeadersAdapter mAdapter;

    /**
     * When the caller sets this to true, an extra entry with id -1 is placed at the top of the
     * list.
     */
    public static final String EXTRA_SHOULD_SHOW_ALL_BRANDS = "extra_all_brands_enabled";
    public static final String EXTRA_SELECTED_ITEM = "extra_selected";

    private AMBaseCatalogObject brand;
    private boolean shouldShowAllBrands = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_brand);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shouldShowAllBrands = bundle.getBoolean(EXTRA_SHOULD_SHOW_ALL_BRANDS, false);
        }

        // Checked before the listener is attached, so this initial check does not fire
        // onCheckedChanged; popular matches the filter loadData applies.
        filterRadio.check(R.id.radio_popular);

        filterRadio.setOnCheckedChangeListener(this);
        list.setOnItemClickListener(this);
        actionBar.setTitle(R.string.label_model);

        // A failure while parsing the cached JSON is only logged, leaving the list without an
        // adapter.
        try {
            loadData();
        } catch (Exception e) {
            LogUtils.e("Loading data failed", e);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ALL is the default, so any checked id other than the popular button shows all brands.
        BrandsWithHeadersAdapter.FilterValues filter = BrandsWithHeadersAdapter.FilterValues.ALL;
        if (checkedId == R.id.radio_all) {
            filter = BrandsWithHeadersAdapter.FilterValues.ALL;
        } else if (checkedId == R.id.radio_popular) {
            filter = BrandsWithHeadersAdapter.FilterValues.POPULAR;
        }

        // The adapter is null until data has arrived, so on the network path toggling the filter
        // before the response does nothing.
        if (mAdapter != null) {
            mAdapter.getFilter().filter(filter);
        }
    }

    private void loadData() throws JSONException {
        JSONObject brandsInJson = AMCache.getInstance(this).getBrandsInJson();

        if (brandsInJson != null) {
            List<AMBrand> brands = AMBrand.brandsFromJSON(brandsInJson);
            // Sorting happens before the id -1 entry is inserted, so that entry stays first
            // instead of being sorted in by name.
            Collections.sort(brands, new AMBaseCatalogObject.NameComparator());
            if (shouldShowAllBrands) {
                AMBrand brand = new AMBrand();
                brand.setId(-1);
                brand.setName("Все марки");
                brands.add(0, brand);
            }

            mAdapter = new BrandsWithHeadersAdapter(getApplicationContext(),
                            brands, false);
            list.setAdapter(mAdapter);
            // The same initial filter the popular radio button represents.
            mAdapter.getFilter().filter(BrandsWithHeadersAdapter.FilterValues.POPULAR);
        } else {
            // Used only when no cached JSON exists; the list is filled later, in onCompleted.
            AMHTTPClient.getInstance().getBrands(this, new OperationCallback<ArrayList<AMBrand>>() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(ArrayList<AMBrand> result) {
                    Log.e("LOADDATA", "onCompleted");
                    List<AMBrand> brands = result;
                    // Sorts the result in place; brands refers to the same list, so the insertion
                    // below lands in the sorted list.
                    Collections.sort(result, new AMBaseCatalogObject.NameComparator());
                    if (shouldShowAllBrands) {
                        AMBrand brand = new AMBrand();
                        brand.setId(-1);
                        brand.setName("Все марки");
                        brands.add(0, brand);
                    }

                    mAdapter = new BrandsWithHeadersAdapter(getApplicationContext(),
                            brands, false);
                    list.setAdapter(mAdapter);
                    mAdapter.getFilter().filter(BrandsWithHeadersAdapter.FilterValues.POPULAR);
                }

                @Override
                protected void onError(Exception error) {
                    // Network failures are only logged; the user sees no message and the list
                    // stays empty.
                    Log.e("LOADDATA", "onError");
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("LOADDATA", "onJsonErrors");
                    // Server-reported errors are joined into one message for the user.
                    showErrorMessage(AMError.errorsFromArrayToString(errors));
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The caller reads the picked item under EXTRA_SELECTED_ITEM; it is whatever the adapter
        // returns for the tapped position.
        data.putExtra(EXTRA_SELECTED_ITEM, mAdapter.getItem(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
