/*
 * Shows one catalog car from the Parcelable "auto" extra and the "generation" string: its name, a
 * horizontal photo strip and one inflated row per modification. Tapping a photo opens
 * PhotosActivity on all the car's images, starting at the tapped one. Tapping a row opens
 * CatalogViewModificationActivity with the generation, the car's display name and that
 * modification item.
 */
package ru.albenix.amru.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.GalleryAdapter;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.advert.catalog.AMCatalogAutoItem;
import ru.albenix.amru.models.advert.catalog.AMCatalogModificationItem;

public class CatalogViewCarActivity extends AMBaseActivity {

	@InjectView(R.id.text_name) private TextView textViewName;
	@InjectView(R.id.text_generation) private TextView textViewGeneration;
	@InjectView(R.id.button_3d) private Button button3D;
	@InjectView(R.id.button_interior) private Button buttonInterior;
	
	@InjectView(R.id.text_modifications_caption) private TextView textViewModificationsCaption;
	@InjectView(R.id.layout_for_mod) private LinearLayout mLayoutForMod;
	@InjectView(R.id.photosCar) private TwoWayView myPhotosCar;
	// get extras
	private AMCatalogAutoItem auto;
	private String generation;
	
	
	@Override
     public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_catalog_view_car);
 		Intent intent = getIntent();
 		auto = intent.getParcelableExtra("auto");
 		generation = intent.getStringExtra("generation");
 		
 		initUI();
	}
	
	/**
	 * Needs auto from onCreate, so it must run after the extras are read.
	 */
	private void initUI() {
		actionBar.setTitle(R.string.catalog_view_auto_action_bar_caption);
		button3D.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		buttonInterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The same name-plus-type string is forwarded as the "auto" extra when a modification row
		// is tapped.
		textViewName.setText(auto.getName() + " " + auto.getType());
 		textViewGeneration.setText(generation);
 		// PHOTOS INIT START
 		myPhotosCar.setAdapter(new GalleryAdapter(this, auto.getImages()));
 		// open photos on click
 		myPhotosCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
 				// Wraps every image URL in an AMPhoto each time a photo is tapped. The list keeps
 				// the order of getImages(), so position indexes the same image that GalleryAdapter
 				// showed.
 				final ArrayList<AMPhoto> amPhotos = new ArrayList<AMPhoto>(auto.getImages().length);
 				
 				for (String url : auto.getImages()) {
 					amPhotos.add(new AMPhoto(url));
 				}
 				PhotosActivity.startActivity(CatalogViewCarActivity.this, amPhotos, position);
 			}
 		});
 		// PHOTOS INIT END	
		String caption = getString(R.string.catalog_view_auto_modifications_caption);
		// The caption string is a format pattern that takes the number of modifications, for
		// example 3 for three rows.
		textViewModificationsCaption.setText(String.format(caption, auto.getModifications().size()));
		for (int i = 0; i < auto.getModifications().size(); i++) {
			LayoutInflater inflater = null;
			inflater = (LayoutInflater) CatalogViewCarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row root's layout_* attributes are ignored and
			// addView below applies default layout parameters.
			View viewMod = inflater.inflate(R.layout.row_lv_catalog_view_auto, null);
			// Held in a final local so the click listener below sends the item for this row, not a
			// later value of i.
			final AMCatalogModificationItem modItem = auto.getModifications().get(i);
			TextView textViewModificationName = (TextView) viewMod.findViewById(R.id.text_modification_name);
			textViewModificationName.setText(auto.getModifications().get(i).getName());
			TextView textViewModificationAbout = (TextView) viewMod.findViewById(R.id.text_modification_about);
			textViewModificationAbout.setText(auto.getModifications().get(i).getEngine() + ", " + auto.getModifications().get(i).getGear());
			// An empty price string leaves the price view as the row layout defines it. Otherwise
			// the price is formatted into the localized price pattern.
			if (!auto.getModifications().get(i).getPrice().equals("")) {
				TextView textViewModificationPrice = (TextView) viewMod.findViewById(R.id.text_modification_price);
				String price = getString(R.string.catalog_view_auto_modifications_price);
				textViewModificationPrice.setText(String.format(price, auto.getModifications().get(i).getPrice()));
			}
			viewMod.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CatalogViewCarActivity.this, CatalogViewModificationActivity.class);
					intent.putExtra("generation", generation);
					intent.putExtra("auto", auto.getName() + " " + auto.getType());
					intent.putExtra("modification", modItem);
					startActivity(intent);
				}
			});
			mLayoutForMod.addView(viewMod);
		}
	}
	

}
