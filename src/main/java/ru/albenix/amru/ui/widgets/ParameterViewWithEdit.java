/*
 * A vertical form row with a title, an editable value and an optional message line; every
 * constructor inflates the layout, and then XML attributes are applied. The enabled state is kept
 * on the row, not on the inner EditText, so touch handlers on both the field and the row check it
 * and report taps made while disabled. Text set through setValue does not trigger the registered
 * watcher, and a non-null value clears the red error colour on the title.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.spans.ResSpans;
import ru.albenix.amru.utils.spans.SpannableStringCreator;

public class ParameterViewWithEdit extends LinearLayout implements ShakeView {

    private TextView titleView, messageView;
    private EditText valueView;
    private boolean required;
    /**
     * Only the last watcher passed to addTextChangedListener is kept here, and it is the one
     * detached around programmatic text changes in setValue.
     */
    private TextWatcher valueTextWatcher;
    /**
     * Called when a finger lifts over the field or the row while the row is disabled; it may stay
     * null.
     */
    private OnTouchWhenDisabledListener onTouchWhenDisabledListener;
    private OnClickListener clickListener;

    public ParameterViewWithEdit(Context context) {
        super(context);
        init();
    }

    public ParameterViewWithEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setAttributes(context, attrs);
    }

    public ParameterViewWithEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParameterViewWithEdit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        setAttributes(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is computed but not returned, and the Bundle built below takes its
        // place, so only the text and the enabled flag survive a save and restore.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putString("value", valueView.getText().toString());
        bundle.putBoolean("enabled", super.isEnabled());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Null is passed because the incoming state is the Bundle from onSaveInstanceState, not a
        // superclass state object.
        super.onRestoreInstanceState(null);

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restoring through setValue keeps the watcher from firing and clears the title error
            // when text is present.
            setValue(bundle.getString("value"));
            setEnabled(bundle.getBoolean("enabled"));
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        // A new watcher replaces the stored one, but earlier watchers stay attached to the
        // EditText, so only the latest one is skipped by setValue.
        valueTextWatcher = textWatcher;
        valueView.addTextChangedListener(valueTextWatcher);
    }

    private void removeTextChangedListenerIfPossible() {
        if (valueTextWatcher != null) {
            valueView.removeTextChangedListener(valueTextWatcher);
        }
    }

    private void restoreTextChangedListenerIfPossible() {
        if (valueTextWatcher != null) {
            valueView.addTextChangedListener(valueTextWatcher);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        valueView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        valueView.setOnEditorActionListener(listener);
    }

    public void setOnTouchWhenDisabledListener(OnTouchWhenDisabledListener onTouchWhenDisabledListener) {
        this.onTouchWhenDisabledListener = onTouchWhenDisabledListener;
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;

        setClickable(true);
        // The lambda reads the field at click time, so calling this again only swaps the listener
        // it forwards to.
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        int bottomPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.default_padding_smallest);
        int restPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.default_padding);
        setPadding(restPadding, restPadding, restPadding, bottomPadding);

        inflate(getContext(), R.layout.view_parameter_with_edit, this);

        titleView = (TextView) findViewById(R.id.titleView);
        messageView = (TextView) findViewById(R.id.messageView);
        valueView = (EditText) findViewById(R.id.valueView);
        // Swallow touches on the field while the view is disabled
        valueView.setOnTouchListener((v, event) -> {
            // This is the row's isEnabled, since a lambda has no this of its own; nothing here
            // disables the EditText itself, so returning true is what blocks edits while disabled.
            if (!isEnabled()) {
                if (event.getAction() == MotionEvent.ACTION_UP && onTouchWhenDisabledListener != null) {
                    onTouchWhenDisabledListener.onTouch();
                }
                return true;
            }

            return false;
        });
        // Every instance inflates children with the same ids, so the EditText is kept out of
        // id-based saving to stop rows from restoring each other's text; the row's Bundle is its
        // only saved copy.
        valueView.setSaveFromParentEnabled(false);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ParameterViewWithEdit, 0, 0);
        try {
            // Index 3 is read as the required flag before setTitle runs, so the asterisk is added;
            // the constructor without attributes leaves the flag false.
            this.required = ta.getBoolean(3, false);
            setTitle(ta.getString(0));
            setValue(ta.getString(1));
            setValueHint(ta.getString(2));

        } finally {
            ta.recycle();
        }
    }

    public void setValueHint(String hint) {
        valueView.setHint(hint);
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(String value) {
        // Detaching the watcher around setText means values set by code, restored state included,
        // do not reach it; only user edits do.
        removeTextChangedListenerIfPossible();
        valueView.setText(value);
        restoreTextChangedListenerIfPossible();

        if (value != null) {
            setTitleErrorEnabled(false);
        }
    }

    public void setFilters(InputFilter[] filters) {
        valueView.setFilters(filters);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(CharSequence title) {
        if (title == null || TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            if (required) {
                // A required field gets a red trailing " *", so "Price" becomes "Price *"; null or
                // empty titles are shown as given with no asterisk.
                ResSpans spans = new ResSpans(getContext());
                spans.color(R.color.red);
                SpannableStringCreator builder = new SpannableStringCreator();
                titleView.setText(builder.append(title)
                        .append(" *", spans)
                        .toSpannableString());

            } else {
                titleView.setText(title);
            }
        }
    }

    /**
     * Errors are shown in red and other messages in the primary text colour; hideMessage collapses
     * the line and empties it.
     */
    public void showMessage(String message, boolean isErrorMessage) {
        messageView.setText(message);
        if (isErrorMessage) {
            messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

        } else {
            messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.t_primary));
        }
        messageView.setVisibility(VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(GONE);
        messageView.setText("");
    }

    public void setSelection(int index) {
        valueView.setSelection(index);
    }

    public void setInputType(int type) {
        valueView.setInputType(type);
    }

    public void showKeyboard() {
        Util.showKeyboard(getContext(), valueView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports a lift on the row outside the field while disabled, then passes the event to the
        // normal handling unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP && !isEnabled()) {
            if (onTouchWhenDisabledListener != null) {
                onTouchWhenDisabledListener.onTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.t_primary));

        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled));
        }
    }

    @Override
    public void shakeContent() {
        Animations.animateShake(titleView);
        Animations.animateShake(valueView);
        Animations.animateShake(messageView);
    }

    @Override
    public void setTitleErrorEnabled(boolean enabled) {
        if (enabled) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

        } else {
            // Turning the error off recomputes the title colour from the current enabled state, so
            // the title gets the primary or the disabled colour, not always primary.
            setEnabled(isEnabled());
        }
    }

    public interface OnTouchWhenDisabledListener {
        void onTouch();
    }
}
