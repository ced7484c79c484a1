package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sign-in form's field: back while the keyboard is shown dismisses the keyboard and the focus.
 */
public class DismissiveEditText extends CustomEditText {

    public DismissiveEditText(Context context) {
        super(context);
    }

    public DismissiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DismissiveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
