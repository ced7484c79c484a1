/*
 * Shows an advert's photos as a swipeable, zoomable full-screen gallery. A caller uses
 * startActivity to pack the photo list and start index into the intent, and onCreate reads them
 * back. onCreate then builds the pager adapter over that same list and jumps to the start page.
 * The adapter inflates one page per photo, loads its image asynchronously with caching, and
 * releases the drawable when the pager discards the page. onPageSelected keeps the action-bar
 * title, built from the one-based page number and the photo count, in step with the visible page.
 */
package ru.albenix.amru.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class PhotosActivity extends AMBaseActivity implements ViewPager.OnPageChangeListener {
    private static final String EXTRA_KEY_URLS = "EXTRA_KEY_URLS";
    private static final String EXTRA_KEY_POSITION = "EXTRA_KEY_POSITION";

    /**
     * Photo list from the intent; the adapter keeps this same list reference, so getCount and the
     * count in the title always agree.
     */
    private ArrayList<AMPhoto> mUrls;

    /**
     * Zero-based page to open first; it falls back to 0 when the extra is absent.
     */
    private int mPosition;

    private ViewPager mViewPager;

    private PhotosFragmentsAdapter mPhotosFragmentsAdapter;

    /**
     * Вызов активити
     *
     * @param context  контекст вызова активити
     * @param urlList  массив фотографий
     * @param position позиция в массиве
     */
    public static void startActivity(Activity context, ArrayList<AMPhoto> urlList,
            int position) {
        Intent intent = new Intent(context, PhotosActivity.class);
        // The ArrayList goes in as a Serializable extra, which is why onCreate reads it back with
        // getSerializable and an unchecked cast.
        intent.putExtra(EXTRA_KEY_URLS, urlList);
        intent.putExtra(EXTRA_KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_KEY_URLS)) {
                mUrls = (ArrayList<AMPhoto>) bundle.getSerializable(EXTRA_KEY_URLS);
            } else {
                // A missing photo extra yields an empty list, which sends the code below into the
                // no-images branch.
                mUrls = new ArrayList<AMPhoto>();
            }
            mPosition = bundle.getInt(EXTRA_KEY_POSITION, 0);
        }

        LogUtils.d(getClass(), "Image urls "+Arrays.toString(mUrls.toArray()));

        // The pager is wired only when there is at least one photo; with an empty list it gets no
        // adapter and only the title changes.
        if (mUrls.size() > 0) {
            // The title takes a one-based number, so a start index of 2 shows page 3.
            updateActivityTitle(mPosition + 1);
            mPhotosFragmentsAdapter = new PhotosFragmentsAdapter(this, mUrls);
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mViewPager.setAdapter(mPhotosFragmentsAdapter);
            // Keeps up to two pages on each side of the current one alive, so neighbouring images
            // are usually loaded before a swipe; pages further away go through destroyItem.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setCurrentItem(mPosition);
            // The listener is attached after setCurrentItem, so the initial jump fires no
            // onPageSelected; the title for it was already set above.
            mViewPager.setOnPageChangeListener(this);
        } else {
            actionBar.setTitle(R.string.title_activity_no_images);
        }
    }

    /**
     * Expects a one-based page number; every caller adds 1 to the pager's zero-based index.
     */
    private void updateActivityTitle(int position) {
        actionBar.setTitle(getString(R.string.title_activity_images_count, position, mUrls.size()));
    }

    /**
     * Pager adapter whose page objects are the inflated views themselves: instantiateItem builds
     * and adds a page, destroyItem strips its image and removes it, and isViewFromObject matches
     * by equality.
     */
    private class PhotosFragmentsAdapter
            extends PagerAdapter {
        private final Activity mContext;
        private final List<AMPhoto> mUrls;
        private final LayoutInflater mInflater;
        private final Animation mRotateAnimation;
        private final DisplayImageOptions mOptions;

        /**
         * The rotate animation and the image-loader options are built once here and shared by
         * every page.
         */
        public PhotosFragmentsAdapter(Activity context, List<AMPhoto> urls) {
            mContext = context;
            mUrls = urls;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRotateAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.rotate);
            // The duration is forced to 1000 ms, overriding whatever the animation resource sets.
            mRotateAnimation.setDuration(1000);
            // resetViewBeforeLoading clears the view before each load, and the memory and disc
            // caches let a revisited page show its image without downloading it again.
            mOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.layout_gallery_item_big, container, false);
            AMPhoto amPhoto = mUrls.get(position);
            // The photo size is chosen from the screen width, so the same photo may load from a
            // different URL on different devices.
            Constants.PhotoSize photoSize = Utils.getPhotoSizeDependingOnScreenWidth(mContext);
            String url = amPhoto.getUrl(photoSize);
            LogUtils.d(getClass(), "Image gallery url "+url);
            ImageView iv = (ImageView) view.findViewById(R.id.image_rotate);
            // The spinner starts on every new page; all pages run the one shared animation
            // instance.
            iv.startAnimation(mRotateAnimation);
            ImageViewTouch img = (ImageViewTouch) view.findViewById(R.id.image);
            img.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // The catalog label appears only for photos marked as supplements.
            view.findViewById(R.id.catalogTextView)
                    .setVisibility(amPhoto.isSupplement() ? View.VISIBLE : View.GONE);
            // Loading is asynchronous; the image is set into the zoom view later, after this
            // method has returned.
            ImageLoader.getInstance().displayImage(url, img, mOptions);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            View view1 = (View) view;
            if (view1 != null) {
                ImageViewTouch mImage = (ImageViewTouch) view1.findViewById(R.id.image);
                if (mImage != null) {
                    if (mImage.getDrawable() != null) {
                        mImage.getDrawable().setCallback(null);
                    }
                    mImage.setImageDrawable(null);
                }
                container.removeView(view1);
            }
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view.equals(o);
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {
            // For simple implementation, we do nothing.
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved; after recreation the pages are rebuilt from the photo list.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            // Do nothing.
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        updateActivityTitle(pos + 1);
    }

    @Override
    public String getActivityName() {
        return "Photos";
    }
}
