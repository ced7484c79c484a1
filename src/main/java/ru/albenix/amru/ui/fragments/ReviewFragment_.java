/*
 * Extends the review fragment with the lifecycle wiring it depends on. onCreate loads the reviewId
 * argument and the saved state, onCreateView keeps the root view, and onViewCreated looks up every
 * view by id and then calls init. onSaveInstanceState and the restore step use the same keys, so a
 * recreated fragment gets its review, view count and metadata back. The nested builder creates
 * this subclass with its arguments, so callers get the binding along with the fragment.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Review;
import ru.albenix.amru.model.advertOptions.ReviewOgMeta;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.rectangle.RectangleViewPager;

public final class ReviewFragment_ extends ReviewFragment
    implements HasViews, OnViewChangedListener 
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this instance's notifier in place while init_ runs, so registering the listener
        // goes to it, and then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so reviewId and the restored fields are set before any later
        // lifecycle step reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view so the fragment does not keep a destroyed
        // hierarchy; the next onViewCreated binds them again and calls init.
        super.onDestroyView();
        contentView_ = null;
        contentLayout = null;
        reviewTitle = null;
        reviewUser = null;
        reviewExperience = null;
        reviewCar = null;
        reviewCreatedAt = null;
        reviewLike = null;
        reviewDislike = null;
        reviewViews = null;
        reviewContent = null;
        textViewAdvantages = null;
        reviewAdvantages = null;
        textViewDisadvantages = null;
        reviewDisadvantages = null;
        reviewRatingSummaryText = null;
        reviewRatingAppearanceText = null;
        reviewRatingComfortText = null;
        reviewRatingReliabilityText = null;
        reviewRatingPerformanceText = null;
        reviewRatingSummary = null;
        reviewRatingAppearance = null;
        reviewRatingComfort = null;
        reviewRatingReliability = null;
        reviewRatingPerformance = null;
        tlpvProgress = null;
        placeholderView = null;
        layoutToDisplayPhotos = null;
        viewPager = null;
        numberPhotoView = null;
        reviewPhotosLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this instance, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentLayout = ((ViewGroup) hasViews.findViewById(R.id.contentLayout));
        reviewTitle = ((TextView) hasViews.findViewById(R.id.reviewTitle));
        reviewUser = ((TextView) hasViews.findViewById(R.id.reviewUser));
        reviewExperience = ((TextView) hasViews.findViewById(R.id.reviewExperience));
        reviewCar = ((TextView) hasViews.findViewById(R.id.reviewCar));
        reviewCreatedAt = ((TextView) hasViews.findViewById(R.id.reviewCreatedAt));
        reviewLike = ((TextView) hasViews.findViewById(R.id.reviewLike));
        reviewDislike = ((TextView) hasViews.findViewById(R.id.reviewDislike));
        reviewViews = ((TextView) hasViews.findViewById(R.id.reviewViews));
        reviewContent = ((TextView) hasViews.findViewById(R.id.reviewContent));
        textViewAdvantages = ((TextView) hasViews.findViewById(R.id.textViewAdvantages));
        reviewAdvantages = ((TextView) hasViews.findViewById(R.id.reviewAdvantages));
        textViewDisadvantages = ((TextView) hasViews.findViewById(R.id.textViewDisadvantages));
        reviewDisadvantages = ((TextView) hasViews.findViewById(R.id.reviewDisadvantages));
        reviewRatingSummaryText = ((TextView) hasViews.findViewById(R.id.reviewRatingSummaryText));
        reviewRatingAppearanceText = ((TextView) hasViews.findViewById(R.id.reviewRatingAppearanceText));
        reviewRatingComfortText = ((TextView) hasViews.findViewById(R.id.reviewRatingComfortText));
        reviewRatingReliabilityText = ((TextView) hasViews.findViewById(R.id.reviewRatingReliabilityText));
        reviewRatingPerformanceText = ((TextView) hasViews.findViewById(R.id.reviewRatingPerformanceText));
        reviewRatingSummary = ((RatingBar) hasViews.findViewById(R.id.reviewRatingSummary));
        reviewRatingAppearance = ((RatingBar) hasViews.findViewById(R.id.reviewRatingAppearance));
        reviewRatingComfort = ((RatingBar) hasViews.findViewById(R.id.reviewRatingComfort));
        reviewRatingReliability = ((RatingBar) hasViews.findViewById(R.id.reviewRatingReliability));
        reviewRatingPerformance = ((RatingBar) hasViews.findViewById(R.id.reviewRatingPerformance));
        // This view's id name differs from the field name.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        placeholderView = ((ImageView) hasViews.findViewById(R.id.placeholderView));
        layoutToDisplayPhotos = ((FrameLayout) hasViews.findViewById(R.id.layoutToDisplayPhotos));
        viewPager = ((RectangleViewPager) hasViews.findViewById(R.id.viewPager));
        numberPhotoView = ((TextView) hasViews.findViewById(R.id.numberPhotoView));
        reviewPhotosLayout = (hasViews.findViewById(R.id.reviewPhotosLayout));
        // Called only after every view above has been assigned, because init and setReview use
        // them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or without the key, reviewId stays null.
        if (args_!= null) {
            if (args_.containsKey("reviewId")) {
                reviewId  = args_.getString("reviewId");
            }
        }
    }

    /**
     * The same key that the builder writes and injectFragmentArguments_ reads.
     */
    public static final String REVIEW_ID_ARG = "reviewId";

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Review and meta go in as Serializable values and are cast back on restore under the same
        // keys.
        bundle_.putSerializable("review", review);
        bundle_.putString("views", views);
        bundle_.putSerializable("meta", meta);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation the bundle is null and the fields keep their initial values, so
        // views stays "0".
        if (savedInstanceState!= null) {
            review = (ru.albenix.amru.model.Review) savedInstanceState.getSerializable("review");
            views = savedInstanceState.getString("views");
            meta = (ru.albenix.amru.model.advertOptions.ReviewOgMeta) savedInstanceState.getSerializable("meta");
        }
    }

    /**
     * Used as builder().reviewId(id).build(); the argument is written into the bundle that build
     * attaches to the new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReviewFragment>
    {


        @Override
        public ReviewFragment build() {
            // Creates this subclass and not ReviewFragment itself, because only the subclass binds
            // the views, injects the argument and calls init.
            ReviewFragment_ fragment_ = new ReviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ reviewId(String reviewId) {
            args.putString("reviewId", reviewId);
            return this;
        }

    }

}
