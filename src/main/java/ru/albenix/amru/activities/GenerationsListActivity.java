/*
 * Shows the autos of one model's generations in a grid with sticky headers, filtered by a radio
 * group into all, new or 3D. onCreate checks the extras, wires the listeners, restores the filter
 * kept in AMApp and calls loadData. loadData fetches generations asynchronously and flattens their
 * autos into one list, tagging each auto with its generation. The adapter is attached to the grid
 * only in onFilterComplete. A radio change stores the new filter in AMApp and filters again, and a
 * tap opens the details screen for that auto.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.RadioGroup;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.adapters.BrandsWithHeadersAdapter;
import ru.albenix.amru.adapters.GenerationsGridAdapter;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.models.catalog.AMCatalogGeneration;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.Utils;

/**
 * список моделей авто, далее -> "список комплектаций"
 * <p/>
 * {@link ru.albenix.amru.activities.CatalogAutoDetailsActivity}
 */
public class GenerationsListActivity extends AMBaseActivity implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,Filter.FilterListener {
    //входные данные
    public static final String EXTRA_BRAND_ID  = "extra_brand_id";
    public static final String EXTRA_MODEL_ID  = "extra_model_id";
    public static final String EXTRA_MODEL_NAME  = "extra_model_name";

    @InjectView(R.id.asset_grid)
    private StickyGridHeadersGridView gridView;
    @InjectView(R.id.generationsEmptyView)
    private View emptyView;

    //ui
    @InjectView(R.id.radio_group)
    private RadioGroup filterRadio;


    private GenerationsGridAdapter mAdapter;
    private BrandsWithHeadersAdapter.FilterValues filter;
    private String brandId,modelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generations_list);

        //read extra
        Bundle extras = getIntent().getExtras();
        // All three extras are required, so starting this screen without any one of them crashes
        // it in onCreate.
        if(extras == null ||
                !extras.containsKey(GenerationsListActivity.EXTRA_BRAND_ID) ||
                !extras.containsKey(GenerationsListActivity.EXTRA_MODEL_ID)||
                !extras.containsKey(GenerationsListActivity.EXTRA_MODEL_NAME)    )
        {
            throw new IllegalArgumentException("You should provide extra_brand_id, extra_model_id and extra_model_name for this activity");
        }

        //views and events

        filterRadio.check(R.id.radio_all);
        // The listener is registered after the default check, so that first check does not reach
        // onCheckedChanged.
        filterRadio.setOnCheckedChangeListener(this);
        gridView.setEmptyView(emptyView);

        gridView.setOnItemClickListener(this);

        brandId = extras.getString(EXTRA_BRAND_ID);
        modelId = extras.getString(EXTRA_MODEL_ID);
        // The check calls in the switch below do fire onCheckedChanged, but mAdapter is still null
        // then, so they only move the selection. The stored filter is applied later, when the data
        // arrives.
        filter = AMApp.getGallery3DFilter();
        // установка соответствующие выделеному радиобатуну
        switch (filter){
            case ALL:
                filterRadio.check(R.id.radio_all);
                break;
            case NEW:
                filterRadio.check(R.id.radio_new);
                break;
            case HAS3D:
                filterRadio.check(R.id.radio_3d);
                break;
            default:
                break;
        }

        actionBar.setTitle(extras.getString(EXTRA_MODEL_NAME));
        loadData();
    }

    private void loadData(){
        // The resolution string is sent with the request as its size argument.
        String size = Utils.getResolution(this).getStringValue();
        AMHTTPClient.getInstance().getGenerations(brandId, modelId,size, GenerationsListActivity.this, new OperationCallback<List<AMCatalogGeneration>>() {
            @Override
            protected void onCompleted(List<AMCatalogGeneration> result) {
                List<AMCatalogAuto> autoItems = new ArrayList<AMCatalogAuto>();
                // Every auto is copied into one flat list with its generation id and name set. An
                // empty result gives an empty list, and the grid then shows emptyView.
                for (AMCatalogGeneration generation : result){
                    for (AMCatalogAuto auto : generation.getAutos()){
                        auto.setGenerationId(generation.getId());
                        auto.setGenerationTitle(generation.getName());
                        autoItems.add(auto);
                    }
                }
                // A new adapter is built on each load and is not attached until the filter pass
                // below reports back.
                mAdapter = new GenerationsGridAdapter(GenerationsListActivity.this, autoItems);
                // вызов при создании и изменении
                mAdapter.getFilter().filter(filter, GenerationsListActivity.this);
            }
        });
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio changes made before the data arrives are ignored, because there is no adapter to
        // filter yet.
        if(mAdapter!=null)
        {   BrandsWithHeadersAdapter.FilterValues filterValue=null;

            if (checkedId == R.id.radio_all) {
                filterValue = BrandsWithHeadersAdapter.FilterValues.ALL;
            } else if (checkedId == R.id.radio_new) {
                filterValue = BrandsWithHeadersAdapter.FilterValues.NEW;
            } else if (checkedId == R.id.radio_3d) {
                filterValue = BrandsWithHeadersAdapter.FilterValues.HAS3D;
            }
            // A checked id other than the three known buttons leaves filterValue null, so nothing
            // is stored or refiltered.
            if(filterValue!=null)
            {
                AMApp.setGallery3DFilter(filterValue);
                mAdapter.getFilter().filter(filterValue, this);
            }
        }
    }
    //grid view item click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current, filtered items.
        AMCatalogAuto auto = mAdapter.getItem(position);
        CatalogAutoDetailsActivity.startActivity(GenerationsListActivity.this, auto);
    }

    @Override
    public void onFilterComplete(int count) {
        // The adapter is set again after every filter pass, so the grid shows the filtered result.
        gridView.setAdapter(mAdapter);
    }
}
