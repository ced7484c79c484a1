/*
 * Vertical layout with a clickable header that hides or shows the children added below it,
 * followed by a divider that always stays last. Construction inflates the header, appends the
 * divider, and reads android:text as the title. It then applies the current state without
 * animation and installs the header click handler. Child order is kept as header at index 0, added
 * children in the middle, divider at the end. The addView overrides insert before the divider, and
 * forEachAddedChild visits only the middle range. A header click toggles isCollapsed and animates
 * the children, the icon rotation and the header's bottom padding. setCollapsed applies the same
 * state at once.
 */
package ru.albenix.amru.ui.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.ViewExtKt;
import ru.albenix.amru.utils.sugar.Action;

public class ExpandCollapseLayout extends LinearLayout {

    /**
     * Defaults to false, so the layout starts expanded.
     */
    private boolean isCollapsed;

    private View header;
    private View headerContent;
    private TextView titleView;
    private ImageView stateIcon;
    private CharSequence title;
    /**
     * Passed to Animations.expand for each child. Nothing in this class reassigns it, so it stays
     * a no-op.
     */
    private Runnable expandEndAction = () -> {
    };
    /**
     * Kept so that a new header click can cancel a padding animation that is still running before
     * the next one starts.
     */
    private ValueAnimator paddingAnimator;

    {
        // Runs after the LinearLayout constructor but before init, so the header, children and
        // divider stack vertically from the start.
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExpandCollapseLayout(Context context) {
        super(context);
        // With no attributes, title stays null and the title view starts empty.
        init(null);
    }

    public ExpandCollapseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandCollapseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandCollapseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        bindViews();
        if (attrs != null) {
            retrieveAttributes(attrs);
        }
        prepare();
    }

    private void bindViews() {
        inflate(getContext(), R.layout.layout_expand_collapse, this);
        header = Util.bind(this, R.id.header);
        headerContent = Util.bind(this, R.id.ll_header_content);
        titleView = (TextView) Util.bind(this, R.id.title);
        stateIcon = (ImageView) Util.bind(this, R.id.stateIcon);
        // The divider always stays the last child
        super.addView(Views.divider(getContext()));
    }

    private void retrieveAttributes(AttributeSet attrs) {
        // Index 0 in the TypedArray matches the position of android.R.attr.text in this array. If
        // the attribute is absent, getString returns null.
        final int[] attributes = {android.R.attr.text};
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attributes);
        title = typedArray.getString(0);
        typedArray.recycle();
    }

    private void prepare() {
        setTitle(title);
        immediateChangeUi();
        // The flag is flipped first, so every step below reads the new state.
        header.setOnClickListener(v -> {
            isCollapsed = !isCollapsed;
            // When now collapsed, each added child is animated shut. Otherwise each is animated
            // open, with expandEndAction run at the end.
            forEachAddedChild(COLLAPSE_ACTION, expandAction);
            Animations.rotate(stateIcon, stateIconRotation());
            animateBottomPadding(headerContent, stateHeaderBottomPadding());
        });
    }

    // Added children go before the trailing divider
    @Override
    public void addView(View child) {
        // getChildCount() - 1 is the divider's index, so inserting there moves the divider one
        // place on. For example, with only the header and the divider, the count is 2 and the
        // child lands at index 1.
        super.addView(child, getChildCount() - 1);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, getChildCount() - 1, params);
    }

    public void withoutHeaderShadow() {
        titleView.setBackground(null);
    }

    public CharSequence title() {
        return title;
    }

    public void setTitle(@StringRes int titleId, Object... formatArgs) {
        // Formats the string resource with the given arguments, then goes through setTitle so the
        // stored title and the shown text stay the same.
        setTitle(AndroidUtils.string(getContext(), titleId, formatArgs));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void expand() {
        setCollapsed(false);
    }

    public void setCollapsed(boolean isCollapsed) {
        // Unlike a header click, this applies visibility, icon rotation and padding immediately,
        // with no animation.
        this.isCollapsed = isCollapsed;
        immediateChangeUi();
    }

    private void immediateChangeUi() {
        // Collapsed hides each added child. Expanded shows each one with its height reset to
        // WRAP_CONTENT.
        forEachAddedChild(GONE_ACTION, VISIBLE_ACTION);
        stateIcon.setRotation(stateIconRotation());
        ViewExtKt.setPaddingBottom(headerContent, stateHeaderBottomPadding());
    }

    private void forEachAddedChild(Action<View> collapseAction, Action<View> expandAction) {
        forEachAddedChild(isCollapsed ? collapseAction : expandAction);
    }

    // Skips the header (first child) and the divider (last child)
    private void forEachAddedChild(final Action<View> viewAction) {
        // n excludes the divider and i starts past the header. For example, with a header, two
        // added children and a divider, the count is 4, n is 3, and i visits 1 and 2.
        for (int i = 1, n = getChildCount() - 1; i < n; i++) {
            final View child = getChildAt(i);
            viewAction.apply(child);
        }
    }

    private float stateIconRotation() {
        // 0 degrees when collapsed and 180 when expanded, so the icon flips on each toggle.
        return isCollapsed ? 0 : 180;
    }

    private int stateHeaderBottomPadding() {
        // Collapsed uses default_padding below the header content, and expanded uses the smaller
        // default_padding_tiny.
        return isCollapsed ? getResources().getDimensionPixelSize(R.dimen.default_padding) :
                getResources().getDimensionPixelSize(R.dimen.default_padding_tiny);
    }

    private void animateBottomPadding(View targetView, int bottomPadding) {
        if (paddingAnimator != null) {
            paddingAnimator.cancel();
        }
        paddingAnimator = setupBottomPaddingAnimator(targetView, bottomPadding);
        paddingAnimator.start();
    }

    private ValueAnimator setupBottomPaddingAnimator(View targetView, int bottomPadding) {
        // Starts from the current padding, so an animation that was cancelled midway continues
        // from where it stopped instead of jumping.
        final ValueAnimator animator = ValueAnimator.ofInt(targetView.getPaddingBottom(), bottomPadding);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(valueAnimator -> ViewExtKt.setPaddingBottom(targetView, (int) valueAnimator.getAnimatedValue()));
        return animator;
    }

    private static final Action<View> GONE_ACTION = view -> view.setVisibility(GONE);
    private static final Action<View> VISIBLE_ACTION = view -> {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Clears any fixed height left on the child's layout params, so the child measures to its
        // content when shown instantly.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        view.setVisibility(VISIBLE);
    };
    private static final Action<View> COLLAPSE_ACTION = Animations::collapse;
    /**
     * Not static, unlike the other actions, because it reads this instance's expandEndAction.
     */
    private final Action<View> expandAction = view -> Animations.expand(view, expandEndAction);

}
