/*
 * Lets the user pick a model of a brand and returns the pick to the calling activity as a result.
 * The brand's models are fetched with ModelsRequest, sorted by name, expanded into ConcreteModel
 * entries and kept in allModelList. setData builds the list from any model list: popular and other
 * groups become sections, with an optional "select all" entry. Search text filters allModelList by
 * name prefix and rebuilds the list. isCurrentListFromSearch records whether the list shown came
 * from a filter, and it is returned with the pick when the caller supplies a key for it.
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
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.Model;
import ru.albenix.amru.model.PseudoModel;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.ModelsRequest;
import ru.albenix.amru.net.response.ModelsResponse;
import ru.albenix.amru.ui.adapter.BasicItemData;
import ru.albenix.amru.ui.adapter.ItemData;
import ru.albenix.amru.ui.adapter.ModelAdapter;
import ru.albenix.amru.ui.adapter.SectionItemData;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.ViewUtils;

@EActivity(R.layout.activity_regions)
public class ModelActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * When null, no request is sent, the list stays empty and the title gets an empty name.
     */
    @Extra
    Brand brand;
    /**
     * Allows a "select all" entry at the top of the popular section.
     */
    @Extra
    boolean isShowItemAll = true;
    /**
     * Key under which the chosen ConcreteModel goes into the result intent.
     */
    @Extra
    String nameExtra;
    @Extra
    ConcreteModel selectedConcreteModel;
    /**
     * When non-null, key for a boolean telling whether the pick came from a filtered list.
     */
    @Extra
    String analyticsFromSearchExtra;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView listView;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    TrafficLightProgressView tlpvProgress;

    /**
     * Last query, passed back when the menu is rebuilt so the search view keeps its text.
     */
    private String textToSearch;
    /**
     * Null until the response arrives; until then, search changes call setData with null and show
     * an empty list.
     */
    private List<ConcreteModel> allModelList;
    private boolean isCurrentListFromSearch;

    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @AfterViews
    protected void init() {
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.choose_model, (brand != null) ? brand.getName() : ""));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        listView.setOnItemClickListener(new ItemClickListener());
        if (brand != null) {
            spiceManager.execute(new ModelsRequest(brand.getId()), null,
                    -1L, new ModelResponseListener(this));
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

    /**
     * Example: A is popular and B and C are not; the items become a Popular header, "select all",
     * A, a Not popular header, B, C. If every model is popular, the else branch lists the models
     * with no headers and no "select all".
     */
    private void setData(List<ConcreteModel> models, boolean isAfterSearch) {
        List<ConcreteModel> popularModelList = new ArrayList<>();
        List<ConcreteModel> otherModelList = new ArrayList<>();
        if (models != null) {
            for (ConcreteModel model : models) {
                if (model.isPopular()) {

                    popularModelList.add(model);
                } else otherModelList.add(model);
            }
        }
        if (popularModelList.size() > 0 && !isAfterSearch && isShowItemAll) {
            Model defaultModel = new Model();
            defaultModel.setName(getString(R.string.select_all));
            // A ConcreteModel wrapping a Model that has only a name.
            popularModelList.add(0, new ConcreteModel(defaultModel));
        }
        ArrayList<ItemData> itemsForList = new ArrayList<>();
        if (popularModelList.size() > 0 && otherModelList.size() > 0) {
            itemsForList.add(new SectionItemData(getString(R.string.popular)));
            for (ConcreteModel model : popularModelList) {
                itemsForList.add(new BasicItemData(model));
            }
            itemsForList.add(new SectionItemData(getString(R.string.notpopular)));
            for (ConcreteModel model : otherModelList) {
                itemsForList.add(new BasicItemData(model));
            }
        } else {
            // Uses the original list, so the "select all" entry added above is not shown when one
            // group is empty.
            if (models != null) {
                for (ConcreteModel model : models) {
                    itemsForList.add(new BasicItemData(model));
                }
            }
        }

        // Compares by reference: a filtered list is always a new list, so this is true even when
        // the filter matched every model.
        isCurrentListFromSearch = models != allModelList;

        listView.setAdapter(new ModelAdapter(ModelActivity.this, itemsForList, selectedConcreteModel));
    }

    /**
     * A model with n pseudo models yields n+1 entries: the model itself and then one per pseudo
     * model index, so 2 pseudo models give 3 entries.
     */
    private List<ConcreteModel> convertModelToConcreteModel(List<Model> modelList) {
        List<ConcreteModel> concreteModelList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (Model model : modelList) {
                ArrayList<PseudoModel> pseudoModels = model.getPseudoModels();
                if (pseudoModels != null && pseudoModels.size() > 0) {
                    concreteModelList.add(new ConcreteModel(model));
                    for (int i = 0; i < pseudoModels.size(); i++) {
                        concreteModelList.add(new ConcreteModel(model, i));
                    }
                } else {
                    concreteModelList.add(new ConcreteModel(model));
                }
            }
        }
        return concreteModelList;
    }

    private void sortModelList(List<Model> list) {
        // Sorts in place, ignoring case.
        Collections.sort(list, (model1, model2) ->
                model1.getName().compareToIgnoreCase(model2.getName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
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
        MenuItem searchItem = menu.findItem(R.id.action_search);
        ViewUtils.initSearchView(searchItem, ModelActivity.this, R.string.hint_search_by_model, textToSearch, ModelActivity.this);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView; filtering already happens on each
        // change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        textToSearch = newText;
        // Matching is a case-insensitive prefix test.
        String s = newText.toLowerCase();
        if (allModelList != null && !s.isEmpty()) {
            List<ConcreteModel> newModelList = new ArrayList<>();
            for (ConcreteModel model : allModelList) {
                // Entries for a pseudo model match on the pseudo model's name; other entries match
                // on the model's own name.
                if (!model.isHavePseudoModel()) {

                    if (model.getModel().getName().toLowerCase().startsWith(s)) {
                        newModelList.add(model);
                    }
                } else {
                    if (model.getConcretePseudoModel().getName().toLowerCase().startsWith(s)) {
                        newModelList.add(model);
                    }
                }
            }
            setData(newModelList, true);
        } else {
            // An empty query restores the full list, with the "select all" entry allowed again.
            setData(allModelList, false);
        }
        return true;
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The cast holds because setData always sets a ModelAdapter.
            ModelAdapter adapter = (ModelAdapter) (listView.getAdapter());
            ConcreteModel model = (ConcreteModel) adapter.getDataItem(position);
            Intent intent = new Intent();
            intent.putExtra(nameExtra, model);
            if (analyticsFromSearchExtra != null) {
                intent.putExtra(analyticsFromSearchExtra, isCurrentListFromSearch);
            }
            setResult(RESULT_OK, intent);
            // Closes the screen so the caller receives the result.
            finish();
        }
    }

    private class ModelResponseListener extends MessageRequestListener<ModelsResponse> {

        public ModelResponseListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // Runs after success and after failure, so the progress view is hidden in both cases.
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(ModelsResponse response) {
            super.onRequestSuccess(response);
            List<Model> result = response.getResult();
            // Sorting before expansion keeps each model's pseudo model entries right after it.
            sortModelList(result);
            allModelList = convertModelToConcreteModel(result);
            setData(allModelList, false);
        }

    }
}
