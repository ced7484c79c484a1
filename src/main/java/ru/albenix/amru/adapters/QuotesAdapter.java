/*
 * Turns a list of review quotes into rows showing the quote text, a type icon and a description
 * line. The constructor hands the list to ArrayAdapter and also keeps its own reference to it, so
 * addAll appends to the same backing list. getView turns each quote's date into a label using day
 * and year intervals fixed at construction, then fills a templated description from the quote's
 * fields.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMReviewQuote;

public class QuotesAdapter extends ArrayAdapter<AMReviewQuote> {

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		public TextView title;
		public ImageView icon;
		public TextView description;
		public View accessor;
	}

	private List<AMReviewQuote> items;
	private LayoutInflater inflater;

	private SimpleDateFormat sdf;
	/**
	 * Parses date-only strings made of a two-digit day, a two-digit month and a four-digit year
	 * separated by dots, so parsed values land at midnight.
	 */
	private DateTimeFormatter formatter;
	private Interval intervalToday;
	private Interval intervalYesterday;
	private Interval intervalThisYear;

	public QuotesAdapter(Context context, List<AMReviewQuote> objects) {
		super(context, R.layout.item_quote, R.id.title, objects);
		this.inflater = LayoutInflater.from(context);
		this.items = objects;

		this.sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		this.formatter = new DateTimeFormatterBuilder().appendDayOfMonth(2)
				.appendLiteral('.').appendMonthOfYear(2).appendLiteral('.')
				.appendYear(4, 4).toFormatter();

		// The intervals are computed from the current date once, so labels stay relative to the
		// day the adapter was built. Joda intervals include their start and exclude their end, so
		// tomorrow's midnight falls outside intervalToday.
		final LocalDate now = new LocalDate();
		final LocalDate tomorrow = now.plusDays(1);
		final LocalDate yesterday = now.minusDays(1);
		intervalToday = new Interval(now.toDateMidnight(),
				tomorrow.toDateMidnight());
		intervalYesterday = new Interval(yesterday.toDateMidnight(),
				now.toDateMidnight());
		final LocalDate today = new LocalDate();
		final LocalDate beginOfYear = new LocalDate(today.getYear(), 1, 1);
		intervalThisYear = new Interval(beginOfYear.toDateMidnight(),
				beginOfYear.plusYears(1).toDateMidnight());

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_quote, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);
			holder.accessor = convertView.findViewById(R.id.accessor);

			convertView.setTag(holder);
		}

		final AMReviewQuote quote = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(quote.getText());
		holder.icon.setImageResource(quote.getType().getTypeResId());

		String date = quote.getDate();
		if (!TextUtils.isEmpty(date)) {
			final DateTime dt = DateTime.parse(date, formatter);

			// Today and yesterday are tested before the year because both lie inside
			// intervalThisYear; reversing the order would show a day and month instead of the
			// label.
			if (intervalToday.contains(dt)) {
				date = getContext().getString(
						R.string.am_item_searchadvert_today);
			} else if (intervalYesterday.contains(dt)) {
				date = getContext().getString(
						R.string.am_item_searchadvert_yesterday);
			} else if (intervalThisYear.contains(dt)) {
				// getMonthOfYear runs from 1 to 12, so month 3 reads index 2 of the months array.
				date = dt.getDayOfMonth()
						+ " "
						+ getContext().getResources().getStringArray(
								R.array.months)[dt.getMonthOfYear() - 1];
			} else {
				final String month = getContext().getResources()
						.getStringArray(R.array.months)[dt.getMonthOfYear() - 1];
				// Dates outside the current year also carry the year, combined through the format
				// resource.
				date = getContext().getString(R.string.quoutes_date_format,
						dt.getDayOfMonth(), month, dt.getYear());
			}
		}

		holder.description.setText(getContext().getString(
				R.string.quotes_desctiption_template, date, quote.getBrand(),
				quote.getYear(), quote.getBody(), quote.getEngineVolume(),
				quote.getGear()));

		// INVISIBLE rather than GONE keeps the indicator's space in the row whether or not the
		// quote has a review id.
		holder.accessor.setVisibility(TextUtils.isEmpty(quote.getReviewId()) ? View.INVISIBLE
				: View.VISIBLE);

		return convertView;
	}

	@Override
	public void addAll(Collection<? extends AMReviewQuote> collection) {
		items.addAll(collection);
		notifyDataSetChanged();
	}

}
