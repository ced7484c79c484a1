/*
 * Logo with a traffic light progress indicator over it. Each constructor adds two children: a
 * full-size image and a TrafficLightProgressView. onMeasure fixes the height at a fifth of the
 * width and moves the indicator to 58.125% of the width. startIntroductionAnimation grows the logo
 * from nothing to full size and reveals the indicator when it finishes.
 */
package ru.albenix.amru.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;

public final class LogoView extends FrameLayout {

    /**
     * Height-to-width ratio; 0.2 gives a 5:1 logo.
     */
    private static final float LOGO_FACTOR = 0.2f;
    /**
     * Fraction of the measured width at which the indicator's left edge is placed.
     */
    private static final float PROGRESS_POSITION_FACTOR = 0.58125f;

    /**
     * Field initialisers run after the FrameLayout constructor, so getContext() already returns
     * the passed context here.
     */
    private final ImageView logoView = new AppCompatImageView(getContext());

    private final TrafficLightProgressView progressView;

    public LogoView(@NonNull Context context) {
        super(context);

        logoView.setImageResource(R.drawable.ic_logo_without_traffic_light);
        addView(logoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new TrafficLightProgressView(getContext());
        progressView.setRelative(true);
        addView(progressView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public LogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        logoView.setImageResource(R.drawable.ic_logo_without_traffic_light);
        addView(logoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new TrafficLightProgressView(getContext());
        progressView.setRelative(true);
        addView(progressView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public LogoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        logoView.setImageResource(R.drawable.ic_logo_without_traffic_light);
        addView(logoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new TrafficLightProgressView(getContext());
        progressView.setRelative(true);
        addView(progressView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        logoView.setImageResource(R.drawable.ic_logo_without_traffic_light);
        addView(logoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new TrafficLightProgressView(getContext());
        progressView.setRelative(true);
        addView(progressView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the spec. When the parent gives no exact width (UNSPECIFIED or
        // AT_MOST), the width becomes 200dp plus start and end padding. Example: at density 2 with
        // no padding, the width is 400px, the height 80px, and the indicator sits at x 232.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = getPaddingStart() + getPaddingEnd() + (int) AndroidUtils.dp(getContext(), 200);
        }

        // setX positions the indicator relative to this view's left edge, regardless of padding.
        progressView.setX(width * PROGRESS_POSITION_FACTOR);

        setMeasuredDimension(width, (int) (width * LOGO_FACTOR));

        // Children are measured with exact specs of the chosen size, so the image fills the whole
        // logo area and the indicator gets the full height.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * LOGO_FACTOR), MeasureSpec.EXACTLY)
        );
    }

    /**
     * The old listener is removed before cancelling, because cancelling would otherwise run its
     * end callback and show the indicator during the restart. The reset then starts every run from
     * zero scale with the indicator hidden.
     */
    public void startIntroductionAnimation() {
        logoView
                .animate()
                .setListener(null)
                .cancel();

        prepareToIntroductionAnimation();

        logoView.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(600)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The indicator appears only when the scale-up ends.
                        progressView.setVisibility(VISIBLE);
                    }
                });
    }

    private void prepareToIntroductionAnimation() {
        logoView.setScaleX(0);
        logoView.setScaleY(0);

        progressView.setVisibility(GONE);
    }
}
