package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Inflates view_custom_year into InputCustomYearView once and binds its views, then runs init().
 * From code, create it through build(...).
 *
 * View.findViewById is final and generic from API 26, so a view cannot implement HasViews;
 * the notifier gets this view's findViewById as the HasViews instead.
 */
public final class InputCustomYearView_
    extends InputCustomYearView
    implements OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputCustomYearView_(Context context) {
        super(context);
        init_();
    }

    public static InputCustomYearView build(Context context) {
        InputCustomYearView_ instance = new InputCustomYearView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_custom_year, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textInputLayout = ((TextInputLayout) hasViews.findViewById(R.id.textInputLayout));
        yearView = ((EditText) hasViews.findViewById(R.id.yearView));
        init();
    }

}
