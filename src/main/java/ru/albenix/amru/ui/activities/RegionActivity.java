/*
 * Lets the user pick a region from a list loaded from the server, with a toolbar search that asks
 * the server for matching regions as the text changes. The full list is kept in allRegions after
 * the first response and is shown again when the search text becomes empty. setData rebuilds the
 * adapter each time and may put an "all" entry first in the full list. The chosen region goes back
 * under the caller's extra key, optionally with a flag saying whether it came from search results.
 */
package ru.albenix.amru.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Region;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.RegionsByQueryRequest;
import ru.albenix.amru.net.request.RegionsRequest;
import ru.albenix.amru.net.response.RegionsResponse;
import ru.albenix.amru.ui.adapter.RegionAdapter;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.ViewUtils;

@EActivity(R.layout.activity_regions)
public class RegionActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener {

    @Extra
    String nameExtra;
    @Extra
    Region selectedRegion;
    @Extra
    String analyticsFromSearchExtra;
    /**
     * Defaults to true. When set, the unfiltered list starts with a Region that has only the
     * default region name.
     */
    @Extra
    boolean isShowItemAll = true;

    /**
     * Empty until the first regions response arrives, so clearing the search before then shows at
     * most the "all" entry.
     */
    private List<Region> allRegions = new ArrayList<>();
    private String textToSearch;
    /**
     * Runs both region requests; it is started in onStart and told to stop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
    /**
     * Показывает является ли текущий отображаемый список регионов
     * результатом поиска (true) или все регионы (false)
     */
    private boolean isCurrentListFromSearch;

    @ViewById
    ListView listView;

    @ViewById
    AppBarLayout appBarLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TrafficLightProgressView tlpvProgress;


    @AfterViews
    protected void init() {

        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle(R.string.region);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        listView.setOnItemClickListener(new ItemClickListener());
        // The progress view stays visible until RegionsResponseListener's onRequestFinish hides
        // it; search requests never show or hide it.
        spiceManager.execute(new RegionsRequest(), new RegionsResponseListener(this));
        tlpvProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        ViewUtils.initSearchView(searchItem, this, R.string.hint_search_by_region, textToSearch, this);
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default, because filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Stored before the request is made so that responses for older text can be recognized and
        // dropped.
        this.textToSearch = newText;
        // Lowercased before sending; for example "Mos" requests "mos". Empty text restores the
        // stored full list locally without a network call.
        String filter = newText.toLowerCase();
        if (!filter.isEmpty()) {
            spiceManager.execute(new RegionsByQueryRequest(filter), new RegionsByQueryResponseListener(this));
        } else {
            setData(allRegions, false);
        }
        return true;
    }

    /**
     * Copies into a new list, so inserting the "all" entry never changes allRegions or the
     * response's own list.
     */
    private void setData(List<Region> regions, boolean filter) {
        List<Region> regionList = new ArrayList<>();
        for (Region region : regions) {
            regionList.add(region);
        }

        if (!filter && isShowItemAll) {
            Region rAll = new Region();
            rAll.setName(getString(R.string.default_region));
            regionList.add(0, rAll);
        }

        // A reference comparison: any list other than the allRegions object counts as a search
        // result, even if its contents are the same.
        isCurrentListFromSearch = regions != allRegions;
        listView.setAdapter(new RegionAdapter(regionList, selectedRegion));
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 may be the synthetic "all" Region, which has only a name set.
            Region region = (Region) listView.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra(nameExtra, region);
            // The search flag is stored under the key named by analyticsFromSearchExtra itself,
            // and only when the caller passed that key.
            if (analyticsFromSearchExtra != null) {
                intent.putExtra(analyticsFromSearchExtra, isCurrentListFromSearch);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class RegionsResponseListener extends MessageRequestListener<RegionsResponse> {

        public RegionsResponseListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(RegionsResponse result) {
            super.onRequestSuccess(result);
            List<Region> regionList = result.getRegions();
            // Assigned before setData so that its reference check marks this list as not from
            // search.
            allRegions = regionList;
            setData(regionList, false);
        }
    }

    private class RegionsByQueryResponseListener extends MessageRequestListener<RegionsResponse> {
        // The search text this request was made for.
        private final String query = textToSearch;

        public RegionsByQueryResponseListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(RegionsResponse result) {
            super.onRequestSuccess(result);
            // Drops stale answers. If the user types "mo" and then "mos", the "mo" response
            // arrives while textToSearch is "mos" and is ignored.
            if (!query.equals(textToSearch)) {
                return;
            }
            List<Region> regionList = result.getRegions();
            setData(regionList, true);
        }
    }
}
