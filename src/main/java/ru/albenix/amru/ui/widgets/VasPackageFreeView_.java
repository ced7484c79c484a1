/*
 * Fills the four view fields of VasPackageFreeView from its own layout. The constructor registers
 * this view with its own notifier. The first onFinishInflate then inflates the layout into the
 * view and has the notifier call onViewChanged, which looks the fields up by id. build makes that
 * call itself, so a view made in code is filled at once.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Inflates view_vas_package_free into VasPackageFreeView once and binds its views. From code,
 * create it through build(...).
 *
 * View.findViewById is final and generic from API 26, so a view cannot implement HasViews;
 * the notifier gets this view's findViewById as the HasViews instead.
 */
public final class VasPackageFreeView_
    extends VasPackageFreeView
    implements OnViewChangedListener
{

    /**
     * Guards the inflation, so that a second onFinishInflate call neither adds the layout's
     * children again nor rebinds the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VasPackageFreeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static VasPackageFreeView build(Context context, AttributeSet attrs) {
        VasPackageFreeView_ instance = new VasPackageFreeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vas_package_free, this);
            // The fields are set here, before super.onFinishInflate, so the parent class can
            // already use them there.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the static current notifier, so this view's own
        // notifier is swapped in for the call and the previous one is put back after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = ((View) hasViews.findViewById(R.id.container));
        packageTitle = ((TextView) hasViews.findViewById(R.id.packageTitle));
        packagePrice = ((TextView) hasViews.findViewById(R.id.packagePrice));
        packageDetailsButton = ((TextView) hasViews.findViewById(R.id.packageDetailsButton));
    }

}
