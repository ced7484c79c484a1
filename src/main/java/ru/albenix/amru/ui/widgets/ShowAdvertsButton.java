/*
 * A framed button that shows one of three stacked contents: a spinning progress indicator, an
 * advert-count title, or a two-line "no adverts" message. init builds all three views in code and
 * adds them to this layout. The public show methods go through toState, which makes exactly one of
 * them visible and updates the enabled and clickable flags. The current state is kept in state, so
 * showAdvertCount can animate a count change when a count is already on screen.
 */
package ru.albenix.amru.ui.widgets;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.Convert;

import static ru.albenix.amru.utils.AndroidUtils.color;
import static ru.albenix.amru.utils.AndroidUtils.dp;
import static ru.albenix.amru.utils.AndroidUtils.quantityStr;

public final class ShowAdvertsButton extends FrameLayout {

    /**
     * State codes passed to toState; each code makes exactly one content view visible.
     */
    public static final int PROGRESS_STATE        = 0;
    public static final int SHOW_ADVERTS_STATE    = 1;
    public static final int NO_ADVERTS_STATE      = 2;

    private CircularProgressView progress;
    private TextView             advertCountTitle;
    private LinearLayout         noAdvertsLayout;

    /**
     * Last state passed to toState. It starts at 0, the PROGRESS_STATE value, even though init
     * leaves the progress view hidden, so the first showAdvertCount sets its text without
     * animation.
     */
    private int state;

    public ShowAdvertsButton(final Context context) {
        super(context);
        init();
    }

    public ShowAdvertsButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowAdvertsButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowAdvertsButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Children are added in this order, so in the FrameLayout the progress view is drawn over the
     * texts. The LayoutTransition animates the visibility swaps that toState performs.
     */
    private void init() {
        noAdvertsLayout = initNoAdvertsLayout();
        noAdvertsLayout.setLayoutParams(textLayoutParams());

        advertCountTitle = initCenteredText(16);
        advertCountTitle.setTextColor(color(getContext(), R.color.white));
        advertCountTitle.setLayoutParams(textLayoutParams());

        progress = initProgress();
        // The progress view is a 48dp square centred in the frame, with 4dp on every side.
        final FrameLayout.LayoutParams progressLayoutParams = defaultCenterParams((int) dp(getContext(), 48f));
        setCommonMargin(progressLayoutParams, dp(getContext(), 4f));
        progress.setLayoutParams(progressLayoutParams);

        setLayoutTransition(new LayoutTransition());

        addView(noAdvertsLayout);
        addView(advertCountTitle);
        addView(progress);

        ViewCompat.setElevation(this, dp(getContext(), 2f));
    }

    /**
     * Stacks the title above the subtitle, with a 4dp gap above the subtitle.
     */
    private LinearLayout initNoAdvertsLayout() {
        final View title = initNoAdvertsTitle();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        title.setLayoutParams(layoutParams);

        final View subtitle = initNoAdvertsSubtitle();
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, (int) dp(getContext(),  4f), 0, 0);
        subtitle.setLayoutParams(layoutParams);

        final LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutTransition(new LayoutTransition());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(subtitle);

        return layout;
    }

    private TextView initNoAdvertsTitle() {
        final TextView title = initCenteredText(16);
        title.setText(R.string.number_of_ads_default1);
        return title;
    }

    private TextView initNoAdvertsSubtitle() {
        final TextView subtitle = initCenteredText(13f);
        subtitle.setText(R.string.number_of_ads_default2);
        return subtitle;
    }

    /**
     * Shared text style: horizontally centred, primary text colour, and a size in sp so it follows
     * the user's font scale.
     */
    private TextView initCenteredText(final float textSizeSp) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(color(getContext(), R.color.t_primary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return textView;
    }

    /**
     * The indeterminate animation is started once here, while the view is still GONE; showProgress
     * only changes visibility.
     */
    private CircularProgressView initProgress() {
        final CircularProgressView progress = new CircularProgressView(getContext());
        progress.setVisibility(GONE);
        progress.setColor(color(getContext(), R.color.white));
        progress.setIndeterminate(true);
        progress.startAnimation();
        final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.default_padding_smallest);
        progress.setPadding(padding, padding, padding, padding);
        return progress;
    }

    /**
     * Text blocks wrap their content, sit centred and keep 28dp clear on the left and right.
     */
    private FrameLayout.LayoutParams textLayoutParams() {
        FrameLayout.LayoutParams layoutParams = defaultCenterParams();
        setSideMargin(layoutParams, dp(getContext(), 28f));
        return layoutParams;
    }

    private FrameLayout.LayoutParams defaultCenterParams() {
        return defaultCenterParams(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private FrameLayout.LayoutParams defaultCenterParams(final int side) {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(side, side);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * The float overloads take dp() results and truncate them to whole pixels, so 10.5 px becomes
     * 10.
     */
    private static void setCommonMargin(final ViewGroup.MarginLayoutParams params, final float margin) {
        setCommonMargin(params, (int) margin);
    }

    private static void setCommonMargin(final ViewGroup.MarginLayoutParams params, final int margin) {
        params.setMargins(margin, margin, margin, margin);
    }

    private static void setSideMargin(final ViewGroup.MarginLayoutParams params, final float margin) {
        setSideMargin(params, (int) margin);
    }

    private static void setSideMargin(final ViewGroup.MarginLayoutParams params, final int margin) {
        params.setMargins(margin, 0, margin, 0);
    }

    public void showProgress() {
        toState(PROGRESS_STATE);
    }

    public void showNoAdverts() {
        toState(NO_ADVERTS_STATE);
    }

    /**
     * The old state is read before toState overwrites it. Coming from progress or no-adverts, the
     * text is set at once; when a count is already shown, the new text goes through
     * Animations.shouldChangeText. The title uses the plural form chosen by count and is formatted
     * with Convert.splitWithSpace(count).
     */
    public void showAdvertCount(final int count) {
        final int oldState = state;
        toState(SHOW_ADVERTS_STATE);
        final String userFriendlyTitle = quantityStr(R.plurals.number_of_ads, count, Convert.splitWithSpace(count));
        if (oldState != SHOW_ADVERTS_STATE) {
            advertCountTitle.setText(userFriendlyTitle);
        } else {
            Animations.shouldChangeText(advertCountTitle, userFriendlyTitle);
        }
    }

    private void toState(final int state) {
        this.state = state;
        progress.setVisibility(state == PROGRESS_STATE ? VISIBLE : GONE);
        advertCountTitle.setVisibility(state == SHOW_ADVERTS_STATE ? VISIBLE : GONE);
        noAdvertsLayout.setVisibility(state == NO_ADVERTS_STATE ? VISIBLE : GONE);

        // Progress leaves enabled as it was, so a button disabled for no adverts stays disabled
        // while loading. The no-adverts state disables the button and the count state enables it.
        if (state != PROGRESS_STATE) {
            setEnabled(state != NO_ADVERTS_STATE);
        }

        // Only the count state accepts clicks.
        setClickable(state == SHOW_ADVERTS_STATE);
    }
}
