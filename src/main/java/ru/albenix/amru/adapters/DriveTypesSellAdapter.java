/*
 * Shows each AMSellDriveType as one list_item_body_type row, with its name in TextViewTitle.
 * getView inflates a row only when no view is offered for reuse and keeps the title view in a
 * ViewHolder tag, so reused rows skip findViewById. The super constructor gets the same layout and
 * text view id.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSellDriveType;

public class DriveTypesSellAdapter extends ArrayAdapter<AMSellDriveType> {

    public DriveTypesSellAdapter(Context context, List<AMSellDriveType> objects) {
        super(context, R.layout.list_item_body_type,R.id.TextViewTitle, objects);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Obtained once from the constructor's context and used for every inflation.
     */
    private LayoutInflater mInflater;

    private class ViewHolder {
        private TextView title;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_body_type, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.TextViewTitle);
            convertView.setTag(holder);
        }
        AMSellDriveType item = getItem(position);
        // The holder tag set when the view was created is read here for both new and reused views.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setText(item.getName());

        return convertView;
    }
}
