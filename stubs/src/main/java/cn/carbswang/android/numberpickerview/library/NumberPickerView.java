// Stand-in for NumberPickerView (cn.carbswang, not served): a plain picker that shows the current
// value's text; a tap on the upper half picks the previous value, on the lower half the next.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The library's picker extends View and draws a scrolling wheel; as a TextView, this one also
 * takes text calls such as setText.
 */
public class NumberPickerView extends TextView {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues;
    private int minValue, maxValue, value;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        show();
    }

    public String[] getDisplayedValues() { return displayedValues; }

    public void setMinValue(int min) {
        minValue = min;
        value = Math.max(value, min);
        show();
    }

    public int getMinValue() { return minValue; }

    public void setMaxValue(int max) {
        maxValue = max;
        value = Math.min(value, max);
        show();
    }

    public int getMaxValue() { return maxValue; }

    public void setWrapSelectorWheel(boolean wrap) { wrapSelectorWheel = wrap; }

    public boolean getWrapSelectorWheel() { return wrapSelectorWheel; }

    public void setValue(int value) {
        this.value = value;
        show();
    }

    public int getValue() { return value; }

    public void setOnValueChangedListener(OnValueChangeListener listener) { this.listener = listener; }

    private void show() {
        int index = value - minValue;
        setText(displayedValues != null && index >= 0 && index < displayedValues.length
                ? displayedValues[index] : String.valueOf(value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here any touch that ends, even one after a drag, steps the value by one; the library's
        // wheel moves by dragging and flinging.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int next = value + (event.getY() < getHeight() / 2f ? -1 : 1);
            if (next < minValue) next = wrapSelectorWheel ? maxValue : minValue;
            if (next > maxValue) next = wrapSelectorWheel ? minValue : maxValue;
            int old = value;
            setValue(next);
            if (old != next && listener != null) listener.onValueChange(this, old, next);
        }
        return true;
    }
}
