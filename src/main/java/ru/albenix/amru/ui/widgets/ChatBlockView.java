/*
 * Banner that marks a chat as blocked. show sets the label, makes the banner visible and
 * clickable, and lets the info icon open a dialog about the block. hide removes the banner from
 * the layout. The dialog's negative button calls the optional listener set through setListener.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;

@EViewGroup(R.layout.view_chat_block)
public class ChatBlockView extends LinearLayout {

    @ViewById
    TextView blockTextView;

    @ViewById
    ImageView blockIconInfo;

    @SuppressWarnings("unused")
    public ChatBlockView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ChatBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ChatBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatBlockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Optional, and read at click time, so it can be set before or after show.
     */
    private onDialogNegativeListener onDialogNegativeListener;

    public void setListener(ChatBlockView.onDialogNegativeListener onDialogNegativeListener) {
        this.onDialogNegativeListener= onDialogNegativeListener;
    }


    public void show() {
        // A clickable view consumes touches, so taps on the banner do not reach views behind it.
        setClickable(true);
        blockTextView.setText(R.string.chat_block_label);
        blockIconInfo.setOnClickListener(view -> showBlockDialog());
        setVisibility(VISIBLE);
    }

    public void hide () {
        setClickable(false);
        // GONE rather than INVISIBLE, so the banner takes no space while hidden.
        setVisibility(GONE);
    }

    private void showBlockDialog () {
        // The positive button has no handler and only closes the dialog. The negative button
        // forwards to the listener when one is set.
        AlertDialog.Builder blockDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
            .setTitle(R.string.dialog_chat_block_title)
            .setMessage(R.string.dialog_chat_block_description)
            .setPositiveButton(R.string.action_ok, null)
            .setNegativeButton(R.string.dialog_chat_block_send_feedback, (dialog, which) -> {
                if(onDialogNegativeListener != null) {
                    onDialogNegativeListener.onClick();
                }
            });
        blockDialog.create().show();
    }

    public interface onDialogNegativeListener {
        void onClick();
    }

}
