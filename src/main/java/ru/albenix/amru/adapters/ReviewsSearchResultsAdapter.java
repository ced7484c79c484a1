/*
 * Displays review search results: car name, year, an engine, body and transmission summary, a date
 * and author line, the review text and a five-star rating. The list starts empty and grows through
 * addReviews, and getView reads each field straight from the list by position. Review timestamps
 * are parsed as local times, placed in the CET zone, and compared with today, yesterday and
 * this-year intervals built once at construction in the device's default zone.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.search.AMSearchReviewItem;
import ru.albenix.amru.utils.LogUtils;

public class ReviewsSearchResultsAdapter extends BaseAdapter {

	/**
	 * Holds the row's widgets in the row tag, so recycled rows are filled without new lookups.
	 */
	private static class ViewHolder {
		TextView textViewName;
		TextView textViewYear;
		TextView textViewEngineTypeTransmission;
		TextView textViewDateAndUser;
		TextView textViewText;
		ImageView imageViewStar1;
		ImageView imageViewStar2;
		ImageView imageViewStar3;
		ImageView imageViewStar4;
		ImageView imageViewStar5;
	}

	private LayoutInflater inflater;

	private Context context;
	private ArrayList<AMSearchReviewItem> reviews;
	private Typeface mFont;
	private SimpleDateFormat sdf;
	private DateTimeFormatter formatter;
	private Interval intervalToday;
	private Interval intervalYesterday;
	private Interval intervalThisYear;
	private DateTimeZone dtz;

	@Inject
	public ReviewsSearchResultsAdapter(Context c, Typeface font) {
		context = c;
		mFont = font;
		inflater = LayoutInflater.from(context);
		reviews = new ArrayList<AMSearchReviewItem>();

		this.sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		// Expects day.month.year followed by an hour of at least one digit and a two-digit minute,
		// so both single- and double-digit hours parse.
		this.formatter = new DateTimeFormatterBuilder().appendDayOfMonth(2)
				.appendLiteral('.').appendMonthOfYear(2).appendLiteral('.')
				.appendYear(4, 4).appendLiteral(' ').appendHourOfDay(1)
				.appendLiteral(':').appendMinuteOfHour(2).toFormatter();

		// Joda intervals include the start and exclude the end; all three are fixed at
		// construction, so labels are relative to that day.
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

		// review dates are given in Central European Time
		this.dtz = DateTimeZone.forID("CET");
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// инициализируем виджеты
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_review_search_result_list_row, viewGroup,
					false);

			ViewHolder holder = new ViewHolder();
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.text_name);
			// The typeface is applied only when a row is created, since recycled rows keep it.
			holder.textViewName.setTypeface(mFont);
			holder.textViewYear = (TextView) convertView
					.findViewById(R.id.text_year);
			holder.textViewEngineTypeTransmission = (TextView) convertView
					.findViewById(R.id.text_engine_type_transmission);
			holder.textViewDateAndUser = (TextView) convertView
					.findViewById(R.id.text_data_and_user);
			holder.textViewText = (TextView) convertView
					.findViewById(R.id.text_text);
			holder.imageViewStar1 = (ImageView) convertView
					.findViewById(R.id.image_star_1);
			holder.imageViewStar2 = (ImageView) convertView
					.findViewById(R.id.image_star_2);
			holder.imageViewStar3 = (ImageView) convertView
					.findViewById(R.id.image_star_3);
			holder.imageViewStar4 = (ImageView) convertView
					.findViewById(R.id.image_star_4);
			holder.imageViewStar5 = (ImageView) convertView
					.findViewById(R.id.image_star_5);

			convertView.setTag(holder);
		}

		// заполняем данными из нашего списка
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.textViewName.setText(reviews.get(position).getName());
		holder.textViewYear.setText(" '" + reviews.get(position).getYear());
		// Builds the summary from the non-empty parts, joined by commas and ending in a period.
		// With engine "2.0" alone the steps give "2.0, ", and the trailing comma is then replaced
		// to give "2.0."; a summary that ends with the transmission already ends in a period.
		String str = "";
		if (!reviews.get(position).getEngine().equals(""))
			str += reviews.get(position).getEngine() + ", ";
		if (!reviews.get(position).getType().equals(""))
			str += reviews.get(position).getType() + ", ";
		if (!reviews.get(position).getTransmission().equals(""))
			str += reviews.get(position).getTransmission() + ".";
		if (str.endsWith(", "))
			str = str.substring(0, str.length() - 2) + ".";
		holder.textViewEngineTypeTransmission.setText(str);
		// An empty summary hides the view with GONE so it takes no space, and the else branch
		// makes it visible again on rows recycled from such a case.
		if (holder.textViewEngineTypeTransmission.getText().toString()
				.equals(""))
			holder.textViewEngineTypeTransmission.setVisibility(View.GONE);
		else
			holder.textViewEngineTypeTransmission.setVisibility(View.VISIBLE);

		String reviewDate = reviews.get(position).getDate();
		LogUtils.d(getClass(), "Review date = " + reviewDate);
		if (!TextUtils.isEmpty(reviewDate)) {
			// The parsed local time is read as CET and turned into an instant, so the comparison
			// with default-zone intervals uses real moments; near midnight a review can therefore
			// land on a different day than its raw string shows.
			LocalDateTime lt = LocalDateTime.parse(reviewDate, formatter);
			DateTime dt = lt.toDateTime(dtz);

			// Today and yesterday are tested first because intervalThisYear also contains them;
			// dates outside the current year keep the raw string.
			if (intervalToday.contains(dt)) {
				reviewDate = context
						.getString(R.string.am_item_searchadvert_today);
			} else if (intervalYesterday.contains(dt)) {
				reviewDate = context
						.getString(R.string.am_item_searchadvert_yesterday);
			} else if (intervalThisYear.contains(dt)) {
				reviewDate = dt.getDayOfMonth()
						+ " "
						+ context.getResources().getStringArray(R.array.months)[dt
								.getMonthOfYear() - 1];
			}
			// The author is appended only when a date is present; an empty or null date is shown
			// as it is, with no author.
			holder.textViewDateAndUser.setText(reviewDate + " / "
					+ reviews.get(position).getUser());
		} else {
			holder.textViewDateAndUser.setText(reviewDate);
		}
		holder.textViewText.setText(reviews.get(position).getText());
		// All stars are reset first because recycled rows keep the previous row's images. Star n
		// is then filled when the rating exceeds n-1, so a rating of 3 fills stars 1 to 3 and
		// leaves 4 and 5 empty.
		holder.imageViewStar1.setImageResource(R.drawable.star_big_1);
		holder.imageViewStar2.setImageResource(R.drawable.star_big_1);
		holder.imageViewStar3.setImageResource(R.drawable.star_big_1);
		holder.imageViewStar4.setImageResource(R.drawable.star_big_1);
		holder.imageViewStar5.setImageResource(R.drawable.star_big_1);
		if (reviews.get(position).getRatingCommon() > 0)
			holder.imageViewStar1.setImageResource(R.drawable.star_big_2);
		if (reviews.get(position).getRatingCommon() > 1)
			holder.imageViewStar2.setImageResource(R.drawable.star_big_2);
		if (reviews.get(position).getRatingCommon() > 2)
			holder.imageViewStar3.setImageResource(R.drawable.star_big_2);
		if (reviews.get(position).getRatingCommon() > 3)
			holder.imageViewStar4.setImageResource(R.drawable.star_big_2);
		if (reviews.get(position).getRatingCommon() > 4)
			holder.imageViewStar5.setImageResource(R.drawable.star_big_2);
		LogUtils.d(getClass(),
				"Item " + position + " | " + reviews.get(position).getName()
						+ " | " + reviews.get(position).getRatingCommon());

		return convertView;
	}

	/**
	 * Appends without notifying; the list shows the new rows only once notifyDataSetChanged is
	 * called.
	 */
	public void addReviews(List<AMSearchReviewItem> reviews) {
		this.reviews.addAll(reviews);
	}

}
