/*
 * Shows one car modification: labels built from the intent extras, plus two tabs, equipment and
 * specifications, with specifications selected first. When the device is online it requests the
 * full modification from AMHTTPClient. On success it replaces the stored item and fills both tabs
 * with one AMModificationExpandableView per group. When offline, or when the request fails, the
 * tabs stay empty.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.controls.AMModificationExpandableView;
import ru.albenix.amru.models.advert.catalog.AMCatalogModificationItem;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.utils.Utils;

public class CatalogViewModificationActivity extends AMBaseActivity {

	@InjectView(R.id.text_name_auto) private TextView textViewNameAuto;
	@InjectView(R.id.text_name_generation) private TextView textViewNameGeneration;
	@InjectView(R.id.text_price) private TextView textViewPrice;
	@InjectView(R.id.text_name_modification) private TextView textViewNameModification;
	@InjectView(R.id.tabhost) private TabHost tabHost;
	@InjectView(R.id.tab_equipment) private LinearLayout layoutEquipment;
	@InjectView(R.id.tab_specifications) private LinearLayout layoutSpecifications;
	// get extras
	private String generation;
	private String auto;
	private AMCatalogModificationItem modification;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_view_modification);
        
		Intent intent = getIntent();
        generation = intent.getStringExtra("generation");
        auto = intent.getStringExtra("auto");
        modification = intent.getParcelableExtra("modification");
        
        // The request is asynchronous, so initUI always fills the labels from the item in the
        // intent. Only the tab contents come from the fetched item.
        try {
			loadModificationInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        initUI();
        
        
	}
	
	private void initUI() {
		actionBar.setTitle(R.string.catalog_view_modification_action_bar_caption);
		// ------------init labels
		textViewNameAuto.setText(auto);
		textViewNameGeneration.setText(generation);
		// When a price is present, it is shown with the rouble-sign resource appended directly,
		// with no separator.
		if (!modification.getPrice().equals("")) {
			String rubSign = getString(R.string.rub_sign);
			textViewPrice.setText(modification.getPrice() + rubSign);
		}
		String label = getString(R.string.label_modification_name);
		textViewNameModification.setText(label + modification.getName());
		
		// ------------INIT TABS
		tabHost.setup();
		TabHost.TabSpec spec1 = tabHost.newTabSpec("equipment");
	    // The tab widget is passed as parent only so the indicator's layout attributes apply.
	    // attachToRoot is false because addTab attaches the indicator itself.
	    View tabIndicator01 = LayoutInflater.from(this)
	    			.inflate(
	    				R.layout.tab_spec_01, 
	    				tabHost.getTabWidget(), 
	    				false);
	    spec1.setIndicator(tabIndicator01);
	    spec1.setContent(R.id.tab_equipment);
	    tabHost.addTab(spec1);
         
        TabHost.TabSpec spec2 = tabHost.newTabSpec("specifications");
        View tabIndicator02 = LayoutInflater.from(this)
    			.inflate(
    				R.layout.tab_spec_02, 
    				tabHost.getTabWidget(), 
    				false);
        spec2.setIndicator(tabIndicator02);
        spec2.setContent(R.id.tab_specifications);
        tabHost.addTab(spec2);
        
        // Selects the tab by the tag given in newTabSpec, so the screen opens on specifications.
        tabHost.setCurrentTabByTag("specifications");
	}
	
	private void loadModificationInfo() throws JSONException {
		
		if (Utils.isOnline(this)) {
        	AMHTTPClient.getInstance().getModificationInfo(this, modification, new OperationCallback<AMCatalogModificationItem>() {

				@Override
				protected void onStartExecute() {
				}

				@Override
				protected void onCompleted(AMCatalogModificationItem result) {
					// The fetched item replaces the one from the intent, so later reads of
					// modification see the server data.
					modification = result;
					setData();		
				}

				@Override
				protected void onError(Exception error) {
					// A failed request is only logged, and both tabs stay empty.
					Log.e("ERROR", "ERROR");
				}

				@Override
				protected void onJsonErrors(
						ArrayList<AMError> errors) {
				}
				
			});
		}
	}
	
	/**
	 * Appends views without clearing the layouts first, so each call adds another full set of
	 * groups.
	 */
	private void setData() {
		for (int i = 0; i < modification.getEquipment().size(); i++) {
			layoutEquipment.addView(new AMModificationExpandableView(this, modification.getEquipment().get(i)));
		}
		for (int i = 0; i < modification.getCharacteristics().size(); i++) {
			layoutSpecifications.addView(new AMModificationExpandableView(this, modification.getCharacteristics().get(i)));
		}
	}
}
