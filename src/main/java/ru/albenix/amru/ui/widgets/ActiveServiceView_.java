/*
 * Adds layout inflation and view binding to ActiveServiceView. The constructor registers this view
 * on its own notifier; onFinishInflate inflates the layout as children of this view and fires the
 * notifier once, and onViewChanged copies the five child views into the parent's fields. build
 * calls onFinishInflate itself, since a view made from code gets no such call from an inflater.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Inflates view_active_serice into ActiveServiceView once and binds its views. From code, create
 * it through build(...).
 *
 * View.findViewById is final and generic from API 26, so a view cannot implement HasViews;
 * the notifier gets this view's findViewById as the HasViews instead.
 */
public final class ActiveServiceView_
    extends ActiveServiceView
    implements OnViewChangedListener
{

    /**
     * Guards the inflate and binding so a repeated onFinishInflate neither adds a second copy of
     * the layout nor rebinds; super.onFinishInflate still runs each time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActiveServiceView_(Context context) {
        super(context);
        init_();
    }

    public static ActiveServiceView build(Context context) {
        ActiveServiceView_ instance = new ActiveServiceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_active_serice, this);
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
        // An id missing from the layout leaves its field null; a view of another type throws
        // ClassCastException.
        iconServiceView = ((ImageView) hasViews.findViewById(R.id.iconServiceView));
        serviceNameView = ((TextView) hasViews.findViewById(R.id.serviceNameView));
        onOffRecurringView = ((TextView) hasViews.findViewById(R.id.onOffRecurringView));
        recurringLayout = ((LinearLayout) hasViews.findViewById(R.id.recurringLayout));
        dateView = ((TextView) hasViews.findViewById(R.id.dateView));
    }

}
