/*
 * Shows one car review by id: it fetches the review and its sharing metadata over the network,
 * fills the screen from the result and offers a share action in the toolbar menu. The id arrives
 * as a fragment argument, while the review, view count and metadata are kept across recreation, so
 * init can skip any request whose data is already held. The network requests run through a
 * SpiceManager that is tied to onStart and onStop, and init must run after the views are bound.
 * setReview writes every view and can run either from a request callback or straight from init.
 */
package ru.albenix.amru.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.Review;
import ru.albenix.amru.model.ReviewRating;
import ru.albenix.amru.model.advertOptions.ReviewOgMeta;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.ReviewByIdRequest;
import ru.albenix.amru.net.request.ReviewOgMetaRequest;
import ru.albenix.amru.net.response.ReviewByIdResponse;
import ru.albenix.amru.net.response.ReviewOgMetaResponse;
import ru.albenix.amru.ui.activities.GalleryActivity_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.rectangle.RectangleViewPager;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.NavigationUtils;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.menu.MenuActions;

/**
 * Экран просмотра автомобильного отзыва
 */
@EFragment
public class ReviewFragment extends NavigationFragment {

    /**
     * Key of the review to load, used by both requests; it is read from the fragment arguments
     * before init runs.
     */
    @FragmentArg
    String reviewId;

    /**
     * Stays null until the review request succeeds; when it is already set on recreation, init
     * renders it without a new request.
     */
    @InstanceState
    Review review;
    /**
     * Sharing data; until its request succeeds it is null and the share action only shows a toast.
     */
    @InstanceState
    ReviewOgMeta meta;
    /**
     * View count as the server returns it; it reads "0" if no response has set it yet.
     */
    @InstanceState
    String views = "0";


    /**
     * Runs the network requests; it must be started before execute is called, which onStart does
     * before the views are bound.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @ViewById
    ViewGroup contentLayout;

    @ViewById
    TextView reviewTitle, reviewUser, reviewExperience, reviewCar, reviewCreatedAt, reviewLike, reviewDislike, reviewViews,
            reviewContent, textViewAdvantages, reviewAdvantages, textViewDisadvantages, reviewDisadvantages;

    @ViewById
    TextView reviewRatingSummaryText, reviewRatingAppearanceText, reviewRatingComfortText,
            reviewRatingReliabilityText, reviewRatingPerformanceText;

    @ViewById
    RatingBar reviewRatingSummary, reviewRatingAppearance, reviewRatingComfort,
            reviewRatingReliability, reviewRatingPerformance;

    @ViewById
    TrafficLightProgressView tlpvProgress;

    @ViewById
    ImageView placeholderView;

    @ViewById
    FrameLayout layoutToDisplayPhotos;

    @ViewById
    RectangleViewPager viewPager;

    @ViewById
    TextView numberPhotoView;

    @ViewById
    View reviewPhotosLayout;


    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_review)
                .menuRes(R.menu.menu_share_new, MenuActions.MenuActionItem.item(R.id.shareMenuItem, this::shareMenuItemClick));
    }

    /**
     * Needs meta with a non-null URL, which exists only after the metadata request has succeeded;
     * a tap before that shows the toast instead of the chooser.
     */
    final void shareMenuItemClick() {
        analytics.getReview().share();
        if(meta != null && meta.getUrl() != null) {
            NavigationUtils.openAppChooser(getActivity(), meta.getUrl());
        } else {
            Toast.makeText(getActivity(), R.string.toast_message_no_url_for_sharing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each part loads on its own: a restored review skips only the review request, and a restored
     * meta skips only the metadata request.
     */
    @AfterViews
    void init() {
        if(review == null) {
            retrieveReview();
        } else {
            setReview();
        }

        if(meta == null) {
            retrieveSharingUrl();
        }
    }

    /**
     * The progress view stays visible until a response whose isResult is true has been rendered.
     */
    private void retrieveReview(){
        tlpvProgress.setVisibility(View.VISIBLE);
        spiceManager.execute(new ReviewByIdRequest(reviewId), new MessageRequestListener<ReviewByIdResponse>(getActivity()) {
            @Override
            public void onRequestSuccess(ReviewByIdResponse reviewByIdResponse) {
                super.onRequestSuccess(reviewByIdResponse);
                if(reviewByIdResponse.isResult()) {
                    review = reviewByIdResponse.getReview();
                    views = reviewByIdResponse.getViews();
                    setReview();
                    tlpvProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs without a progress view, because its result is only needed when the user taps share.
     */
    private void retrieveSharingUrl() {
        spiceManager.execute(new ReviewOgMetaRequest(reviewId), new MessageRequestListener<ReviewOgMetaResponse>(getActivity()) {
            @Override
            public void onRequestSuccess(ReviewOgMetaResponse reviewOgMetaResponse) {
                super.onRequestSuccess(reviewOgMetaResponse);
                if(reviewOgMetaResponse.isResult()) {
                    meta = reviewOgMetaResponse.getMeta();
                }
            }
        });
    }

    /**
     * Rebuilds the navigation with the car's full name as the toolbar title, then fills each
     * section, hiding any section whose data is missing, and only at the end makes the content
     * layout visible.
     */
    private void setReview(){
        String toolbarTitle = AndroidUtils.string(R.string.title_review, review.getCar().getFullName());
        invalidateNavigation(buildNavigation().toolbarTitle(toolbarTitle));

        if(review.getPhotos() != null && !review.getPhotos().isEmpty()) {
            // The click handler reads review again at click time instead of capturing the list,
            // and checks the photos once more before opening the gallery.
            View.OnClickListener listener = (view) -> {
                    if(review != null && review.getPhotos() != null && ! review.getPhotos().isEmpty()) {
                        ArrayList<PhotoCar> photos = review.getPhotos();
                        ArrayList<String> urlPhotos = new ArrayList<>();
                        for (PhotoCar photo: photos) {
                            // Uses the L size of each photo when present and falls back to M, so
                            // the gallery gets one URL per photo in pager order.
                            urlPhotos.add(photo.getL() == null ? photo.getM() : photo.getL());
                        }

                        // Opens the gallery at the page the pager is showing, so the tapped photo
                        // appears first.
                        GalleryActivity_.intent(getActivity()).currentPosition(viewPager.getCurrentItem()).
                                            photoPathList(urlPhotos).start();
                    }
                };
            AdvertHelper.setPhotoToViewPager(getActivity(), review.getPhotos(), placeholderView, layoutToDisplayPhotos,
                                                            viewPager, numberPhotoView, listener);
        } else {
            // With no photos the whole photo block is hidden rather than showing an empty pager.
            reviewPhotosLayout.setVisibility(View.GONE);
        }

        String title = review.getTitle();
        if(title != null && !title.isEmpty()) {
            reviewTitle.setText(title);
        } else {
            reviewTitle.setVisibility(View.GONE);
        }

        reviewUser.setText(review.getUser().getName());
        reviewExperience.setText(AndroidUtils.string(R.string.text_review_experience, review.getExperience()));
        reviewCar.setText(review.getCar().getTechDescription());
        reviewCreatedAt.setText(formatDate(review.getCreatedAt()));
        reviewLike.setText(String.valueOf(review.getLike()));
        reviewDislike.setText(String.valueOf(review.getDislike()));

        reviewViews.setText(String.valueOf(views));

        reviewContent.setText(Util.removeHtmlTags(review.getContent()));

        setAdvantages(review.getAdvantages());
        setDisadvantages(review.getDisadvantages());

        ReviewRating reviewRating = review.getRating();
        reviewRatingSummary.setRating(reviewRating.getSummary());
        reviewRatingAppearance.setRating(reviewRating.getAppearance());
        reviewRatingComfort.setRating(reviewRating.getComfort());
        reviewRatingReliability.setRating(reviewRating.getReliability());
        reviewRatingPerformance.setRating(reviewRating.getPerformance());

        contentLayout.setVisibility(View.VISIBLE);
    }

    // Falls back to the raw string when the date can't be parsed
    private String formatDate(String createdAt) {
        // A null createdAt is returned as null, because result starts as the input and any
        // exception leaves it unchanged.
        String result = createdAt;
        try {
            // Parsing reads only the leading text, so "2017-03-05 12:30:00" becomes 5 March and is
            // then printed as "05" plus the Russian short month name.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(createdAt);
            result = new SimpleDateFormat("dd MMM", new Locale("ru")).format(date);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * An empty or null text hides both the heading and the body, so no heading is left without
     * content.
     */
    private void setAdvantages(String advantages) {
        if(advantages != null && !advantages.isEmpty()) {
            reviewAdvantages.setText(Util.removeHtmlTags(advantages));
        } else {
            textViewAdvantages.setVisibility(View.GONE);
            reviewAdvantages.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setAdvantages for the disadvantages heading and body.
     */
    private void setDisadvantages(String disadvantages) {
        if(disadvantages != null && !disadvantages.isEmpty()) {
            reviewDisadvantages.setText(Util.removeHtmlTags(disadvantages));
        } else {
            textViewDisadvantages.setVisibility(View.GONE);
            reviewDisadvantages.setVisibility(View.GONE);
        }
    }
}
