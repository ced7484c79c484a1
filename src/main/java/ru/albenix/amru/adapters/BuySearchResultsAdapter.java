/*
 * Renders advert search results as rows with a thumbnail, a brand-and-year title, price, short
 * description, city and date, plus VIP and new markers. mItems is the list handed to ArrayAdapter,
 * so addAllItems appends to the adapter's data directly before notifying. Thumbnails come from the
 * Universal Image Loader singleton with shared display options, and the image view's tag holds the
 * last URL requested, so a recycled row showing the same picture is not reloaded. A VIP caption
 * appears only above the first row of each run of VIP-block items.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class BuySearchResultsAdapter extends ArrayAdapter<AMSearchAdvertItem> {

	private final ImageLoader imageLoader;

	private final LayoutInflater inflater;

	private final List<AMSearchAdvertItem> mItems;

	/**
	 * Loading, failed and empty-URL images all show no_picture; the view is cleared before each
	 * load, and images fade in over 250 ms and are cached on disc.
	 */
	private final DisplayImageOptions mOptions;

	private final int mYearColor;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            (Context)
	 */
	public BuySearchResultsAdapter(Context context) {
		// Starts from an empty mutable list so that later addAllItems calls can append to it.
		this(context, new ArrayList<AMSearchAdvertItem>());
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            (Context)
	 * @param objects
	 *            List<AMSearchAdvertItem>
	 */
	public BuySearchResultsAdapter(Context context, List<AMSearchAdvertItem> objects) {
		super(context, R.layout.layout_buy_car_search_results_list_row, R.id.name, objects);
		mItems = objects;
		inflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		// The singleton is initialised with the default configuration each time an adapter is
		// constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		//
		// use Universal Image Loader method
		//
		mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				.showStubImage(R.drawable.no_picture).showImageOnFail(R.drawable.no_picture)
				.showImageForEmptyUri(R.drawable.no_picture).displayer(new FadeInBitmapDisplayer(250))
				.cacheOnDisc().build();

		mYearColor = context.getResources().getColor(R.color.year_grey);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_buy_car_search_results_list_row, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.relativeLayoutVipBlockCaption = (RelativeLayout) convertView
					.findViewById(R.id.layout_caption_vip);
			holder.linearLayoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.textViewName = (TextView) convertView.findViewById(R.id.name);
			holder.imageVip = (ImageView) convertView.findViewById(R.id.image_vip);
			holder.textViewPrice = (TextView) convertView.findViewById(R.id.price);
			holder.textViewDescription = (TextView) convertView.findViewById(R.id.description);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.advertDate);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.isNewLabel = convertView.findViewById(R.id.is_new_label);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		AMSearchAdvertItem item = getItem(position);

		// Hidden first because a recycled row may have shown the caption for an earlier position.
		holder.relativeLayoutVipBlockCaption.setVisibility(View.GONE);

		// The caption marks the start of a VIP-block run: it shows when this item is in the VIP
		// block and is either the first row or follows a non-VIP-block row. E.g. rows normal, VIP,
		// VIP show it only at position 1.
		int prevPosition = position - 1;
		if (prevPosition >= 0) {
			AMSearchAdvertItem prevItem = getItem(prevPosition);
			if (item.isVipBlock() && !prevItem.isVipBlock()) {
				holder.relativeLayoutVipBlockCaption.setVisibility(View.VISIBLE);
			}
		} else {
			if (item.isVipBlock()) {
				holder.relativeLayoutVipBlockCaption.setVisibility(View.VISIBLE);
			}
		}

		if (item.isVipBlock()) {
			holder.linearLayoutItem.setBackgroundResource(R.drawable.background_vip);
		} else {
			holder.linearLayoutItem.setBackgroundResource(R.drawable.background_normal);
		}

		if (item.isVip()) {
			holder.imageVip.setVisibility(View.VISIBLE);
		} else {
			holder.imageVip.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(item.getPrice())) {
			NumberFormat formatter = Utils.getNumberFormatter();
			// The price string must hold a whole number, since Long.parseLong throws
			// NumberFormatException otherwise; it is formatted with the shared number formatter
			// and given a currency suffix.
			String formatterPrice = formatter.format(Long.parseLong(item.getPrice()));
			holder.textViewPrice.setText(formatterPrice + " \u0440.");
		} else {
			holder.textViewPrice.setText("");
		}

		if (!TextUtils.isEmpty(item.getShortDescription())) {
			// Only the first letter is upper-cased and the rest lower-cased, e.g. "SEDAN, RED"
			// becomes "Sedan, red".
			holder.textViewDescription.setText(item.getShortDescription().substring(0, 1)
					.toUpperCase()
					+ item.getShortDescription().substring(1).toLowerCase());
		} else {
			holder.textViewDescription.setText("");
		}

		String city = item.getCity();
		String date = item.getFormattedDate();

		Spannable cityDate = new SpannableString(String.format("%s, %s", city, date));
		// Bold covers exactly the city prefix of "city, date"; for a city of "Omsk" the span runs
		// over characters 0 to 4.
		cityDate.setSpan(new StyleSpan(Typeface.BOLD), 0, city.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textViewDate.setText(cityDate);

		if (!item.getPhotosURLs().isEmpty()) {

			// The photo size is chosen for a 110 dp thumbnail converted to pixels for this screen,
			// and only the first photo is used.
			int width = Utils.convertDpToPixels(getContext(), 110);
			Constants.PhotoSize photoSize = Utils.getPhotoSizeDependingOnWidth(width);
			AMPhoto amPhoto = item.getPhotosURLs().get(0);
			String url = amPhoto.getUrl(photoSize);
			LogUtils.d(this.getClass(), "Image url list "+url);
			String tagUrl = (String) holder.imageView.getTag();
			// A load starts only when the URL differs, ignoring case, from the one stored in the
			// tag; clearing the tag in the no-photo branch makes the next real URL load again.
			if (url != null && !url.equalsIgnoreCase(tagUrl)) {
				holder.imageView.setTag(url);
				imageLoader.displayImage(url, holder.imageView, mOptions);
			}
		} else {
			holder.imageView.setImageResource(R.drawable.no_picture);
			holder.imageView.setTag(null);
		}

		holder.isNewLabel.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

		Spannable textNameAndYear = new SpannableString(item.getBrand() + " '"
				+ item.getYear());
		// The last six characters, a space, an apostrophe and the year, are coloured grey, e.g.
		// "Lada '2010" colours " '2010"; this assumes a four-character year.
		textNameAndYear.setSpan(new ForegroundColorSpan(mYearColor),
				textNameAndYear.length() - 6,
				textNameAndYear.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textViewName.setText(textNameAndYear);

		return convertView;
	}

	/**
	 * New items go after the existing ones, in the collection's iteration order, and the list is
	 * redrawn.
	 */
	public void addAllItems(Collection<AMSearchAdvertItem> newItems) {
		mItems.addAll(newItems);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView imageVip;
		View isNewLabel;
		LinearLayout linearLayoutItem;
		RelativeLayout relativeLayoutVipBlockCaption;
		TextView textViewDate;
		TextView textViewDescription;
		TextView textViewName;
		TextView textViewPrice;
	}
}
