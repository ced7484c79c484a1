/*
 * Shows an alphabetical list of car brands, or of the models of one brand, that the user narrows
 * with a three-way radio filter. The list comes from JSON in AMCache when it is there, and from
 * AMHTTPClient otherwise. Both paths sort the items by name, build a BrandsWithHeadersAdapter and
 * run its filter asynchronously, with this activity as the listener. The adapter is attached to
 * the list only in onFilterComplete. The chosen filter is stored in AMApp, so every instance of
 * this screen shares it and re-reads it in onResume. Tapping a brand opens this same activity in
 * MODEL mode, and tapping a model opens GenerationsListActivity.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BrandsWithHeadersAdapter;
import ru.albenix.amru.adapters.ListType;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.models.model.AMModel;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;

public class CatalogModelsBrandsList extends AMBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, Filter.FilterListener {

    public static final String EXTRA_BRAND = "extra_brand";
    public static final String EXTRA_TYPE = "extra_type";
    @InjectView(R.id.list)
    private StickyListHeadersListView list;
    @InjectView(R.id.radio_group)
    private RadioGroup filterRadio;
    @InjectView(R.id.generationsEmptyView)
    private LinearLayout generationsEmptyView;
    private BrandsWithHeadersAdapter mAdapter;
    private static BrandsWithHeadersAdapter.FilterValues gallery3DFilter;
    private ListType type;
    private BrandsWithHeadersAdapter.FilterValues filter;
    private AMBaseCatalogObject brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_select_brand);
        list.setOnItemClickListener(this);

        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_TYPE)) {
            // EXTRA_TYPE is required and must hold a ListType. MODEL mode also needs the brand as
            // a Serializable extra; any other type gets the fixed 3D-and-photo title.
            type = (ListType) extras.getSerializable(EXTRA_TYPE);
            if (type == ListType.MODEL) {
                if (extras.containsKey(EXTRA_BRAND)) {
                    brand = (AMBaseCatalogObject) extras.getSerializable(EXTRA_BRAND);
                    actionBar.setTitle(brand.getName());
                } else {
                    throw new IllegalArgumentException("You should provide extra_brand for this activity");
                }
            } else {
                actionBar.setTitle(R.string.title_catalog_3d_and_photo);
            }
        } else {
            throw new IllegalArgumentException("You should provide extra_type for this activity");
        }

        // Only the brand list clears the shared filter. Model lists opened from it keep whatever
        // value the user picks there, because both read and write the same AMApp setting.
        if (type == ListType.BRAND) {
            AMApp.setGallery3DFilter(null);
        }

        filter = AMApp.getGallery3DFilter();
        // There is no default branch, so a value other than these three leaves the radio group as
        // the layout defines it.
        switch (filter) {
            case ALL:
                filterRadio.check(R.id.radio_all);
                break;
            case NEW:
                filterRadio.check(R.id.radio_new);
                break;
            case HAS3D:
                filterRadio.check(R.id.radio_3d);
                break;
        }
        // The listener is attached after the initial check(), so restoring the stored value does
        // not call onCheckedChanged.
        filterRadio.setOnCheckedChangeListener(this);
        try {
            loadData();
        } catch (JSONException e) {
            LogUtils.e("Failed loading brands", e);
            showLoadFailed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A child model list may have changed the shared filter. check() here fires
        // onCheckedChanged, which re-filters the adapter and writes the same value back to AMApp.
        if (filter != AMApp.getGallery3DFilter()) {
            filter = AMApp.getGallery3DFilter();
            switch (filter) {
                case ALL:
                    filterRadio.check(R.id.radio_all);
                    break;
                case NEW:
                    filterRadio.check(R.id.radio_new);
                    break;
                case HAS3D:
                    filterRadio.check(R.id.radio_3d);
                    break;
            }
        }
    }

    /**
     * Picks the data source by type: brands for BRAND, the models of brand.getId() for MODEL. The
     * adapter is assigned here or in the network callback, but it reaches the list only once
     * filtering reports back in onFilterComplete.
     */
    private void loadData() throws JSONException {
        if (type == ListType.BRAND) {
            JSONObject brandsInJson = AMCache.getInstance(this).getBrandsInJson();
            if (brandsInJson != null) {
                List<AMBrand> brands = AMBrand.brandsFromJSON(brandsInJson);
                Collections.sort(brands, new AMBaseCatalogObject.NameComparator());
                mAdapter = new BrandsWithHeadersAdapter<AMBrand>(getApplicationContext(), brands, true);
                // The filtered count arrives in onFilterComplete, which shows either the list or
                // the empty view.
                mAdapter.getFilter().filter(filter, this);
            } else {
                AMHTTPClient.getInstance().getBrands(this, new OperationCallback<ArrayList<AMBrand>>() {
                    @Override
                    protected void onStartExecute() {

                    }

                    @Override
                    protected void onCompleted(ArrayList<AMBrand> result) {
                        Log.e("LOADDATA", "onCompleted");
                        ArrayList<AMBrand> brands = result;
                        // Sorts the result list in place; brands refers to the same list, so the
                        // adapter gets it already sorted.
                        Collections.sort(result, new AMBaseCatalogObject.NameComparator());
                        mAdapter = new BrandsWithHeadersAdapter<AMBrand>(getApplicationContext(), brands, true);
                        mAdapter.getFilter().filter(filter, CatalogModelsBrandsList.this);
                    }

                    @Override
                    protected void onError(Exception error) {
                        Log.e("LOADDATA", "onError");
                        // Network and JSON errors both fall back to the same empty view that a
                        // filter with no matches shows.
                        showLoadFailed();
                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {
                        Log.e("LOADDATA", "onJsonErrors");
                        showLoadFailed();
                    }
                });
            }
        } else {
            // The cache lookup is keyed by the brand's id. On a miss, the brand object itself is
            // passed to the request.
            JSONObject brandsInJson = AMCache.getInstance(this).getModelsInJson(brand.getId());
            if (brandsInJson != null) {
                List<AMModel> models = AMModel.modelsFromJSON(brandsInJson);
                Collections.sort(models, new AMBaseCatalogObject.NameComparator());
                mAdapter = new BrandsWithHeadersAdapter<AMModel>(getApplicationContext(), models, true);
                mAdapter.getFilter().filter(filter, this);
            } else {
                AMHTTPClient.getInstance().getModels(this, brand, new OperationCallback<ArrayList<AMModel>>() {
                    @Override
                    protected void onStartExecute() {

                    }

                    @Override
                    protected void onCompleted(ArrayList<AMModel> result) {
                        Log.e("LOADDATA", "onCompleted");
                        List<AMModel> models = result;
                        Collections.sort(models, new AMBaseCatalogObject.NameComparator());
                        mAdapter = new BrandsWithHeadersAdapter<AMModel>(getApplicationContext(), models, true);
                        mAdapter.getFilter().filter(filter, CatalogModelsBrandsList.this);
                    }

                    @Override
                    protected void onError(Exception error) {
                        Log.e("LOADDATA", "onError");
                        showLoadFailed();
                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {
                        Log.e("LOADDATA", "onJsonErrors");
                        showLoadFailed();
                    }
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Before any data has loaded, mAdapter is null and the change is ignored entirely. Neither
        // the filter field nor AMApp is updated, so the later load filters with the earlier value.
        if (mAdapter != null) {
            LogUtils.d(getClass(), "Filters " + filter + " | " + AMApp.getGallery3DFilter());
            if (checkedId == R.id.radio_all) {
                filter = BrandsWithHeadersAdapter.FilterValues.ALL;
            } else if (checkedId == R.id.radio_new) {
                filter = BrandsWithHeadersAdapter.FilterValues.NEW;
            } else if (checkedId == R.id.radio_3d) {
                filter = BrandsWithHeadersAdapter.FilterValues.HAS3D;
            }
            // Storing the value in AMApp is what lets other instances of this activity pick it up
            // in onResume.
            AMApp.setGallery3DFilter(filter);
            mAdapter.getFilter().filter(filter, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In BRAND mode the tapped item becomes the EXTRA_BRAND of a new MODEL-mode instance of
        // this class. In MODEL mode the brand and model ids are sent as decimal strings, for
        // example id 42 becomes "42".
        if (type == ListType.BRAND) {
            Intent intent = new Intent(this, CatalogModelsBrandsList.class);
            intent.putExtra(EXTRA_TYPE, ListType.MODEL);
            intent.putExtra(EXTRA_BRAND, mAdapter.getItem(position));
            startActivity(intent);
        } else if (type == ListType.MODEL) {
            Intent intent = new Intent(this, GenerationsListActivity.class);
            intent.putExtra("extra_brand_id", Integer.toString(brand.getId()));
            intent.putExtra("extra_model_id", Integer.toString(mAdapter.getItem(position).getId()));
            intent.putExtra("extra_model_name", mAdapter.getItem(position).getName());
            startActivity(intent);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        // The list is made INVISIBLE rather than GONE, so it keeps its space in the layout. The
        // empty view is removed entirely when there are results.
        if (count == 0) {
            list.setVisibility(View.INVISIBLE);
            generationsEmptyView.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            generationsEmptyView.setVisibility(View.GONE);
        }
        // The adapter is set again after every filter pass, including re-filters triggered by the
        // radio group.
        list.setAdapter(mAdapter);
    }

    /**
     * Hides the list without attaching any adapter, so the screen stays on the empty view until a
     * later filter pass succeeds.
     */
    private void showLoadFailed() {
        list.setVisibility(View.INVISIBLE);
        generationsEmptyView.setVisibility(View.VISIBLE);
    }
}
