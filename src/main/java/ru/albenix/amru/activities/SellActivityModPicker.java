/*
 * Lists the car modifications the server returns for the locally stored advert draft, and writes
 * the tapped one into that draft. The list gets an extra header row that stands for "don't know",
 * shown first. onCreate loads the draft, requests the modifications and, when they arrive, puts
 * them in mAdapter. onItemClick reads mAdapter, copies the chosen modification's volume, power and
 * matching catalog entries into a freshly loaded draft, saves it and closes the screen.
 */
package ru.albenix.amru.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.List;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.ModificationsWithHeadersAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSellDriveType;
import ru.albenix.amru.models.advert.search.AMSellModification;
import ru.albenix.amru.models.advert.search.AMSellModificationsBlock;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.model.AMModelEngineType;
import ru.albenix.amru.models.model.AMModelTransmission;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.LogUtils;

public class SellActivityModPicker extends AMBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.list)
    private StickyListHeadersListView list;

    private ModificationsWithHeadersAdapter mAdapter;
    private View mHeaderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_modifications);
        getSupportActionBar().setTitle(R.string.am_sell_modification_text);


        list.setOnItemClickListener(this);
        // The header is inflated against the list with attachToRoot false, so addHeaderView
        // attaches it; it then takes list position 0 and shifts every adapter item down by one.
        mHeaderView = getLayoutInflater().inflate(R.layout.list_item_modifications, list, false);
        final TextView textViewTitle = (TextView) mHeaderView.findViewById(R.id.TextViewTitle);
        textViewTitle.setText(R.string.am_sell_modif_dk);
        list.addHeaderView(mHeaderView);
        AMAddingAdvert editingAdvert = new AMAddingAdvert();
        // load is called on a throwaway instance, and its return value, not that instance, is the
        // draft sent with the request.
        AMAddingAdvert loadedAdvert = (AMAddingAdvert) editingAdvert.load(this);

        AMHTTPClient.getInstance().getSellModifications(this, loadedAdvert, new OperationCallback<List<AMSellModificationsBlock>>() {
            @Override
            protected void onCompleted(List<AMSellModificationsBlock> result) {
                LogUtils.d(getClass(), "MODS " + result);
                mAdapter = new ModificationsWithHeadersAdapter(getApplicationContext(), result);
                list.setAdapter(mAdapter);

                // With no modifications the header is the only row, and its bg_item background is
                // switched to the separator drawable.
                if (result.size() == 0) {
                    SellActivityModPicker.this.mHeaderView.findViewById(R.id.bg_item).setBackgroundResource(R.drawable.np_separator1);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the header view
        int modPosition = position - 1;

        AMAddingAdvert editingAdvert = new AMAddingAdvert();
        editingAdvert = (AMAddingAdvert) editingAdvert.load(this);

        // The header row gives -1 here and takes the else branch; any other tap indexes the
        // adapter, e.g. list position 3 reads adapter item 2.
        if (modPosition >= 0) {
            final AMSellModification modification = mAdapter.getItem(modPosition);
            editingAdvert.setModification(modification);
            editingAdvert.setEngineVolume(modification.getVolume());
            editingAdvert.setEnginePower(modification.getPower());

            // Each lookup takes the first catalog entry whose name equals the modification's value
            // ignoring case; with no match the draft keeps whatever transmission, engine type or
            // drive type it already had.
            List<AMBaseCatalogObject> transmissionList = AMModelTransmission.allTransmission();
            for (AMBaseCatalogObject transmission: transmissionList) {
                if (transmission.getName().equalsIgnoreCase(modification.getGear())) {
                    editingAdvert.setTransmission(transmission);
                    break;
                }
            }

            List<AMBaseCatalogObject> engineTypeList = AMModelEngineType.allEngineTypes();
            for (AMBaseCatalogObject engineType: engineTypeList) {
                if (engineType.getName().equalsIgnoreCase(modification.getEngine())) {
                    editingAdvert.setEngineType(engineType);
                    break;
                }
            }

            List<AMSellDriveType> driveTypeList = AMSellDriveType.allDriveTypes(getApplicationContext());
            for (AMSellDriveType driveType: driveTypeList) {
                if (driveType.getName().equalsIgnoreCase(modification.getDrive())) {
                    editingAdvert.setDriveType(driveType);
                    break;
                }
            }

        } else {
            // The "don't know" choice stores a modification whose only set field is the same text
            // the header shows; volume, power and the catalog fields in the draft are left as they
            // were.
            final AMSellModification modification = new AMSellModification();
            modification.setName(getString(R.string.am_sell_modif_dk));
            editingAdvert.setModification(modification);
        }

        // The draft is saved before finish so the choice persists after this screen closes.
        editingAdvert.save(getApplicationContext());

        finish();
    }
}
