package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Inflates view_add_note into AddNoteView once and binds its views, then runs init(). From code,
 * create it through build(...).
 *
 * View.findViewById is final and generic from API 26, so a view cannot implement HasViews;
 * the notifier gets this view's findViewById as the HasViews instead.
 */
public final class AddNoteView_
    extends AddNoteView
    implements OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddNoteView_(Context context) {
        super(context);
        init_();
    }

    public static AddNoteView build(Context context) {
        AddNoteView_ instance = new AddNoteView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_add_note, this);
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
        addNoteView = ((TextView) hasViews.findViewById(R.id.addNoteView));
        init();
    }

}
