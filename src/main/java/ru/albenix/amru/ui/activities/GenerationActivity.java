/*
 * Lets the user pick a car generation for a brand and model passed as extras, and returns it to
 * the caller. Generations are fetched once through a RoboSpice request, sorted by name and kept in
 * allGenerationList. setData builds the rows the ListView shows: either the full list led by a
 * select-all entry, or the prefix matches for the text typed into the search view. A tap puts the
 * chosen row's object in a result intent under the caller-chosen key, with a flag for whether it
 * came from a filtered list. The spice manager is started in onStart and stopped in onStop.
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
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.Generation;
import ru.albenix.amru.model.Model;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.GenerationRequest;
import ru.albenix.amru.net.response.GenerationsResponse;
import ru.albenix.amru.ui.adapter.GenerationAdapter;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.ViewUtils;

/**
 * The screen to select a generation of the given brand's model, with search by generation name.
 */
@EActivity(R.layout.activity_regions)
public class GenerationActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Holds the full sorted list once the request succeeds; until then it is empty, so typing
     * shows no rows.
     */
    private List<Generation> allGenerationList = new ArrayList<>();
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView listView;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    AppBarLayout appBarLayout;

    @Extra
    Brand brand;
    @Extra
    Model model;
    @Extra
    Generation generation;
    @Extra
    String nameExtra;
    @Extra
    String analyticsFromSearchExtra;

    /**
     * Kept so that a recreated options menu reopens the search view with the same text.
     */
    private String textToSearch;
    private boolean isCurrentListFromSearch;

    @AfterViews
    protected void init() {
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.choose_generation);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        listView.setOnItemClickListener(new ItemClickListener());

        // Without both brand and model no request is sent and the list stays empty.
        if (brand != null && model != null) {
            spiceManager.execute(new GenerationRequest(brand.getId(), model.getId()), null,
                    -1L, new GenerationResponseListener(this));
            tlpvProgress.setVisibility(View.VISIBLE);
        }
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

    private void setData(List<Generation> dataList, boolean isAfterSearch) {
        // Rows are copied into a new list so the select-all placeholder never ends up inside
        // allGenerationList. Example: three loaded generations give four rows, and row 0 is a
        // Generation with only its value set to the select-all text; a filtered or empty list gets
        // no placeholder.
        List<Generation> generationList = new ArrayList<>();
        for (Generation generation : dataList) {
            generationList.add(generation);
        }
        if (generationList.size() > 0 && !isAfterSearch) {
            Generation generation = new Generation();
            generation.setValue(getString(R.string.select_all));
            generationList.add(0, generation);
        }
        // This is an identity test, not equality: only the allGenerationList object itself counts
        // as unfiltered, and that object is what onQueryTextChange passes for empty text.
        isCurrentListFromSearch = dataList != allGenerationList;

        // this.generation is the extra, since the loop and local variables above shadow the name;
        // the adapter receives it alongside the rows.
        listView.setAdapter(new GenerationAdapter(GenerationActivity.this, generationList, this.generation));
    }

    private void sortGenerationList(List<Generation> list) {
        // Sorts in place, ignoring case, so filtered lists built from it keep the same order.
        Collections.sort(list, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        ViewUtils.initSearchView(searchItem, this, R.string.hint_search_by_generation, textToSearch, this);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every change, so submit is left to the SearchView's default
        // handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        textToSearch = newText;
        newText = newText.toLowerCase();
        // Clearing the query restores the full list with its select-all row.
        if (allGenerationList == null || newText.isEmpty()) {
            setData(allGenerationList, false);
        } else {
            List<Generation> newGenerationList = new ArrayList<Generation>();
            for (Generation generation : allGenerationList) {
                // Case-insensitive prefix match on the name: typing "ii" keeps "II" but not "VII".
                if (generation.getName().toLowerCase().startsWith(newText))
                    newGenerationList.add(generation);
            }
            setData(newGenerationList, true);
        }
        return true;
    }

    private class GenerationResponseListener extends MessageRequestListener<GenerationsResponse> {
        public GenerationResponseListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(GenerationsResponse response) {
            super.onRequestSuccess(response);
            // The response list itself becomes the master list and is sorted in place before
            // display.
            allGenerationList = response.getResult();
            sortGenerationList(allGenerationList);
            setData(allGenerationList, false);
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read from the current adapter, so row 0 of an unfiltered list is the
            // select-all placeholder and is returned like any real generation.
            Generation generation = (Generation) GenerationActivity.this.listView.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra(nameExtra, generation);
            if (analyticsFromSearchExtra != null) {
                // The from-search flag is added only when the caller supplied a key for it.
                intent.putExtra(analyticsFromSearchExtra, isCurrentListFromSearch);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
