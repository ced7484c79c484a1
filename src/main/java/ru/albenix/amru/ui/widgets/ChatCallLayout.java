/*
 * Shows a call button and a chat button from view_chat_call_layout, and lets callers set their
 * click listeners and hide or show the chat button. The two TextView fields stay null until the
 * ChatCallLayout_ subclass inflates the layout and looks them up in onViewChanged. Calling the
 * setters before that throws a NullPointerException.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.view_chat_call_layout)
public class ChatCallLayout extends LinearLayout {

    @ViewById
    TextView callButton;

    @ViewById
    TextView chatButton;

    public ChatCallLayout(Context context) {
        super(context);
    }

    public ChatCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ChatCallLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setChatButtonVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden chat button also gives up its space in the
        // layout.
        chatButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setCallButtonListener(View.OnClickListener listener) {
        callButton.setOnClickListener(listener);
    }

    public void setChatButtonListener(View.OnClickListener listener) {
        chatButton.setOnClickListener(listener);
    }

}
