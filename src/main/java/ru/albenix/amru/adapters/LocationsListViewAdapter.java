/*
 * Builds and shows a flat list of location names. setArray sorts the input by name and moves the
 * city_moscow location, then the city_spb location, to the front. It adds a branch name to names
 * that occur more than once, drops rows whose text repeats, and for section types 0 and 2 adds an
 * all-cities row holding the default location at the top. getView inflates a header or title row
 * according to each item's section flag and applies the typeface from setTypeface. setArray does
 * not notify the list, so the caller must call notifyDataSetChanged afterwards.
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

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.albenix.amru.R;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.location.AMLocationBranch;

public class LocationsListViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Item> items;
    /**
     * Decides whether setArray adds the all-cities row; only the values 0 and 2 do.
     */
    private int typeSection;
    private Typeface mFont;

    @Inject
    public LocationsListViewAdapter(Context c, int i) {
        mContext = c;
        typeSection = i;
        items = new ArrayList<Item>();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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

        if (items.get(position).isSection()) { // super header
            v = vi.inflate(R.layout.list_item_header, null);

            TextView tv = (TextView) v.findViewById(R.id.TextViewHeader);
            tv.setText(items.get(position).toString());
            tv.setTypeface(mFont);
            // Section rows drop their click and long-click listeners.
            v.setOnClickListener(null);
            v.setOnLongClickListener(null);

        } else {// list item view
            v = vi.inflate(R.layout.list_item_title, null);
            TextView tv = (TextView) v
                    .findViewById(R.id.TextViewTitle);
            tv.setText(items.get(position).toString());
            tv.setTypeface(mFont);

        }

        return v;
    }

    /**
     * One row holding its display text, a section flag and the location it stands for. The
     * two-argument constructor attaches a newly made AMLocation.
     */
    public class Item {
        private String mStringItem;
        private boolean mIsSection;
        private AMLocation amLocation;

        public Item(String name, boolean isSection) {
            mStringItem = name;
            mIsSection = isSection;
            amLocation = new AMLocation();

        }

        public Item(String name, boolean isSection, AMLocation m) {
            mStringItem = name;
            mIsSection = isSection;
            amLocation = m;

        }

        @Override
        public String toString() {
            return mStringItem;
        }

        public boolean isSection() {
            return mIsSection;
        }

        public void setAMLocation(AMLocation m) {
            amLocation = m;
        }

        public AMLocation getAMLocation() {
            return amLocation;
        }

    }

    public void setTypeface(Typeface t) {
        mFont = t;
    }

    public void setArray(ArrayList<AMLocation> result) {

        AMLocation m;
        // Old rows are dropped even when result is empty, which leaves the list empty. The sort
        // and moves below change the caller's list in place.
        if (items.size() != 0)
            items.clear();
        if (result.size() > 0) {

            // Orders by name with String.compareTo, so a location with a null name makes the sort
            // throw.
            Comparator<AMLocation> locationComparator = new Comparator<AMLocation>() {

                public int compare(AMLocation p1, AMLocation p2) {
                    return p1.getName().compareTo(p2.getName());
                }
            };
            Collections.sort(result, locationComparator);

            // Moves the first location whose name equals city_moscow to index 0.
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getName().equals(mContext.getString(R.string.city_moscow))) {
                    m = result.get(i);
                    result.remove(i);
                    result.add(0, m);
                    break;
                }
            }

            // Moves the city_spb location to index 1 when Moscow is first, otherwise to index 0. A
            // single-element list is left as it is.
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getName().equals(mContext.getString(R.string.city_spb))) {
                    if (result.size() > 1) {
                        m = result.get(i);
                        result.remove(i);

                        // Moscow stays first if present
                        if (result.get(0).getName().equals(mContext.getString(R.string.city_moscow)))
                            result.add(1, m);
                        else
                            result.add(0, m);
                        break;
                    }
                }
            }
            boolean isUnique;
            String LocationString = "";
            AMLocationBranch amBranch;
            for (int i = 0; i != result.size(); i++) {

                LocationString = result.get(i).getName();

                int IfCount = 0;
                // count locations sharing this name
                for (AMLocation l : result) {
                    if (LocationString.equals(l.getName()))
                        IfCount++;
                }

                // For a shared name, walks the branch chain to its last link and appends that
                // link's name, so two entries named X whose last branches are A and B become "X,
                // A" and "X, B". A null branch throws inside the try, and the name stays plain.
                if (IfCount > 1) {
                    try {
                        amBranch = result.get(i).getBranch();
                        while (true) {

                            Log.e(LocationString, amBranch.getName());
                            if (amBranch.getBranch() == null)
                                break;
                            else {

                                amBranch = amBranch.getBranch();
                            }
                        }
                        Log.e("add " + LocationString, amBranch.getName());
                        LocationString = result.get(i).getName() + ", "
                                + amBranch.getName();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // do not add equal locations
                isUnique = true;
                // Compares display text only, so entries whose name and last branch both match
                // keep only the first.
                for (Item itemObject : items) {
                    if (itemObject.toString().equals(LocationString)) {
                        isUnique = false;
                        break;
                    }
                }

                if (isUnique) {
                    Log.e("add", LocationString);
                    items.add(new Item(LocationString, false, result.get(i)));
                }

            }

            // Inserted after the loop at index 0, so the all-cities row comes before Moscow.
            if (typeSection == 2 || typeSection == 0 ) {
                items.add(0, new Item("Все города", false, AMLocation.getDefaultLocation()));
            }

        }

    }

}
