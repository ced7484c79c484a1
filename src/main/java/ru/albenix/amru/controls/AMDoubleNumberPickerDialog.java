/*
 * Shows an AlertDialog with two NumberPicker wheels for choosing a lower and an upper bound from
 * one list of strings, and reports the chosen pair to an OnDoublePickerValueSelected listener when
 * OK is pressed. Both wheels show the same list with an extra placeholder at position 0 ("from" on
 * the min wheel, "to" on the max wheel). Wheel position p therefore maps to mValues index p - 1,
 * and position 0 means no bound (null). Every wheel change re-checks the pair and enables or
 * disables OK. show() records both positions first, so that cancelling by back press or by the
 * Cancel button can put them back.
 */
package ru.albenix.amru.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.LogUtils;

public class AMDoubleNumberPickerDialog implements NumberPicker.OnValueChangeListener, DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    /**
     * Wheel positions captured by show(). They hold -1 until the first show and are written back
     * to the wheels by onCancel.
     */
    private int prevMin = -1;
    private int prevMax = -1;
    private NumberPicker numberPickerMin;
    private NumberPicker numberPickerMax;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private OnDoublePickerValueSelected listener;
    /**
     * The caller's list as passed in, without the placeholder. The getters and setters shift by
     * one between wheel positions and indices in this list.
     */
    private List<String> mValues;

    /**
     * titie is a string resource id for the dialog title. This constructor builds the wheels from
     * the integer range minValue..maxValue, inclusive at both ends.
     */
    public AMDoubleNumberPickerDialog(Context context, int titie,
                                      int minValue, int maxValue, boolean isWheel) {
        LogUtils.d(getClass(), "@@@ IS WHEEL " + isWheel);
        View view = initLayout(context, isWheel);
        initSpinners(context, minValue, maxValue);
        initDialog(context, titie, view);
    }

    /**
     * Same dialog, but the wheels use the given strings in list order, each behind the
     * placeholder.
     */
    public AMDoubleNumberPickerDialog(Context context, int titie,
                                      List<String> values, boolean isWheel) {
        LogUtils.d(getClass(), "@@@ IS WHEEL " + isWheel);
        View view = initLayout(context, isWheel);
        initSpinners(context, values);
        initDialog(context, titie, view);
    }

    /**
     * Inflates the two-wheel layout and sends changes from both wheels to onValueChange. isWheel
     * decides whether scrolling past the last entry wraps round to the first. Blocking descendant
     * focus keeps the wheels' child views from taking focus.
     */
    private View initLayout(Context context, boolean isWheel) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.double_number_picker_control, null);
        numberPickerMin = (NumberPicker) v.findViewById(R.id.numberPickerMin);
        numberPickerMax = (NumberPicker) v.findViewById(R.id.numberPickerMax);
        numberPickerMin.setOnValueChangedListener(this);
        numberPickerMax.setOnValueChangedListener(this);
        numberPickerMin.setWrapSelectorWheel(isWheel);
        numberPickerMax.setWrapSelectorWheel(isWheel);
        numberPickerMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerMax.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return v;
    }

    private void initDialog(Context context, int titie, View v) {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setView(v)
                .setTitle(titie)
                .setOnCancelListener(this)
                .setPositiveButton(R.string.ok_button, this)
                .setNegativeButton(R.string.cancel_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel() is used rather than dismiss() so that the dialog's
                                // cancel listener, onCancel, runs and restores the wheels just as
                                // a back press does.
                                dialog.cancel();
                            }
                        });
        mDialog = mBuilder.create();
    }

    /**
     * Makes each wheel span positions 0..values.size(), where 0 is the placeholder. Example:
     * values ["1","2","3"] give the max wheel [to,1,2,3] and the min wheel [from,1,2,3].
     */
    private void initSpinners(Context context, List<String> values) {
        mValues = values;
        long time = System.currentTimeMillis();
        List<String> values2 = new ArrayList<String>(values);
        values2.add(0, context.getString(R.string.double_picker_to));
        numberPickerMax.setMinValue(0);
        numberPickerMax.setMaxValue(values2.size() - 1);
        String[] vals = values2.toArray(new String[values2.size()]);
        numberPickerMax.setDisplayedValues(vals);
        LogUtils.d(getClass(), "Time to set list vlues1 "
                + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        // values3 is the same list object as values2. Overwriting slot 0 leaves the max wheel's
        // labels alone, because toArray had already copied them into vals.
        List<String> values3 = values2;
        values3.set(0, context.getString(R.string.double_picker_from));
        numberPickerMin.setMinValue(0);
        numberPickerMin.setMaxValue(values3.size() - 1);
        numberPickerMin.setDisplayedValues(values3.toArray(new String[values3.size()]));
        LogUtils.d(getClass(), "Time to set list vlues2 "
                + (System.currentTimeMillis() - time));
    }

    /**
     * Turns the inclusive range into decimal strings, e.g. 2..4 becomes ["2","3","4"]. minValue >
     * maxValue throws before either wheel gets values.
     */
    private void initSpinners(Context context, int minValue, int maxValue) {
        if (minValue > maxValue)
            throw new IllegalArgumentException(
                    "minValue should be less or equal to maxValue");
        List<String> values = new ArrayList<String>();
        for (int i = minValue; i <= maxValue; i++) {
            values.add(Integer.toString(i));
        }
        initSpinners(context, values);
    }

    public String getSelectedMinValue() {
        // Position 0 is the placeholder: it gives -1, and the method returns null to mean no lower
        // bound.
        int i = numberPickerMin.getValue() - 1;
        return i < 0 ? null : mValues.get(i);
    }

    public String getSelectedMaxValue() {
        int i = numberPickerMax.getValue() - 1;
        return i < 0 ? null : mValues.get(i);
    }

    /**
     * Saves both current positions as the state a later cancel returns to, then opens the dialog.
     */
    public void show() {
        prevMin = numberPickerMin.getValue();
        prevMax = numberPickerMax.getValue();
        mDialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // OK is disabled only when the max wheel holds a real value and the min position is past
        // it. Example: min at 3 ("3") and max at 2 ("2") disables OK, while max at 0 ("to") never
        // blocks. Positions are compared, so the check follows list order, not the numeric value
        // of the strings.
        if (numberPickerMin.getValue() > numberPickerMax.getValue()
                && numberPickerMax.getValue() != 0) {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    public void setOnValueSelectedListener(OnDoublePickerValueSelected listener) {
        this.listener = listener;
    }

    /**
     * Looks up the value's string form, first as an exact match, then with '.' replaced by ',' (so
     * 1.5 finds "1,5"). It falls back to the placeholder at 0 for null or no match. A found index
     * i becomes wheel position i + 1.
     */
    public void setSelectedValueMin(Object selectedValueMin) {
        if (selectedValueMin != null) {
            String min = selectedValueMin.toString();
            int i = mValues.indexOf(min);
            if (i >= 0) {
                numberPickerMin.setValue(i + 1);
            } else {
                int j = mValues.indexOf(min.replace('.', ','));
                if (j >= 0) {
                    numberPickerMin.setValue(j + 1);
                } else {
                    numberPickerMin.setValue(0);
                }
            }
        } else {
            numberPickerMin.setValue(0);
        }
    }

    /**
     * Same lookup as setSelectedValueMin, applied to the max wheel.
     */
    public void setSelectedValueMax(Object selectedValueMax) {
        if (selectedValueMax != null) {
            String max = selectedValueMax.toString();
            int i = mValues.indexOf(max);
            if (i >= 0) {
                numberPickerMax.setValue(i + 1);
            } else {
                int j = mValues.indexOf(max.replace('.', ','));
                if (j >= 0) {
                    numberPickerMax.setValue(j + 1);
                } else {
                    numberPickerMax.setValue(0);
                }
            }
        } else {
            numberPickerMax.setValue(0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Restores the positions saved by show(). The explicit onValueChange call then refreshes
        // the OK button for the restored pair.
        numberPickerMin.setValue(prevMin);
        numberPickerMax.setValue(prevMax);
        onValueChange(numberPickerMax, prevMax, prevMax);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onValueSelected(getSelectedMinValue(),
                    getSelectedMaxValue());
        }
    }

    /**
     * Receives the chosen bounds; null stands for a bound left on the placeholder.
     */
    public interface OnDoublePickerValueSelected {
        public void onValueSelected(String minValue, String maxValue);
    }
}
