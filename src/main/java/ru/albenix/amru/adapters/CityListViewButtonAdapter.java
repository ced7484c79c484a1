/*
 * Supplies a one-row list showing a city caption. The row's text starts as the city_caption string
 * and is replaced by setCityName, which falls back to that caption for a null or empty name.
 * setListItemView and setTypeface must be called before the first getView, because the layout id
 * and the font are read only when a new row view is inflated.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;

import ru.albenix.amru.R;

public class CityListViewButtonAdapter extends BaseAdapter {

	private Context mContext;
	private int mLayoutId;
	private Typeface  font;
	/**
	 * A one-element array; getCount returns its length, so the list has exactly one row.
	 */
	private String [] mCityName = {""};
	/**
	 * When true, newly inflated rows show the star text view.
	 */
	private boolean viewStar =false;
	// Конструктор
	@Inject
	public CityListViewButtonAdapter( Context c ) {

		mContext = c;
		mCityName[0]=mContext.getResources().getString( R.string.city_caption );
	}
	
	public CityListViewButtonAdapter( Context c, boolean viewStar ) {
		mContext = c;
		mCityName[0]=mContext.getResources().getString( R.string.city_caption );
		this.viewStar=viewStar;
	}

	@Override
	public int getCount() {
		return mCityName.length;
	}

	@Override
	public Object getItem( int position ) {
		// Rows have no backing objects, so getItem gives null and getItemId gives 0.
		return null;
	}

	@Override
	public long getItemId( int position ) {
		return 0;
	}

	// Вызывается при отображении Item на экране
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) 
	{	
		View v = convertView;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// The star visibility is applied only to a newly inflated view; a view passed back in for
		// reuse keeps what it had.
		if ( v == null ) 
		{
			v = inflater.inflate( mLayoutId, null );
			
			// Setting TexView - caption
			TextView tvTitle = (TextView) v.findViewById( R.id.TextViewCaption );
			tvTitle.setTypeface( font );
			// Font is set only on a new view; the caption text is set on every call below.
			
			// Setting TexView - city name
			TextView tvCityName = (TextView) v.findViewById( R.id.TextViewCityName);
			tvCityName.setTypeface( font );
			
			if(viewStar) {
				TextView tvPreferableCity = (TextView) v.findViewById( R.id.TextViewStar);
				tvPreferableCity.setVisibility( View.VISIBLE );
			}
		}
		
		( (TextView) v.findViewById( R.id.TextViewCaption ) ).setText( mCityName[position] );

		return v;
	}

	// Установить layout id для item
	public void setListItemView( int id ) {
		this.mLayoutId = id;
	}

	// Установить шрифт для адаптера
	public void setTypeface( Typeface t ) {
		this.font = t;
	}

	public void setCityName( String cityName ) {
	    try
		{	if ((cityName == null) || cityName.equals(""))
			{
				mCityName[0] = mContext.getResources().getString( R.string.city_caption );
			}
			else
			{
				mCityName[0] = cityName;
			}
		} catch ( IndexOutOfBoundsException e )
		{
			e.printStackTrace();
		}
	}
}
