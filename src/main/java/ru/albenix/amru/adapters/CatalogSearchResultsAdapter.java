/*
 * Builds a list in which each row is one generation, holding one nested block per auto in that
 * generation and, under each auto, a block of its modifications. Rows are filled from the
 * generations list supplied by setItems. Tapping an auto's caption expands its modifications. When
 * they are not loaded yet, loadModifications requests them from AMHTTPClient, stores them on the
 * auto, records that auto's id in currentAutoId and calls notifyDataSetChanged, so the rebuilt row
 * opens that auto expanded. Tapping an auto or a modification starts a detail activity, passing
 * the generation name and the tapped item.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONException;

import ru.albenix.amru.R;
import ru.albenix.amru.activities.CatalogViewCarActivity;
import ru.albenix.amru.activities.CatalogViewModificationActivity;
import ru.albenix.amru.models.advert.AMSearchCatalog;
import ru.albenix.amru.models.advert.catalog.AMCatalogAutoItem;
import ru.albenix.amru.models.advert.catalog.AMCatalogGenerationItem;
import ru.albenix.amru.models.advert.catalog.AMCatalogModificationItem;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;

/**
 * Адаптер для списка с выпадающим списком
 * 
 */
public class CatalogSearchResultsAdapter extends BaseAdapter {
	private final Context context;
   /**
    * Id of the auto whose modifications should be shown expanded when rows are rebuilt; null means
    * none. It is set after modifications load and cleared when the caption collapses the list.
    */
   private String currentAutoId;
   /**
    * Catalog passed to the modifications request; the constructor replaces it with whatever load
    * returns for the context.
    */
   private AMSearchCatalog catalog;
	
   /**
    * Row data; it starts empty, so getCount returns 0 until setItems is called.
    */
   private ArrayList<AMCatalogGenerationItem> generations;
	private Typeface  mFont;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public CatalogSearchResultsAdapter(Context catalogActivity, Typeface font)  {

		this.context = catalogActivity;
		mFont = font;
		catalog = new AMSearchCatalog();
		// A new AMSearchCatalog is created only to call load on it, and the object that load
		// returns becomes the catalog.
		setCatalog((AMSearchCatalog) catalog.load(context));
      generations = new ArrayList<AMCatalogGenerationItem>();

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   
	   imageLoader = ImageLoader.getInstance();
	   // The shared ImageLoader singleton is set up with its default configuration before any auto
	   // icon is displayed.
	   imageLoader.init( ImageLoaderConfiguration.createDefault( context ) );
	}

	@Override
	public int getCount() {
		return generations.size();
	}

	@Override
	public Object getItem(int position) {
		return generations.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		
		//generation
		View v = inflater.inflate( R.layout.row_elv_catalog_generation, null );

		TextView textNameGeneration = (TextView) v.findViewById( R.id.text_name_generation );
		textNameGeneration.setText( generations.get( position ).getName() );
		
		
		LinearLayout layoutForAutos = (LinearLayout) v.findViewById( R.id.layout_for_autos );
		
		
		//auto in generation
		final ArrayList<AMCatalogAutoItem> autos = generations.get( position ).getAutos();
		for (int i = 0; i < autos.size(); i++) {
			
			View viewAuto = inflater.inflate( R.layout.row_elv_catalog_auto, null );
			
			TextView textViewNameAuto = (TextView) viewAuto.findViewById( R.id.text_name );
			textViewNameAuto.setText( autos.get( i ).getName() );
			
			TextView textViewTypeAuto = (TextView) viewAuto.findViewById( R.id.text_type );
			textViewTypeAuto.setText( autos.get( i ).getType() );
			
			final AMCatalogAutoItem autoItem = autos.get( i );
			
			// The price line is filled only for a non-empty minimum price; getMinPrice must not
			// return null here, because equals is called on it.
			if ( !autos.get( i ).getMinPrice().equals("") ) {
				TextView textViewMinPrice = (TextView) viewAuto.findViewById( R.id.text_min_price );
				textViewMinPrice.setText( String.format(context.getString( R.string.catalog_view_auto_modifications_price ),  autos.get( i ).getMinPrice()) );				
			}
         TextView textViewExpandMod = (TextView) viewAuto.findViewById( R.id.text_expand_mod );
         // This caption shows the auto's modification count and also works as the expand toggle.
         textViewExpandMod.setText( String.format(context.getString( R.string.catalog_view_auto_modifications_caption ),  autos.get( i ).getModificationsCount()) );
			
			ImageView image = (ImageView) viewAuto.findViewById( R.id.image );
			// The no_picture drawable is shown while loading and for an empty URI, the view is
			// cleared before each load, and downloads are cached on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage( R.drawable.no_picture )
			.showImageForEmptyUri( R.drawable.no_picture )
			.resetViewBeforeLoading()
			.cacheOnDisc()
			.build();
         // An icon is requested only when the URL is non-null; otherwise the image keeps what the
         // layout gives it.
         if (autos.get( i ).getIcon() != null) {
            imageLoader.displayImage( autos.get( i ).getIcon(), image, options);
         }
			
			
			
			//modification list
			
			final LinearLayout layoutForMods = (LinearLayout) viewAuto.findViewById( R.id.layout_for_mods );
		
			
			layoutForAutos.setTag( autoItem.getId() );
			
			// Modifications stay null until loaded on demand; when present, each one gets a
			// clickable row added to layoutForMods.
			if (autoItem.getModifications() != null) {
				for (int j = 0; j < autoItem.getModifications().size(); j++) {
					
					View viewMod = inflater.inflate( R.layout.row_elv_catalog_modification, null );
					
					TextView textViewNameMod = (TextView) viewMod.findViewById( R.id.text_name );
					textViewNameMod.setText( autos.get( i ).getModifications().get( j ).getName() );
					
					final AMCatalogModificationItem modItem = autos.get( i ).getModifications().get( j );
					
					if (autos.get( i ).getModifications().get( j ).getPrice() != null) {
						TextView textViewPrice = (TextView) viewMod.findViewById( R.id.text_price );
					}
					
					//on modification click
					viewMod.setOnClickListener( new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, CatalogViewModificationActivity.class);
							// Extras are the generation name, the auto as a "name type" string,
							// and the modification object itself, which putExtra accepts only as a
							// Serializable or Parcelable.
							intent.putExtra( "generation", generations.get( position ).getName() );
							intent.putExtra( "auto", autoItem.getName()+" "+autoItem.getType() );
							
							intent.putExtra( "modification", modItem );
							context.startActivity( intent );
						}
					});
					
					layoutForMods.addView( viewMod );
					
				}
			}
			
			final ImageView imageExpandIndicator = (ImageView) viewAuto.findViewById( R.id.mod_expand_indicator );
			final LinearLayout modCollapswBig = (LinearLayout) viewAuto.findViewById( R.id.mod_collapse_big );
			// This restores expansion after a rebuild: only the auto whose id equals currentAutoId
			// is opened, and the others keep the visibility set in the layout.
			if (currentAutoId != null) {
				if (currentAutoId.equals( autoItem.getId() )) {
					layoutForMods.setVisibility( View.VISIBLE );
					modCollapswBig.setVisibility( View.VISIBLE );
					imageExpandIndicator.setImageResource( R.drawable.mod_collapse );
				}
			}
			
			
			textViewExpandMod.setOnClickListener( new View.OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// If the list is visible, it collapses and currentAutoId is cleared. If it is
					// hidden and modifications exist, it is just shown. If it is hidden and none
					// are loaded, a request is made, and the list opens only after the completed
					// request rebuilds the rows.
					if (layoutForMods.getVisibility() == View.VISIBLE) {
						currentAutoId = null;
						layoutForMods.setVisibility( View.GONE );
						modCollapswBig.setVisibility( View.GONE );
						imageExpandIndicator.setImageResource( R.drawable.mod_expand );
					} else {
						if (autoItem.getModifications() != null) {
							layoutForMods.setVisibility( View.VISIBLE );
							modCollapswBig.setVisibility( View.VISIBLE );
							imageExpandIndicator.setImageResource( R.drawable.mod_collapse );
						} else {
							try {
								loadModifications( generations.get( position ), autoItem );
							} catch ( JSONException e ) {
								e.getStackTrace();
							}
						}
					}
					
				}
			});
			
			modCollapswBig.setOnClickListener( new View.OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// This collapses the list without clearing currentAutoId, so a later rebuild
					// reopens this auto while it is still the current one.
					layoutForMods.setVisibility( View.GONE );
					modCollapswBig.setVisibility( View.GONE );	
					imageExpandIndicator.setImageResource( R.drawable.mod_expand );
				}
			});
			
			
			//on auto click
			viewAuto.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, CatalogViewCarActivity.class);
					// Extras are the generation name and the whole auto item.
					intent.putExtra( "generation", generations.get( position ).getName() );
					intent.putExtra( "auto", autoItem );
					context.startActivity( intent );
				}
			});
			
			
			
			layoutForAutos.addView( viewAuto );	
			
			
			
		
		}

      

		return v;
	}

	private void loadModifications(final AMCatalogGenerationItem generationItem,
	      final AMCatalogAutoItem autoItem) throws JSONException  {
	   
	   // The request is asynchronous. onStartExecute, onError and onJsonErrors are empty, so a
	   // failed request leaves the auto collapsed with null modifications, and the next caption
	   // tap requests them again.
	   AMHTTPClient
         .getInstance()
            .getModifications( catalog, generationItem, autoItem, this, new OperationCallback<ArrayList<AMCatalogModificationItem>>() {
               
               @Override
               protected void onStartExecute() {
               }
               @Override
               protected void onCompleted(ArrayList<AMCatalogModificationItem> result) {
                  // currentAutoId is set before notifyDataSetChanged so the rebuilt row opens this
                  // auto, and setModifications makes its modification rows exist on that rebuild.
                  currentAutoId = autoItem.getId();
                  autoItem.setModifications( result );
                  notifyDataSetChanged();
               }
               @Override
               protected void onError(Exception error) {
               }
               @Override
               protected void onJsonErrors(ArrayList<AMError> errors) {
               }
            } );
	   

	}

	public void setItems(ArrayList<AMCatalogGenerationItem> generations) {
		// The list is replaced without notifyDataSetChanged, so the caller must notify for the
		// shown rows to change.
		this.generations = generations;
	}

   public void setCatalog(AMSearchCatalog catalog) {
      this.catalog = catalog;
   }

}
