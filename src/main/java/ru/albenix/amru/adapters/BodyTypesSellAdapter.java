/*
 * Shows sell-side body type containers as one-line rows of their names, reusing recycled rows and
 * keeping the title view in a holder set as the row's tag.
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
import ru.albenix.amru.models.advert.search.AMSellBodyTypeContainer;

public class BodyTypesSellAdapter extends ArrayAdapter<AMSellBodyTypeContainer> {

	private LayoutInflater mInflater;
	
	public BodyTypesSellAdapter(Context context, List<AMSellBodyTypeContainer> objects) {
		// The layout and text view id handed to super match what getView inflates, so rows the
		// base ArrayAdapter builds itself, such as drop-down rows, use the same layout with the
		// item's toString.
		super(context, R.layout.list_item_body_type, R.id.TextViewTitle, objects);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_body_type, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.TextViewTitle);
			convertView.setTag(holder);
		}
		AMSellBodyTypeContainer item = getItem(position);
		// The tag is always a holder here, because it is set right after each inflation above.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(item.getName());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView title;
	}

}
