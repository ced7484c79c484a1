/*
 * Shows a caller-supplied list of Modification objects with one marked as selected, and returns
 * the tapped item as the activity result. The caller passes the list, the preselected item and the
 * extra key for the answer. init sets up the toolbar and adapter once views are bound, and the
 * click listener ends the activity with RESULT_OK.
 */
package ru.albenix.amru.ui.activities;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Modification;
import ru.albenix.amru.ui.adapter.ModificationAdapter;

@EActivity(R.layout.activity_regions)
public class ModificationActivity extends AppCompatActivity {

    /**
     * The key under which the chosen modification is put into the result intent; the caller picks
     * it, so it is not fixed here.
     */
    @Extra
    String nameExtra;
    @Extra
    Modification selectedModification;
    @Extra
    ArrayList<Modification> modificationList;

    @ViewById
    ListView listView;

    @ViewById
    AppBarLayout appBarLayout;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    protected void init() {

        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle(getString(R.string.choose_modification));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        // The adapter gets the list and the selection exactly as passed, and the click listener
        // reads items back through this same adapter.
        listView.setAdapter(new ModificationAdapter(this, modificationList, selectedModification));
        listView.setOnItemClickListener(new ItemClickListener());
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The clicked position is resolved through the adapter's getDataItem, so positions
            // must index the list the adapter was built with.
            ModificationAdapter adapter = (ModificationAdapter) listView.getAdapter();
            Modification modification = (Modification)adapter.getDataItem(position);

            Intent intent = new Intent();
            intent.putExtra(nameExtra, modification);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as Back, so no result is set here.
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

}
