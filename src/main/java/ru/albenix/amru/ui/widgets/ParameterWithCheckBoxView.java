/*
 * A horizontal form row with a title and a switch; a tap anywhere on the row hides the keyboard,
 * clears the activity's focus, flips the switch and reports the new state. Every constructor
 * inflates the layout, and the title and required flag are read from XML when attributes are
 * given. Saved state is a Bundle with the checked and enabled flags, reapplied through setChecked
 * and setEnabled, neither of which notifies the listener.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Util;

public class ParameterWithCheckBoxView extends LinearLayout {

    private TextView titleView;
    private SwitchCompat swithView;
    private boolean required;
    private OnCheckedValueStateListener checkedValueStateListener;
    private Activity activity;

    public ParameterWithCheckBoxView(Context context) {
        super(context);
        init(context);
    }

    public ParameterWithCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setAttributes(context, attrs);
    }

    public ParameterWithCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParameterWithCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        setAttributes(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is discarded; only the two flags in the Bundle are saved.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", swithView.isChecked());
        bundle.putBoolean("enabled", super.isEnabled());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setChecked(bundle.getBoolean("value", false));
            setEnabled(bundle.getBoolean("enabled"));
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.view_parameter_with_check_box, this);
        titleView = (TextView) findViewById(R.id.titleView);
        swithView = (SwitchCompat) findViewById(R.id.checkBoxView);
        // The switch is kept out of id-based saving so that rows sharing the child id do not
        // restore each other's checked state; the Bundle carries it instead.
        swithView.setSaveFromParentEnabled(false);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.default_view_height);
        setMinimumHeight(height);

        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.default_padding);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.bg_parameter_item);
    }

    /**
     * The activity must be non-null, because the click handler uses it to hide the keyboard and
     * find the focused view; the listener may be null.
     */
    public void setClickListener(Activity context, OnCheckedValueStateListener checkedValueStateListener) {
        this.activity = context;
        this.checkedValueStateListener = checkedValueStateListener;

        setClickable(true);
        setOnClickListener(v -> {
            Util.hideKeyboard(activity);

            if (activity.getCurrentFocus() != null) {
                activity.getCurrentFocus().clearFocus();
            }
            // The new state is the inverse of the current one and is set on the switch before the
            // listener is told, so within the callback isChecked already equals its argument.
            boolean checked = !swithView.isChecked();
            swithView.setChecked(checked);
            if (ParameterWithCheckBoxView.this.checkedValueStateListener != null) {
                ParameterWithCheckBoxView.this.checkedValueStateListener.onChecked(checked);
            }
        });
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ParameterWithCheckBoxView, 0, 0);
        try {
            // Index 1 is read as the required flag before the title, so setTitle knows whether to
            // add the asterisk; with no title attribute the view's text is left untouched.
            this.required = ta.getBoolean(1, false);
            String title = ta.getString(0);
            if (title != null) {
                setTitle(title);
            }

        } finally {
            ta.recycle();
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Callers pass a non-null title; setAttributes skips the call when none is set.
     */
    public void setTitle(String title) {
        Spannable str;
        if (required) {
            title = title + " *";
            str = new SpannableString(title);
            int red = ContextCompat.getColor(getContext(), R.color.red);
            // The span covers only the last character: "Name" becomes "Name *" of length 6, and
            // the span [5, 6) colours just the asterisk red.
            str.setSpan(new ForegroundColorSpan(red), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            str = new SpannableString(title);
        }
        titleView.setText(str);
    }

    public boolean isChecked() {
        return swithView.isChecked();
    }

    /**
     * Changes the switch without calling the checked listener, unlike a tap on the row.
     */
    public void setChecked(boolean checked) {
        swithView.setChecked(checked);
    }

    public interface OnCheckedValueStateListener {
        void onChecked(boolean checked);
    }

}
