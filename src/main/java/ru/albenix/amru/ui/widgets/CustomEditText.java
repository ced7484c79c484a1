/*
 * Adds focus clearing on back and tap detection on compound drawables to the text input.
 * onTouchEvent sends each up event to touchedDrawable, which compares the touch with padding plus
 * drawable size; a hit goes to the listener and stops there, anything else reaches the superclass.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import ru.albenix.amru.ui.listener.DrawableClickListener;
import ru.albenix.amru.ui.listener.DrawableClickListener.DrawablePosition;

/**
 * The input field of the sign-in screens (phone, code, e-mail). Back while the keyboard is shown
 * hides the keyboard and takes the focus away, so the field no longer holds the cursor. A tap on a
 * compound drawable goes to the drawable click listener with the drawable's side.
 */
public class CustomEditText extends TextInputEditText {
    private DrawableClickListener drawableClickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release clears focus; the event is not consumed, since the superclass result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setDrawableClickListener(DrawableClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move events always go to the superclass; only the up can be taken by a
        // drawable.
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            DrawablePosition position = touchedDrawable((int) event.getX(), (int) event.getY());
            if (position != null) {
                drawableClickListener.onClick(position);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private DrawablePosition touchedDrawable(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        // Sides are tried left, right, top, bottom, and the first match wins. With paddingLeft 16
        // and a 24-pixel-wide left drawable, any x up to 40 counts as left, whatever y is.
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return DrawablePosition.LEFT;
        }
        // For a 300-wide view with paddingRight 16 and a 24-wide right drawable, x from 260 upward
        // counts as right.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return DrawablePosition.RIGHT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return DrawablePosition.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return DrawablePosition.BOTTOM;
        }
        return null;
    }
}
