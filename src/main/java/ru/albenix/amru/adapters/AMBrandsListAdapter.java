/*
 * Turns a list of brands into a flat ListView list of rows, sorted by name and split into sections
 * by first letter. setArray sorts the brands, can keep only the popular ones, and inserts a letter
 * header row each time the first letter changes. getView then draws header rows and brand rows
 * from two layouts, both using the shared typeface. Set the typeface before the list is drawn, and
 * call setArray to fill or refresh the rows; typeSection, fixed at construction, decides whether
 * an extra leading row is added.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.albenix.amru.R;
import ru.albenix.amru.models.model.AMBrand;

public class AMBrandsListAdapter extends BaseAdapter {

	/**
	 * Last filter flag passed to setArray; true means only brands whose getPopular() is true are
	 * listed.
	 */
	private boolean popular = true;
	
	private Context mContext;
	private Typeface mFont;
	
	/**
	 * Screen section code; setArray checks it, and only the value 2 changes the rows.
	 */
	private int typeSection;

	/**
	 * Flat row list in display order, mixing header and brand items; an adapter position indexes
	 * straight into it.
	 */
	private ArrayList<Item> mItems;

	public AMBrandsListAdapter(Context c, int typeSection) {
		super();
		mContext = c;
		this.typeSection = typeSection;
		mItems = new ArrayList<Item>();
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row view is inflated on every call and convertView is ignored, so each row's text
		// and typeface are set from scratch.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v;
		// If it's a separator
		if (mItems.get(position).isSection()) {
			v = inflater.inflate(R.layout.list_item_header, null);
			final TextView tv = (TextView) v.findViewById(R.id.TextViewHeader);
			tv.setText(mItems.get(position).toString());
			tv.setTypeface(mFont);

			v.setOnClickListener(null);
			v.setOnLongClickListener(null);
		} else {
			v = inflater.inflate(R.layout.list_item_title, null);
			final TextView tv = (TextView) v.findViewById(R.id.TextViewTitle);
			tv.setText(mItems.get(position).toString());
			tv.setTypeface(mFont);
		}
		return v;
	}
	
	public void setTypeface(Typeface t){
		mFont = t;
	}
	
	/**
	 * Clears the old rows and rebuilds them from result, sorting result in place, so the caller's
	 * list order changes. With popular false every brand is kept; with true only brands whose
	 * getPopular() is true. Ends with notifyDataSetChanged so the ListView redraws.
	 */
	public void setArray(ArrayList<AMBrand> result, boolean popular){
		this.popular = popular;
		if(mItems.size() != 0){
			mItems.clear();
		}
		Comparator<AMBrand> brandComparator = new Comparator<AMBrand>() {
            public int compare(AMBrand amBrand, AMBrand amBrand2) {
                // String.compareTo is case-sensitive, so names starting with capitals sort before
                // lowercase ones, and "a" and "A" get separate headers.
                return amBrand.getName().compareTo(amBrand2.getName());
            }
        };
        Collections.sort(result, brandComparator);
		// Opens the first header at the first shown brand, then a new header only when the
		// first letter changes. Audi, BMW, Bentley gives rows A, Audi, B,
		// BMW, Bentley.
		String x = null;
		for(int i = 0; i != result.size(); i++){
			if(popular == false || result.get(i).getPopular() == true){
				String item = result.get(i).getName();
				// Each name must have at least one character, since substring(0, 1) throws on an
				// empty string.
				String arrayChar = item.substring(0, 1);
				if(arrayChar.equals(x)){
					mItems.add(new Item(result.get(i).getName(), false, result.get(i)));
				} else {
					x = arrayChar;
					mItems.add(new Item(x, true));
					mItems.add(new Item(result.get(i).getName(), false, result.get(i)));
				}
			}
		}
		
		switch (typeSection) {
			case 1://Продажи
				Log.e("SWITCH", "SELL");
				break;
			case 2://Покупки
				Log.e("SWITCH", "BUY");
				// In section 2 a plain, non-header row with the string resource text goes to index
				// 0, above the first letter header, giving rows such as [extra, A, Audi, ...].
				mItems.add(0, new Item(mContext.getString(R.string.am_adapter_brandslist_01), false));
				break;
			case 3://Обзоры
				Log.e("SWITCH", "REVIEWS");
				break;
			case 4://Католог
				Log.e("SWITCH", "CATALOG");
				break;
			default:
				Log.e("SWITCH", "DEFAULT");
				break;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * One row: its display text, whether it is a letter header, and the brand it stands for;
	 * header rows and the extra leading row carry a placeholder brand from the two-argument
	 * constructor.
	 */
	public class Item {

		private String mStringItem;

		private boolean mIsSection;

		private AMBrand amBrand;

		public Item(String stringItem, boolean isSection) {
			this.mStringItem = stringItem;
			this.mIsSection = isSection;
			
			// Plain string items get a placeholder brand marked as popular
			amBrand = new AMBrand();
			amBrand.setPopular(true);
		}
		
		public Item(String stringItem, boolean isSection, AMBrand brand) {
			this.mStringItem = stringItem;
			this.mIsSection = isSection;
			amBrand = brand;
		}

		@Override
		public String toString() {
			return mStringItem;
		}

		public boolean isSection() {
			return mIsSection;
		}
		
		public void setAMBrand(AMBrand brand){
			amBrand = brand;
		}
		
		public AMBrand getAMBrand(){
			return amBrand;
		}

	}

}
