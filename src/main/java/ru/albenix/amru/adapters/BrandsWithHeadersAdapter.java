/*
 * Shows catalog objects under sticky headers grouped by the first character of their names, with
 * an optional 3D icon per row, and narrows the rows to all, new, 3D-capable or popular entries.
 * BrandsFilter always filters the copy taken in the constructor and replaces the adapter's
 * contents with the result, so one filter never narrows the previous one's output. The chosen
 * filter value is kept in the filter and read by getHeaderView, which draws a plain separator
 * instead of a letter for HAS3D or when headers are disabled.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.utils.LogUtils;

public class BrandsWithHeadersAdapter<T extends AMBaseCatalogObject> extends
		ArrayAdapter<T> implements StickyListHeadersAdapter, Filterable {

	private LayoutInflater inflater;
	private int dividerHeight = -1;
	private boolean isHeadersEnabled = true;
	private boolean mShouldShow3D;
	private BrandsFilter filter;
	/**
	 * Snapshot of the constructor's list; the clear and add calls in publishResults change the
	 * adapter's data but not this copy.
	 */
	private List<AMBaseCatalogObject> backupItems;

	public static enum FilterValues {
		ALL, NEW, HAS3D, POPULAR
	}

	public BrandsWithHeadersAdapter(Context context, List<T> objects, boolean shouldShow3D) {
		super(context, R.layout.item_quotes_footer, R.id.title, objects);
		inflater = LayoutInflater.from(context);
		backupItems = new ArrayList<AMBaseCatalogObject>(objects);
		mShouldShow3D = shouldShow3D;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_brands, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.TextViewTitle);
			holder.icon = convertView.findViewById(R.id.icon_3d);
			convertView.setTag(holder);
		}
		T brand = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(brand.getName());

		// With 3D display off the icon is hidden on every row, whatever has3D returns.
		if (mShouldShow3D) {
			holder.icon.setVisibility(brand.has3D() ? View.VISIBLE : View.GONE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final FilterValues currentFilter = filter != null ? filter.filterValue : FilterValues.ALL;
		// A header is rebuilt when there is none, when it was made for another filter value, or
		// when whether it holds a header text view no longer matches whether a letter header is
		// wanted. E.g. after switching from ALL to HAS3D, a recycled letter header fails the last
		// check and becomes a separator.
		if (convertView == null || ((ViewHolder) convertView.getTag()).value != currentFilter
				|| (convertView.findViewById(R.id.TextViewHeader) != null)
						!= (currentFilter != FilterValues.HAS3D && isHeadersEnabled)) {
			ViewHolder holder = new ViewHolder();
			holder.value = filter != null ? filter.filterValue : FilterValues.ALL;
			if (holder.value != FilterValues.HAS3D && isHeadersEnabled) {
				convertView = inflater.inflate(R.layout.list_item_brands_header, parent, false);
			} else {
				convertView = new View(getContext());
				convertView.setBackgroundResource(R.drawable.list_sep);
			}

			convertView.setTag(holder);
		}
		// Entries with a negative id get a bare View with an empty holder; the header branch below
		// finds no text view in it and skips setText because of the same id check.
		if (getItem(position).getId() < 0) {
			convertView = new View(getContext());

			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);

		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder.value != FilterValues.HAS3D && isHeadersEnabled) {
			if (holder.title == null) {
				holder.title = (TextView) convertView.findViewById(R.id.TextViewHeader);
			}
			if (getItem(position).getId() >= 0) {
				// Only the first character is shown, e.g. "Audi" gives "A".
				holder.title.setText(getItem(position).getName().substring(0, 1));
			}

		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private View icon;
		private FilterValues value;
	}

	public boolean isHeadersEnabled() {
		return isHeadersEnabled;
	}

	public void setHeadersEnabled(boolean isHeadersEnabled) {
		this.isHeadersEnabled = isHeadersEnabled;
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the first character's code, so neighbours with the same first letter share one
		// header, e.g. 'A' gives 65. This is case-sensitive: "audi" (97) and "Audi" (65) get
		// different headers.
		return getItem(position).getName().charAt(0);
	}

	@Override
	public BrandsFilter getFilter() {
		if (filter == null) {
			filter = new BrandsFilter();
		}
		return filter;
	}

	@Override
	public T getItem(int position) {
		return super.getItem(position);
	}

	public class BrandsFilter extends Filter {

		private FilterValues filterValue;

		/**
		 * The value is stored first so getHeaderView already uses it, and the constant's name is
		 * passed as the constraint so performFiltering can turn it back into the enum.
		 */
		public void filter(FilterValues value) {
			filterValue = value;
			filter(value.toString());
		}

		public void filter(FilterValues value, FilterListener listener) {
			filterValue = value;
			filter(value.toString(), listener);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// valueOf throws IllegalArgumentException for any string that is not exactly a
			// constant name, so filtering must go through the FilterValues overloads above.
			FilterValues filter = FilterValues.valueOf(constraint.toString());

			final FilterResults results = new FilterResults();
			List<AMBaseCatalogObject> filteredBrands = new ArrayList<AMBaseCatalogObject>();
			int size = backupItems.size();
			for (int i = 0; i < size; i++) {
				AMBaseCatalogObject brand = backupItems.get(i);

				// Negative ids are checked first, so such entries survive every filter; ALL falls
				// to the final branch and keeps everything.
				if (brand.getId() < 0) {
					filteredBrands.add(brand);
				} else if (filter == FilterValues.HAS3D) {
					if (brand.has3D()) {
						filteredBrands.add(brand);
					}
				} else if (filter == FilterValues.NEW) {
					if (brand.isNew()) {
						filteredBrands.add(brand);
					}
				} else if (filter == FilterValues.POPULAR) {
					if (brand.getPopular()) {
						filteredBrands.add(brand);
					}
				} else {
					filteredBrands.add(brand);
				}
			}
			LogUtils.d(getClass(), "Filtered size " + filteredBrands.size());
			results.count = filteredBrands.size();
			results.values = filteredBrands;
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			@SuppressWarnings("unchecked")
			List<T> brands = (List<T>) results.values;
			clear();
			LogUtils.d(getClass(), "Filtered size " + brands.size());
			for (T brand : brands) {
				add(brand);
			}
			notifyDataSetChanged();
		}

	}
}
