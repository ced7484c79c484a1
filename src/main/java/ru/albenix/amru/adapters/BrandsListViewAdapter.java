/*
 * Builds a name-sorted, flat list of brand rows. setArray rebuilds the item list from the given
 * brands, optionally keeping only popular ones, and for section type 2 puts one extra row first.
 * getView then inflates a row per position using the typeface from setTypeface. Each item pairs
 * its shown text with a section flag and a brand that callers read back through getItem.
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

public class BrandsListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Item> mItems;
	@SuppressWarnings("unused")
	private boolean popular = true;
	private Typeface mFont; 	// Typeface для списка
	
	/*
	 *  Передаем в конструктор в переменную typeSection такие значения:
	 *  1 - Продажа (sell)
	 *  2 - Получение оценки (buy)
	 *  3 - Отзывы (reviews)
	 *  4 - Каталог (catalog)
	 */
	private int typeSection;
	
	
	public BrandsListViewAdapter(Context c, int type) {
		mContext = c;
		typeSection = type;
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
	
	public int getViewTypeCount() {
		return 1;
	}
	
	/**
	 * A new row is inflated on every call and convertView is ignored. Items added by setArray all
	 * have the section flag false, so they use the title layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		View v;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(mItems.get(position).isSection()){
			v = inflater.inflate(R.layout.list_item_header, null);
	        TextView tv = (TextView)v.findViewById(R.id.TextViewHeader);
	        tv.setText(mItems.get(position).toString());
	        tv.setTypeface(mFont);
	        v.setOnClickListener(null);
	        v.setOnLongClickListener(null);
		} else {
			v = inflater.inflate(R.layout.list_item_title, null);
			TextView tv = (TextView)v.findViewById(R.id.TextViewTitle);
			tv.setText(mItems.get(position).toString());
			tv.setTypeface(mFont);
		}
		return v;
	}
	
	/*
	 * Ввод шрифта для списка
	 */
	public void setTypeface(Typeface t) {
		this.mFont = t;
	}
	
	/*
	 * Метод для загрузки данных в список и их сортировка
	 */
	public void setArray(ArrayList<AMBrand> result, boolean popular) {
		// The old items are cleared so repeated calls replace the list rather than append to it.
		this.popular = popular;
		if(mItems.size()!=0) mItems.clear();

		// Names are compared with String.compareTo, which is case-sensitive, so "audi" sorts after
		// "Volvo" because lowercase letters follow uppercase ones. The sort reorders the caller's
		// own list.
		Comparator<AMBrand> brandComparator = new Comparator<AMBrand>() {
			@Override
			public int compare(AMBrand lhs, AMBrand rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		};
		
		// Сортировка массива
        Collections.sort(result, brandComparator);
		
		// With popular set, brands whose getPopular is false are dropped; e.g. five sorted brands
		// of which two are popular give two rows, still in name order.
		for (int i=0; i!=result.size(); i++){
			if(!popular) {
				result.get(i).getName();
				mItems.add(new Item(result.get(i).getName(), false, result.get(i)));
			} else {
				// В случае, если нам нужны только "популярные" марки
				if(result.get(i).getPopular()){
					result.get(i).getName();
					mItems.add(new Item(result.get(i).getName(), false, result.get(i)));
				}
				
			}

		}
		// Если встречаем перечисленные "предустановленные" варианты
		switch (typeSection) {
			case 1:
		       	Log.e("SWITCH", "SELL");
	        	break;
	        case 2:
	        	Log.e("SWITCH", "BUY");
	        	// Inserted at index 0 after sorting, so this row stays first whatever its text;
	        	// its brand is a new AMBrand marked popular, not one from the result.
	        	mItems.add(0, new Item(mContext.getString(R.string.am_adapter_brandslist_01), false));
	        	break; 
	        case 3:
	        	Log.e("SWITCH", "REVIEWS");
	        	break;
	        case 4:
	        	Log.e("SWITCH", "CATALOG");
	        	break;
	     	default: 
	     		Log.e("SWITCH", "DEFAULT");
			break;
		}
		notifyDataSetChanged();
	}
	
	
	
	/*
	 * Создаем класс получаемы данных
	 */
	public class Item {
		private String mStringItem;
		private boolean mIsSection;
		private AMBrand amBrand;
		
		/**
		 * For rows without a real brand a new AMBrand marked popular is attached, so getAMBrand
		 * does not return null for them.
		 */
		public Item(String title, boolean isSection){
			this.mStringItem = title;
			this.mIsSection = isSection;
			
			amBrand = new AMBrand();
	        amBrand.setPopular(true);
		}
		
		public Item(String title, boolean isSection, AMBrand brand){
			this.mStringItem = title;
			this.mIsSection = isSection;
			this.amBrand = brand;
		}
		@Override
		public String toString(){
			return mStringItem;
		}
		public boolean isSection(){
			return mIsSection;
		}
		public void setAMBrand(AMBrand amBrand) {
			this.amBrand = amBrand;
		}
		public AMBrand getAMBrand() {
			return amBrand;
		}
	}
}
