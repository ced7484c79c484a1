/*
 * Binds sell-side body colours to rows that show each colour's name beside a block painted in that
 * colour. A row is inflated only when the list offers no recycled view, and its child views are
 * then looked up once and kept in a holder set as the row's tag, which later calls read back
 * instead of searching again.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSellBodyColor;

public class BodyColorsSellAdapter extends ArrayAdapter<AMSellBodyColor> {

	private LayoutInflater mInflater;
	
	public BodyColorsSellAdapter(Context context, List<AMSellBodyColor> objects) {
		super(context, R.layout.list_item_auto_colors, R.id.TextViewTitle, objects);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_auto_colors, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.TextViewTitle);
			holder.colorHolder = convertView.findViewById(R.id.color_block);
			convertView.setTag(holder);
		}
		AMSellBodyColor item = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(item.getName());
		// The hex code is stored without '#', so one is prepended before parsing, e.g. "FF0000"
		// becomes "#FF0000"; parseColor throws IllegalArgumentException for text that is not a
		// valid hex colour.
		holder.colorHolder.setBackgroundColor(Color.parseColor('#'+item.getHexcode()));
		return convertView;
	}
	
	private class ViewHolder {
		private TextView title;
		private View colorHolder;
	}

}
