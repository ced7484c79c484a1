/*
 * Concrete ExpertsOpinionView that inflates R.layout.view_experts_opinion into itself and binds
 * the annotated view fields through an OnViewChangedNotifier. Each constructor registers this view
 * as a listener on its own notifier. onFinishInflate then inflates the layout once and fires that
 * notifier, which calls onViewChanged to look up every child view and finally run init(). A view
 * created in code never gets onFinishInflate from the framework, so the build factories call it
 * themselves.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class ExpertsOpinionView_
        extends ExpertsOpinionView
        implements OnViewChangedListener {

    /**
     * Makes repeated onFinishInflate calls inflate and bind only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpertsOpinionView_(Context context) {
        super(context);
        init_();
    }

    public ExpertsOpinionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpertsOpinionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ExpertsOpinionView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    @NonNull
    public static ExpertsOpinionView build(@NonNull Context context) {
        ExpertsOpinionView_ instance = new ExpertsOpinionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_experts_opinion, this);
            // Triggers onViewChanged with findViewById as the lookup. It has to come after inflate
            // so that the ids resolve.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier just long enough to register the listener, then restores the
     * previous one. This puts the registration on this instance's notifier rather than on
     * whichever notifier was current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @NonNull
    public static ExpertsOpinionView build(@NonNull Context context, AttributeSet attrs) {
        ExpertsOpinionView_ instance = new ExpertsOpinionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @NonNull
    public static ExpertsOpinionView build(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        ExpertsOpinionView_ instance = new ExpertsOpinionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @NonNull
    public static ExpertsOpinionView build(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ExpertsOpinionView_ instance = new ExpertsOpinionView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every field the parent class reads. init() runs last because it dereferences
        // contentView.
        tabLayout = (TabLayout) hasViews.findViewById(R.id.tabLayout);
        tabDivider = hasViews.findViewById(R.id.tabDivider);
        singleTypeView = (TextView) hasViews.findViewById(R.id.singleTypeView);
        contentView = hasViews.findViewById(R.id.contentView);
        photoView = (ImageView) hasViews.findViewById(R.id.photoView);
        titleView = (TextView) hasViews.findViewById(R.id.titleView);
        descriptionView = (TextView) hasViews.findViewById(R.id.descriptionView);

        init();
    }
}
