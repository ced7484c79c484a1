/*
 * Subclass of ChatBlockView that inflates view_chat_block into itself and binds blockTextView and
 * blockIconInfo. Each constructor registers this view with its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to fill
 * the fields. The build factories call onFinishInflate themselves, because constructing the view
 * in code does not trigger it.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class ChatBlockView_
    extends ChatBlockView
    implements OnViewChangedListener
{

    /**
     * Stops the layout from being inflated again if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatBlockView_(Context context) {
        super(context);
        init_();
    }

    @SuppressWarnings("unused")
    public ChatBlockView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatBlockView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ChatBlockView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ChatBlockView build(Context context) {
        ChatBlockView_ instance = new ChatBlockView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_block, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only for registration and then restored. This
        // puts the view's listener on its own notifier rather than on whichever one was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChatBlockView build(Context context, AttributeSet attrs) {
        ChatBlockView_ instance = new ChatBlockView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatBlockView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChatBlockView_ instance = new ChatBlockView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatBlockView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ChatBlockView_ instance = new ChatBlockView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        blockTextView = ((TextView) hasViews.findViewById(R.id.blockTextView));
        blockIconInfo = ((ImageView) hasViews.findViewById(R.id.blockIconInfo));
    }

}
