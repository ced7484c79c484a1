/*
 * Shows one image per URL in the given array, using the small or big item layout chosen at
 * construction. Each getView inflates a new item view and asks the shared ImageLoader to load that
 * URL into its image view, with disk caching. getCount treats a null URL array as empty.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ru.albenix.amru.R;

public class GalleryAdapter extends BaseAdapter {
	
	private Context context;
	private String[] photosURLs;
	/**
	 * False by default; the three-argument constructor delegates to the two-argument one and then
	 * sets it.
	 */
	private boolean isBig;

	private ImageLoader imageLoader;

	public GalleryAdapter(Context c, String[] photosURLs) {
		context = c;
		this.photosURLs = photosURLs;
		isBig = false;

		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is set up with its default configuration for this context.
		imageLoader.init( ImageLoaderConfiguration.createDefault( c ) );
	}
	
	public GalleryAdapter(Context c, String[] photosURLs, boolean big) {
		this( c, photosURLs );
		isBig = big;
	}

	@Override
	public int getCount() {
		return (photosURLs == null) ? 0 : photosURLs.length;
	}

	@Override
	public Object getItem( int position ) {
		return photosURLs[position];
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view;
		// No convertView reuse: a fresh view is inflated on each call, using the layout that isBig
		// selects.
		if (!isBig) view = inflater.inflate( R.layout.layout_gallery_item_small, null );
		else view = inflater.inflate( R.layout.layout_gallery_item_big, null );
		ImageView imageView = (ImageView) view.findViewById( R.id.image );
		
		// No placeholder images are set here; resetViewBeforeLoading clears the image view before
		// the new load starts.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.build();
		imageLoader.displayImage( photosURLs[position], imageView , options);
	
		return view;
	}

}
