/*
 * Lists regions for a choice screen using one reused item_value_choice row per region. It marks
 * the selected region with an icon and sets each row's typeface from the region's id.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Region;

public class RegionAdapter extends BaseAdapter {

    private List<Region> regions = new ArrayList<>();
    /**
     * The selected region is matched by name, not by identity; when it is null, every row is
     * unmarked.
     */
    private Region selectedRegion;

    public RegionAdapter(List<Region> regions, Region selectedRegion) {
        this.regions = regions;
        this.selectedRegion = selectedRegion;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are reused, so both branches below set visibility and typeface; otherwise a reused
        // row could keep the previous region's state.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_value_choice, parent, false);
        }

        Region region = (Region) getItem(position);
        TextView regionTextView = (TextView) view.findViewById(R.id.name);
        ImageView icSelectedView = (ImageView) view.findViewById(R.id.icSelectedView);
        regionTextView.setText(region.getFullName());

        if(selectedRegion != null && region.getName().equals(selectedRegion.getName())){
            icSelectedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, unlike GONE, so the row layout stays the same
            // whether or not the row is selected.
            icSelectedView.setVisibility(View.INVISIBLE);
        }

        // regions without id and the two special region ids are shown in bold
        if(region.getId() == null || region.getId().equals("175849") || region.getId().equals("152154")) {
            regionTextView.setTypeface(null, bold);
        } else {
            regionTextView.setTypeface(null, normal);
        }

        return view;
    }

    /**
     * Both constants are passed as the style argument of setTypeface.
     */
    private static final int bold = 0x00000001;
    private static final int normal = 0x00000000;
}
