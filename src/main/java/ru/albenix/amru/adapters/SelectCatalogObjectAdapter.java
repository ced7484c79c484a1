/*
 * Backs a selectable list of catalog objects, holding clones of the given items and a parallel
 * list of check flags, one per row. For interfaceType 302 it prepends a named placeholder row,
 * shows checkboxes on the other rows and records their toggles; in every other mode the checkboxes
 * are hidden. setChecked toggles a flag by position or by matching id, and getMultipleChoice
 * collects the checked objects in list order.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.utils.LogUtils;

public class SelectCatalogObjectAdapter extends BaseAdapter {

	private static class ViewHolder {
		TextView caption;
		CheckBox select;
	}

	private LayoutInflater inflater;
	private ArrayList<AMBaseCatalogObject> array;
	private ArrayList<Boolean> arrayIsChecked;
	private int interfaceType;
	private Typeface mFont;

	public SelectCatalogObjectAdapter(Context context, int interfaceType,
			ArrayList<AMBaseCatalogObject> array) {
		this.inflater = LayoutInflater.from(context);
		// Items are added through clone(); if cloning throws, the loop stops and the list keeps
		// only the items cloned before that point.
		this.array = new ArrayList<AMBaseCatalogObject>();
		try {
			for (AMBaseCatalogObject item : array) {
				this.array.add(item.clone());
			}
		} catch (CloneNotSupportedException e) {
			e.getStackTrace();
		}
		this.interfaceType = interfaceType;

		// multiple-choice mode gets an extra "no selection" row on top
		if (interfaceType == 302) {
			final AMBaseCatalogObject fake = new AMBaseCatalogObject();
			final String noRegion = context
					.getString(R.string.am_adapter_selectcatalogobject_01);
			fake.setName(noRegion);
			// Inserted at index 0 before the flags are built, so arrayIsChecked stays the same
			// length as array and their indices line up.
			this.array.add(0, fake);
		}

		this.arrayIsChecked = new ArrayList<Boolean>();
		for (int i = 0; i < this.array.size(); i++)
			this.arrayIsChecked.add(false);
	}

	public SelectCatalogObjectAdapter(Context context, int interfaceType,
			ArrayList<AMBaseCatalogObject> array,
			ArrayList<AMBaseCatalogObject> selectArray) {
		this.inflater = LayoutInflater.from(context);
		this.array = new ArrayList<AMBaseCatalogObject>();
		try {
			for (AMBaseCatalogObject item : array) {
				this.array.add(item.clone());
			}
		} catch (CloneNotSupportedException e) {
			e.getStackTrace();
		}
		this.interfaceType = interfaceType;

		if (interfaceType == 302) {
			final AMBaseCatalogObject fake = new AMBaseCatalogObject();
			final String noRegion = context
					.getString(R.string.am_adapter_selectcatalogobject_01);
			fake.setName(noRegion);
			this.array.add(0, fake);
		}

		this.arrayIsChecked = new ArrayList<Boolean>();
		// Each row starts unchecked and is checked when any object in selectArray has the same id;
		// a null selectArray leaves every row unchecked.
		for (int i = 0; i < this.array.size(); i++) {
			this.arrayIsChecked.add(false);
			if (selectArray != null) {
				for (AMBaseCatalogObject model : selectArray) {
					if (model.getId() == this.array.get(i).getId())
						arrayIsChecked.set(i, true);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int i) {
		return array.get(i);
	}

	@Override
	public long getItemId(int i) {
		return array.get(i).getId();
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the passed view is not reused.
		final ViewHolder holder = new ViewHolder();
		View rowView = inflater.inflate(
				R.layout.layout_text_check_separator_list_view, null);
		holder.caption = (TextView) rowView.findViewById(R.id.TextViewCaption);
		holder.select = (CheckBox) rowView.findViewById(R.id.check_select_item);
		rowView.setTag(holder);

		holder.caption.setTypeface(mFont);
		holder.caption.setText(array.get(i).getName());

		if (interfaceType == 302) {
			holder.select.setVisibility(View.VISIBLE);
			// In this mode row 0 is the placeholder, so its checkbox is hidden.
			if (i == 0)
				holder.select.setVisibility(View.GONE);
			// The state is set before the listener is attached, so this initial setChecked does
			// not write back into arrayIsChecked.
			holder.select.setChecked(arrayIsChecked.get(i));
			holder.select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton,
								boolean isChecked) {
							// The listener captures the final position i, so a toggle writes the
							// flag of the row it was built for.
							arrayIsChecked.set(i, isChecked);
							notifyDataSetChanged();
						}
					});

		} else {
			holder.select.setVisibility(View.GONE);
		}

		return rowView;
	}

	public void setTypeface(Typeface t) {
		this.mFont = t;
	}

	public void setChecked(int position) {
		// Toggles rather than sets, so calling it twice on the same position restores the original
		// state.
		arrayIsChecked.set(position, !arrayIsChecked.get(position));
		notifyDataSetChanged();
	}

	public void setChecked(AMBaseCatalogObject model) {
		if (model != null) {
			// Finds the first row whose id matches; a null model or no match changes nothing.
			int position = -1;
			for (int i = 0; i < array.size(); i++) {
				if (model.getId() == array.get(i).getId()) {
					position = i;
					break;
				}
			}
			if (position >= 0) {
				arrayIsChecked.set(position, !arrayIsChecked.get(position));
				notifyDataSetChanged();
			}
		}
	}

	public ArrayList<AMBaseCatalogObject> getMultipleChoice() {
		ArrayList<AMBaseCatalogObject> result = new ArrayList<AMBaseCatalogObject>();
		for (int i = 0; i < this.array.size(); i++) {
			if (arrayIsChecked.get(i)) {
				LogUtils.d(getClass(), "Multiple choise item "
						+ this.array.get(i).getId());
				result.add(this.array.get(i));
			}
		}
		// Returns null instead of an empty list when nothing is checked, so callers must check for
		// null.
		if (result.size() <= 0)
			result = null;
		return result;
	}

}
