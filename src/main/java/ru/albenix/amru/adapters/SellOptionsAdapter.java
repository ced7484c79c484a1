/*
 * Lists sale option values as check-text rows, in multi-choice or single-choice mode. In
 * single-choice mode the constructor inserts a null entry at the head of the caller's list, and
 * getView renders that entry with a fixed resource string.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSellOptionsValue;

public class SellOptionsAdapter extends ArrayAdapter<AMSellOptionsValue> {

	private static class ViewHolder {
		private CheckedTextView title;
	}

	private LayoutInflater inflater;
	private boolean mIsMultichoise;

	public SellOptionsAdapter(Context context,
			List<AMSellOptionsValue> objects, boolean isMultichoise) {
		super(context, R.layout.layout_text_check_separator_list_view,
				R.id.text1, objects);

		this.inflater = LayoutInflater.from(context);
		mIsMultichoise = isMultichoise;

		// single-choice mode gets a leading "no option" entry
		if (!isMultichoise) {
			// This changes the list passed in, so the caller sees the extra null at index 0 and
			// every real value moves up by one.
			objects.add(0, null);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_text_check_sub_options, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.title = (CheckedTextView) convertView
					.findViewById(R.id.text1);
			// The check mark is removed only at creation; recycled views keep that setting because
			// the mode never changes.
			if (!mIsMultichoise) {
				holder.title.setCheckMarkDrawable(null);
			}

			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final AMSellOptionsValue value = getItem(position);
		if (value != null) {
			holder.title.setText(value.getName());
		} else {
			holder.title.setText(R.string.am_adapter_additional_options_no);
		}

		return convertView;
	}
}
