/*
 * Builds and shows a flat list of models in name order. setArray replaces the rows with one
 * non-section row per model. For section type 2 it also puts a row with a resource title and a
 * newly made AMModel at the top; the other types only log. getView inflates a new header or brand
 * row on each call according to the section flag and applies the typeface from setTypeface.
 * setArray does not notify the list of changes.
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
import ru.albenix.amru.models.model.AMModel;

public class ModelsListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Item> mItems;
    private int typeSection;
    private Typeface mFont;

    public ModelsListViewAdapter(Context c, int i) {
        mContext = c;
        typeSection = i;
        mItems = new ArrayList<Item>();

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        LayoutInflater vi = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mItems.get(position).isSection()) { // super header
            // convertView is never reused; the parent is passed only for layout parameters, and
            // the row is not attached to it.
            v = vi.inflate(R.layout.list_item_header, parent, false);

            TextView tv = (TextView) v.findViewById(R.id.TextViewHeader);
            tv.setText(mItems.get(position).toString());
            tv.setTypeface(mFont);
            v.setOnClickListener(null);
            v.setOnLongClickListener(null);

        } else {// list item view
            v = vi.inflate(R.layout.list_item_brands, parent, false);
            TextView tv = (TextView) v.findViewById(R.id.TextViewTitle);
            tv.setText(mItems.get(position).toString());
            tv.setTypeface(mFont);

        }
        return v;
    }

    public class Item {
        private String mStringItem;
        private boolean mIsSection;
        private AMModel amModel;

        public Item(String name, boolean isSection) {
            mStringItem = name;
            mIsSection = isSection;
            amModel = new AMModel();

        }

        public Item(String name, boolean isSection, AMModel m) {
            mStringItem = name;
            mIsSection = isSection;
            amModel = m;

        }

        @Override
        public String toString() {
            return mStringItem;
        }

        public boolean isSection() {
            return mIsSection;
        }

        public void setAmModel(AMModel m) {
            amModel = m;
        }

        public AMModel getAMModel() {
            return amModel;
        }

    }

    public void setTypeface(Typeface t) {
        mFont = t;
    }

    public void setArray(ArrayList<AMModel> result) {

        // Clears the old rows first, so calling setArray again replaces the list rather than
        // adding to it.
        if (mItems.size() != 0)
            mItems.clear();

        Comparator<AMModel> brandComparator = new Comparator<AMModel>() {

            public int compare(AMModel p1, AMModel p2) {
                return p1.getName().compareTo(p2.getName());
            }
        };

        // Sorts the caller's list in place; a model with a null name makes the comparator throw.
        Collections.sort(result, brandComparator);

        for (int i = 0; i != result.size(); i++) {
            result.get(i).getName();
            mItems.add(new Item(result.get(i).getName(), false, result.get(i)));
        }
        // Only case 2 changes the rows: models A, B, C give [title, A, B, C] under type 2 and [A,
        // B, C] under any other type.
        switch (typeSection) {
            case 1: {
                Log.e("SWITCH", "SELL");
                break;
            }

            case 2: {
                Log.e("SWITCH", "BUY");
                mItems.add(0, new Item(mContext.getString(R.string.am_adapter_modelslistview_01), false));
                break;
            }

            case 3: {
                Log.e("SWITCH", "REVIEWS");
                break;
            }
            case 4: {
                Log.e("SWITCH", "CATALOG");
                break;
            }

            default: {
                Log.e("SWITCH", "DEFAULT");
                break;
            }
        }
    }

}
