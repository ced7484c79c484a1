/*
 * Subclass of ChatCallLayout that inflates view_chat_call_layout into itself and fills in the
 * chatButton and callButton fields. Each constructor registers the instance as a listener on its
 * own OnViewChangedNotifier. onFinishInflate then inflates the layout once and notifies that
 * notifier, which calls onViewChanged to look up the two buttons by id. The static build factories
 * create an instance in code and call onFinishInflate themselves, so the buttons are bound before
 * the view is returned.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

public final class ChatCallLayout_
    extends ChatCallLayout
    implements OnViewChangedListener
{

    /**
     * Each view has its own notifier, so binding this view never triggers listeners registered by
     * other views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so that later calls do not inflate the layout or rebind the
     * buttons a second time.
     */
    private boolean alreadyInflated_ = false;

    public ChatCallLayout_(Context context) {
        super(context);
        init_();
    }

    public ChatCallLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChatCallLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ChatCallLayout_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ChatCallLayout build(Context context) {
        ChatCallLayout_ instance = new ChatCallLayout_(context);
        // An instance made here is not created through XML inflation, so onFinishInflate is called
        // directly to inflate the children and bind the buttons.
        instance.onFinishInflate();
        return instance;
    }

    public static ChatCallLayout build(Context context, AttributeSet attrs) {
        ChatCallLayout_ instance = new ChatCallLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatCallLayout build(Context context, AttributeSet attrs, int defStyle) {
        ChatCallLayout_ instance = new ChatCallLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ChatCallLayout build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ChatCallLayout_ instance = new ChatCallLayout_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_call_layout, this);
            // Passing findViewById as the HasViews lets onViewChanged look up views inside the
            // children that were just inflated.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // The superclass call runs on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier. Registering in between and then
        // restoring the previous one attaches this listener to this view's own notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null here, and an id that names a view other than a TextView throws
        // ClassCastException.
        chatButton = (TextView) hasViews.findViewById(R.id.chatButton);
        callButton = (TextView) hasViews.findViewById(R.id.callButton);
    }

}
