/*
 * Full-screen green panel that asks the user to rate the app and reacts to the star count. Three
 * children are stacked: the rating layout, a RevealCircleView, and a later/never chooser that
 * starts hidden. Tapping close grows the circle from the close button and then fades the chooser
 * in. A whole-star rating of 5 opens the store page and anything lower opens feedback through the
 * navigator; both mark the app rated. Every rating change and every chooser click then asks the
 * hider to hide the panel, and each collaborator is a no-op until one is injected.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.analytics.Analytics;
import ru.albenix.amru.utils.analytics.AnalyticsRate;
import ru.albenix.amru.utils.rating.RatingInteractor;

public class RateAppView extends FrameLayout {

    private RatingBar rating;
    private View askLayout;
    private View rateLayout;
    private RevealCircleView revealView;
    private ImageView closeView;
    private TextView askLaterView;
    private TextView askNeverView;
    private SendFeedbackNavigator navigator;
    private RatingInteractor interactor;
    private RatingHider hider;
    private Analytics analytics;

    public RateAppView(Context context) {
        super(context);
        init();
    }

    public RateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RateAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RateAppView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Collaborators start as no-op dummies so the listeners never call through null.
     * buildCommunications must come after the hider is set, because it wraps the hider current at
     * that moment.
     */
    private void init() {
        analytics = Registry.registry().getAnalytics();
        navigator = DUMMY_NAVIGATOR;
        interactor = DUMMY_INTERACTOR;
        hider = DUMMY_HIDER;
        buildLayout();
        prepareInitState();
        buildCommunications();
    }

    /**
     * The wrapping listeners hold the hider instance they were built with, so they are rebuilt
     * here; otherwise a hider injected after construction would never be called. Null falls back
     * to the no-op hider.
     */
    public void inject(RatingHider hider) {
        this.hider = hider == null ? DUMMY_HIDER : hider;
        buildCommunications();
    }

    /**
     * No rebuild is needed, because the listeners read the navigator field only when an event
     * fires.
     */
    public void inject(SendFeedbackNavigator navigator) {
        this.navigator = navigator == null ? DUMMY_NAVIGATOR : navigator;
    }

    public void inject(RatingInteractor interactor) {
        this.interactor = interactor == null ? DUMMY_INTERACTOR : interactor;
    }

    private void buildLayout() {
        setBackgroundColor(AndroidUtils.color(getContext(), R.color.green));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the XML root's layout params are dropped; explicit
        // match-parent params (-1) are given when the views are added below.
        rateLayout = inflater.inflate(R.layout.view_rate_app, null);
        rating =  (RatingBar) rateLayout.findViewById(R.id.rating);
        closeView =  (ImageView) rateLayout.findViewById(R.id.close);

        revealView = new RevealCircleView(getContext());

        askLayout =  inflater.inflate(R.layout.view_rate_app_chooser, null);
        askLaterView =  (TextView) askLayout.findViewById(R.id.notifyLater);
        askNeverView =  (TextView) askLayout.findViewById(R.id.notifyNever);

        // Order of adding sets the stacking: the chooser sits above the circle, which covers the
        // rating layout.
        addView(rateLayout, new FrameLayout.LayoutParams(-1 , -1));
        addView(revealView, new FrameLayout.LayoutParams(-1 , -1));
        addView(askLayout, new FrameLayout.LayoutParams(-1 , -1));
    }

    private void prepareInitState() {
        // Alpha starts at 0 so the fade in showAskLayout runs from fully transparent.
        askLayout.setVisibility(GONE);
        askLayout.setAlpha(0);
    }

    private void buildCommunications() {
        closeView.setOnClickListener(v -> {
            // The circle's origin is the button's x/y plus half its width and height, i.e. its
            // center; the chooser is shown only when the reveal animation ends.
            revealView.reveal(v.getX() + v.getWidth() / 2, v.getY() + v.getHeight() / 2, () -> {
                    showAskLayout();
            });
        });
        rating.setOnRatingBarChangeListener(new HideRatingListener(hider, (rating, ratingValue, fromUser) -> {
            // partial stars are rounded up to the next whole star
            if (ratingValue - Math.floor(ratingValue) > 0.05) {
                // For example 3.5 becomes 4.0; setRating fires this listener again with 4.0, and
                // that pass takes the whole-star branch.
                rating.setRating((float) (Math.floor(ratingValue) + 1));
            } else {
                // Values no more than 0.05 above a whole number land here and are truncated by the
                // int cast, so 3.04 reports 3; only 5 counts as positive.
                if (ratingValue < 5){
                    analytics.getRate().negative((int) ratingValue);
                    navigator.openFeedback((int) ratingValue);
                } else {
                    analytics.getRate().positive();
                    rateMe();
                }
                // Reached for low and top ratings alike, but not on the pass that only rounds up.
                interactor.markRated();
            }
        }));
        // Each chooser button records why the prompt was closed and tells the interactor when to
        // ask again; the wrapper then hides the panel.
        askLaterView.setOnClickListener(new HideClickListener(hider, v -> {
            analytics.getRate().close(AnalyticsRate.CloseRateReason.LATER);
            interactor.showRatingLater();
        }));
        askNeverView.setOnClickListener(new HideClickListener(hider, v -> {
            analytics.getRate().close(AnalyticsRate.CloseRateReason.NEVER);
            interactor.showRatingNever();
        }));
    }

    /*package*/ final void showAskLayout() {
        // Made visible first so the alpha animation from 0 to 1 can be seen.
        askLayout.setVisibility(VISIBLE);
        askLayout.animate()
            .alpha(1)
            .setInterpolator(new DecelerateInterpolator())
            .start();
    }

    private void rateMe() {
        // The package name serves as the store id. If no activity handles the market scheme, the
        // web URL is tried instead, and an ActivityNotFoundException from that second attempt is
        // not caught here.
        String appId = getContext().getPackageName();
        try {
            startViewIntent("market://details?id=" + appId);
        } catch (ActivityNotFoundException e) {
            startViewIntent("http://play.google.com/store/apps/details?id=" + appId);
        }
    }

    private void startViewIntent(String uri) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public interface SendFeedbackNavigator {
        void openFeedback(int rating);
    }

    public interface RatingHider {
        void hideRate();
    }

    /**
     * No-op defaults, used until injection and whenever null is injected.
     */
    private static final SendFeedbackNavigator DUMMY_NAVIGATOR = rating -> {
    };

    private static final RatingHider DUMMY_HIDER = () -> {
    };

    private static final RatingInteractor DUMMY_INTERACTOR = new RatingInteractor() {
        @Override public void showRatingLater() {
        }

        @Override public void showRatingNever() {
        }

        @Override public void markRated() {
        }
    };

    /**
     * Calls the wrapped listener before hiding, so analytics, navigation and the interactor run
     * before hideRate.
     */
    private static final class HideRatingListener implements RatingBar.OnRatingBarChangeListener {
        private final RatingHider hider;
        private final RatingBar.OnRatingBarChangeListener origin;

        public HideRatingListener(RatingHider hider, RatingBar.OnRatingBarChangeListener origin) {
            this.hider = hider;
            this.origin = origin;
        }

        @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            origin.onRatingChanged(ratingBar, rating, fromUser);
            hider.hideRate();
        }
    }

    /**
     * Same ordering as HideRatingListener: the wrapped click handler runs first, then hideRate.
     */
    private static final class HideClickListener implements OnClickListener {
        private final RatingHider hider;
        private final OnClickListener origin;

        public HideClickListener(RatingHider hider, OnClickListener origin) {
            this.hider = hider;
            this.origin = origin;
        }

        @Override public void onClick(View v) {
            origin.onClick(v);
            hider.hideRate();
        }
    }
}
