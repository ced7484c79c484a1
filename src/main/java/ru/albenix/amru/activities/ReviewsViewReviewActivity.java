/*
 * Shows one review fetched by id. onCreate requires the id extra, prepares a blocking progress
 * dialog and hides the content, then loadReview requests the review from AMHTTPClient. On success
 * the callback stores the result in review and calls updateInfo, which fills the text fields, the
 * photo pager and the star control, and only then makes the content visible. ReviewGalleryAdapter
 * pages the photos as ImageViews and forwards taps to a listener that opens PhotosActivity. It
 * also sizes the pager once, from the first photo that finishes loading.
 */
package ru.albenix.amru.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.controls.AMExpandableStarControl;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.advert.search.AMSearchReviewItem;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.settings.Constants;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class ReviewsViewReviewActivity extends AMBaseActivity {

    /**
     * Intent key for the review id. onCreate rejects an intent whose extras lack it, and the value
     * is read with getString, so callers must put a String.
     */
    public static final String EXTRA_REVIEW_ID = "extra_review_id";

    /**
     * Kept after onCreate because getFlurryParams puts it in its parameter map, and loadReview
     * also uses it.
     */
    private String reviewId;

    @InjectView(R.id.ScrollView)
    private ScrollView contentBlock;

    /**
     * Null until the request succeeds. updateInfo reads it, so updateInfo must only run after
     * onCompleted has set this field.
     */
    private AMSearchReviewItem review;

    @InjectView(R.id.circle_indicator)
    private CirclePageIndicator circlePageIndicator;

    @InjectView(R.id.text_name)
    private TextView textViewName;

    @InjectView(R.id.text_year)
    private TextView textViewYear;

    @InjectView(R.id.text_engine_type_transmission)
    private TextView textEngineTypeYear;

    @InjectView(R.id.text_text)
    private TextView textViewText;

    @InjectView(R.id.adv_disadv_block)
    private View advDisadvBlock;

    @InjectView(R.id.adv_block)
    private View advBlock;

    @InjectView(R.id.disadv_block)
    private View disadvBlock;

    @InjectView(R.id.text_advantages)
    private TextView textViewAdvantages;

    @InjectView(R.id.text_disadvantages)
    private TextView textViewDisadvantages;

    @InjectView(R.id.text_user)
    private TextView textViewUser;

    @InjectView(R.id.text_date)
    private TextView textViewDate;

    @InjectView(R.id.text_link)
    private TextView textViewLink;

    @InjectView(R.id.text_views)
    private TextView textViewViews;

    @InjectView(R.id.gallery_photos_car)
    private ViewPager galleryPhotosCar;

    /**
     * Built in code rather than injected. initUI adds its view to layoutForStars, and updateInfo
     * feeds it the five ratings.
     */
    private AMExpandableStarControl expandableStarControl;

    @InjectView(R.id.layout_for_stars)
    private LinearLayout layoutForStars;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_view_review);
        Intent intentExtra = getIntent();
        Bundle extras = intentExtra.getExtras();
        // Fails fast when the id is absent: no extras at all, or extras without the key, end
        // creation here before any UI is built.
        if (extras == null || (!extras.containsKey(EXTRA_REVIEW_ID))) {
            throw new IllegalArgumentException("You should provide extra_review_id for this activity");
        }

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request runs. Each terminal
        // callback in loadReview dismisses it instead.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.getString(R.string.dialog_message_loading));

        reviewId = extras.getString(EXTRA_REVIEW_ID);
        // initUI must run before loadReview because the completion callback calls updateInfo,
        // which needs the star control that initUI creates.
        initUI();
        loadReview(reviewId);
    }

    private void initUI() {
        actionBar.setTitle(R.string.view_review_action_bar_caption);

        expandableStarControl = new AMExpandableStarControl(this);
        layoutForStars.addView(expandableStarControl.getView());
        //hide
        contentBlock.setVisibility(View.GONE);

        galleryPhotosCar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from intercepting the gesture so horizontal
                // swipes reach the pager. Returning false leaves the event for the pager's own
                // handling.
                contentBlock.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


    }

    private void updateInfo() {
        // Shown only here, so the empty layout never appears while loading or after a failed
        // request.
        contentBlock.setVisibility(View.VISIBLE);
        textViewName.setText(review.getName() + " ");
        textViewYear.setText(" \'" + review.getYear());
        // Joins the non-empty engine, type and transmission values with commas and ends them with
        // a period. With engine "2.0", type "sedan" and no transmission, the steps build "2.0,
        // sedan, ", and the endsWith step turns it into "2.0, sedan."; with all three empty the
        // text stays empty.
        String engineTypeTransmission = "";
        if (!review.getEngine().equals("")) {
            engineTypeTransmission += review.getEngine() + ", ";
        }
        if (!review.getType().equals("")) {
            engineTypeTransmission += review.getType() + ", ";
        }
        if (!review.getTransmission().equals("")) {
            engineTypeTransmission += review.getTransmission() + ".";
        }
        // A trailing comma remains only when transmission is empty, so it is swapped for a period
        // here.
        if (engineTypeTransmission.endsWith(", ")) {
            engineTypeTransmission = engineTypeTransmission.substring(0, engineTypeTransmission.length() - 2) + ".";
        }

        textEngineTypeYear.setText(engineTypeTransmission);
        // The review body is treated as HTML and rendered through Html.fromHtml; advantages and
        // disadvantages below go the same way.
        textViewText.setText(Html.fromHtml(review.getText()));

        // The outer block is hidden only when both lists are empty. Otherwise each inner block is
        // hidden on its own when its text is empty, so a single present list still shows.
        if (TextUtils.isEmpty(review.getAdvantages()) && TextUtils.isEmpty(review.getDisadvantages())) {
            advDisadvBlock.setVisibility(View.GONE);
        } else {
            advDisadvBlock.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(review.getAdvantages())) {
                textViewAdvantages.setText(Html.fromHtml(review.getAdvantages()));
            } else {
                advBlock.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(review.getDisadvantages())) {
                textViewDisadvantages.setText(Html.fromHtml(review.getDisadvantages()));
            } else {
                disadvBlock.setVisibility(View.GONE);
            }
        }

        textViewUser.setText(review.getUser());
        // Keeps only the text before the first space, so the date string is expected to contain a
        // space.
        textViewDate.setText(review.getDate().substring(0, review.getDate().indexOf(" ")));

        textViewLink.setText(review.getLink());
        // The movement method makes the links that Linkify adds respond to taps. Linkify.ALL
        // detects web, email, phone and map addresses in the text.
        textViewLink.setMovementMethod(LinkMovementMethod.getInstance());
        textViewLink.setLinkTextColor(Color.WHITE);
        Linkify.addLinks(textViewLink, Linkify.ALL);

        textViewViews.setText(review.getImpressions());

        //adapter of gallery
        if (review.getPhotosURLs().size() > 0) {
            // The adapter is created only when there are photos. Otherwise the pager and its
            // indicator are hidden and the pager keeps no adapter.
            ReviewGalleryAdapter imagesAdapter = new ReviewGalleryAdapter(this, review.getPhotosURLs());
            imagesAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(getClass(), "On gallery click");
                    // Opening the photo viewer is skipped while offline. The viewer receives the
                    // whole photo list and the page currently shown.
                    if (Utils.isOnline(ReviewsViewReviewActivity.this)) {
                        PhotosActivity.startActivity(ReviewsViewReviewActivity.this, review.getPhotosURLs(), galleryPhotosCar.getCurrentItem());
                    }
                }
            });
            galleryPhotosCar.setAdapter(imagesAdapter);
        } else {
            galleryPhotosCar.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);
        }

        //connect the pager indicator with galleryPhotosCar
        if (galleryPhotosCar.getAdapter() != null) {
            // The indicator is bound only when the pager has an adapter, which here happens
            // exactly when the review has photos.
            circlePageIndicator.setViewPager(galleryPhotosCar);
        }
        // The review's five ratings pass straight to the star control created in initUI.
        expandableStarControl.setRatingCommon(review.getRatingCommon());
        expandableStarControl.setRatingAppearance(review.getRatingAppearance());
        expandableStarControl.setRatingComfort(review.getRatingComfort());
        expandableStarControl.setRatingReliability(review.getRatingReliabitity());
        expandableStarControl.setRatingPerformance(review.getRatingPerfomance());
    }

    private void loadReview(String reviewId) {
        // Offline, nothing is requested and the dialog is never shown, so the content block stays
        // hidden.
        if (Utils.isOnline(this)) {
            progressDialog.show();
            AMHTTPClient.getInstance().getReview(reviewId, this, new OperationCallback<AMSearchReviewItem>() {
                @Override
                protected void onStartExecute() {

                }

                @Override
                protected void onCompleted(AMSearchReviewItem result) {
                    // The result must be stored before updateInfo, which reads it from the field.
                    review = result;
                    updateInfo();
                    Log.e("REVIEW", "UPDATE OK");
                    progressDialog.dismiss();
                }

                @Override
                protected void onError(Exception error) {
                    Log.e("REVIEW", "ERROR");
                    // On either failure path the dialog is dismissed and the content stays hidden.
                    // Nothing else is shown to the user.
                    progressDialog.dismiss();
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("REVIEW", "ERROR SERVER");
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window
        // when the activity is destroyed mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityName() {
        return getString(R.string.flurry_screen_review_details);
    }

    @Override
    public Map<String, String> getFlurryParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The review id is the single parameter, stored under a key taken from string resources.
        params.put(getString(R.string.flurry_log_event_key_id), reviewId);
        return params;
    }

    /**
     * Pages review photos as ImageViews built on demand. It is an inner class so its load listener
     * can resize the activity's galleryPhotosCar.
     */
    public class ReviewGalleryAdapter extends PagerAdapter implements View.OnClickListener {

        private Activity mContext;

        private DisplayImageOptions mDisplayImageOptions;

        private List<AMPhoto> mPhotoUrls;

        private View.OnClickListener itemClickListener;

        /**
         * Set after the first successful image load, so only that image decides the pager height;
         * later pages leave it unchanged.
         */
        private boolean isHeightSet = false;


        public ReviewGalleryAdapter(Activity context, List<AMPhoto> photoUrls) {
            this.mContext = context;
            this.mPhotoUrls = photoUrls;

            // Resets each view before loading so it doesn't show a stale picture, and caches
            // downloads on disc.
            mDisplayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheOnDisc().build();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mPhotoUrls == null ? 0 : mPhotoUrls.size();
        }

        /**
         * Removes the ImageView that instantiateItem returned as the page object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        /**
         * Each page is a new ImageView whose clicks go to this adapter's onClick. The photo URL is
         * chosen for a size that depends on screen width and loaded asynchronously, and the view
         * is added to the pager and returned as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new TwoWayView.LayoutParams(TwoWayView.LayoutParams.WRAP_CONTENT, TwoWayView.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(this);

            AMPhoto amPhoto = mPhotoUrls.get(position);
            Constants.PhotoSize photoSize = Utils.getPhotoSizeDependingOnScreenWidth(mContext);
            String url = amPhoto.getUrl(photoSize);
            LogUtils.d(getClass(), "Image url " + url);
            ImageLoader.getInstance().displayImage(url, imageView, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only the first finished load resizes the pager, using pager width times the
                    // shorter side over the longer side. An 800x600 photo in a 720-pixel-wide
                    // pager gives 720*600/800 = 540. A 600x800 portrait photo gives the same 540,
                    // since the ratio ignores orientation.
                    if (!isHeightSet) {
                        //find the longer side of the image
                        int longerSideOfImage;
                        if (loadedImage.getWidth() > loadedImage.getHeight()) {
                            longerSideOfImage = loadedImage.getWidth();
                        } else {
                            longerSideOfImage = loadedImage.getHeight();
                        }

                        //set the viewPager size according to photo proportions
                        int newHeight;

                        int shorterSideOfImage;
                        if (loadedImage.getWidth() < loadedImage.getHeight()) {
                            shorterSideOfImage = loadedImage.getWidth();
                        } else {
                            shorterSideOfImage = loadedImage.getHeight();
                        }

                        newHeight = (galleryPhotosCar.getWidth() * shorterSideOfImage) / longerSideOfImage;

                        galleryPhotosCar.getLayoutParams().height = newHeight;

                        isHeightSet = true;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, so identity comparison decides which view
            // belongs to a page.
            return view == object;
        }


        public void setItemClickListener(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Forwards taps on any page to the listener set by setItemClickListener. Without one, a
         * tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }
}
