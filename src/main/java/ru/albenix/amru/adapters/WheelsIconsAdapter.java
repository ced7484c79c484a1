/*
 * Supplies pager pages for wheel icons, each with a remote image and a check-mark overlay for the
 * selected wheel. instantiateItem loads the icon through Universal Image Loader with this adapter
 * as the listener, so the loading callbacks swap in a spinning placeholder, the loaded bitmap or a
 * fallback image. setItemSelected keeps at most one wheel flagged as selected and asks the base
 * class to refresh the stored overlay views.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.catalog.AMCatalogWheels;

public class WheelsIconsAdapter extends BaseIconsAdapter implements
		ImageLoadingListener {

	private final LayoutInflater mInflater;
	private final List<AMCatalogWheels> mWheels;
	private final Animation mAnimation;
	private final DisplayImageOptions mOptions;
	private final Context mContext;

	public WheelsIconsAdapter(final Context context,
			final ViewPager viewPager, final List<AMCatalogWheels> wheels) {
		super(context, viewPager);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mWheels = wheels;
		// One animation instance is shared by every page's placeholder, and loaded images are
		// cached on disc and in memory.
		this.mAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate);
		this.mAnimation.setDuration(1000L);
		this.mOptions = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().build();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.icon_page, null);
		final ImageView mainImageView = (ImageView) view
				.findViewById(R.id.mainImageView);
		// The position tag lets the click listener, this adapter, tell which page was tapped.
		mainImageView.setTag(Integer.valueOf(position));
		mainImageView.setOnClickListener(this);

		final ImageView selectionImageView = (ImageView) view
				.findViewById(R.id.selectionImageView);
		final AMCatalogWheels wheels = mWheels.get(position);
		// A null entry gets no image load and no overlay change, yet its page is still added and
		// its overlay registered.
		if (wheels != null) {
			ImageLoader.getInstance().displayImage(wheels.getIconUrl(),
					mainImageView, mOptions, this);
			if (wheels.isSelected()) {
				selectionImageView.setImageResource(R.drawable.item_select);
			} else {
				selectionImageView.setImageResource(0);
			}
		}
		container.addView(view, 0);

		// сохраняем рисунок галочки, чтобы было возможно менять его при выборе
		addDrawable(position, selectionImageView);

		return view;
	}

	@Override
	public int getCount() {
		return mWheels.size();
	}

	/**
	 * The entry at index must be non-null because setSelected is called on it directly; null
	 * entries elsewhere are skipped while clearing.
	 */
	public void setItemSelected(int index) {
		// сбрасываем выделение всех иконок
		for (final AMCatalogWheels wheels : mWheels) {
			if (wheels != null && wheels.isSelected()) {
				wheels.setSelected(false);
			}
		}
		// выставляем галочку
		mWheels.get(index).setSelected(true);
		// обновляем все DRAWABLE, чтобы выкинулись галочки
		updateDrawable(index);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageResource(R.drawable.loading);
			// Shows the loading drawable spinning until a completion, failure or cancel callback
			// clears the animation.
			imageView.startAnimation(mAnimation);
		}

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view != null && view instanceof ImageView) {
			final ImageView imageView = (ImageView) view;
			imageView.clearAnimation();
			imageView.setImageBitmap(loadedImage);
			animate(imageView);
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view != null && view instanceof ImageView) {
			final ImageView imageView = (ImageView) view;
			imageView.clearAnimation();
			// Failure and cancellation both fall back to the same no-image drawable.
			imageView.setImageResource(R.drawable.no_img_circle);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view != null && view instanceof ImageView) {
			final ImageView imageView = (ImageView) view;
			imageView.clearAnimation();
			imageView.setImageResource(R.drawable.no_img_circle);
		}
	}
}
