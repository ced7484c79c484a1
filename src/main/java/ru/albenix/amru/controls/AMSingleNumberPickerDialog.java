/*
 * Wraps a NumberPicker in an AlertDialog for choosing one entry from a list of strings, built
 * either from given values or from every integer in a range. The constructors run initLayout, then
 * initSpinners, then initDialog; the order matters because initLayout stores isWheel and
 * initSpinners reads it. The dialog is created once and reused. show remembers the selected index
 * so a cancel can restore it, while OK passes the selected string to an OnPickerValueSelected
 * listener.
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

public class AMSingleNumberPickerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    private NumberPicker numberPicker;
    private AlertDialog.Builder mBuilder;
    private OnPickerValueSelected listener;
    /**
     * The list handed in is stored as is, not copied. The displayed labels may differ from it but
     * use the same indices.
     */
    private List<String> mValues;
    private AlertDialog mDialog;
    /**
     * Index captured in show and restored in onCancel; it stays -1 until show is first called.
     */
    private int prevValue = -1;
    private boolean isWheel;

    public AMSingleNumberPickerDialog(Context context, int titleRes, int minValue, int maxValue, boolean isWheel)
    {
        LogUtils.d(getClass(), "@@@ IS WHEEL " + isWheel);
        View view = initLayout(context, isWheel);
        initSpinners(context, minValue, maxValue);
        initDialog(context, titleRes, view);
    }

    public AMSingleNumberPickerDialog(Context context, int titleRes, List<String> values, boolean isWheel)
    {
        LogUtils.d(getClass(), "@@@ IS WHEEL " + isWheel);
        View view = initLayout(context, isWheel);
        initSpinners(context, values);
        initDialog(context, titleRes, view);
    }

    private View initLayout(Context context, boolean isWheel)
    {
        this.isWheel = isWheel;
        View view = LayoutInflater.from(context).inflate(R.layout.single_number_picker_control, null);
        numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        numberPicker.setWrapSelectorWheel(isWheel);
        // Blocking descendant focus keeps the picker's inner children from taking focus.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    private void initDialog(Context context, int titleRes, View view)
    {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setView(view)
                .setTitle(titleRes)
                .setOnCancelListener(this)
                .setPositiveButton(R.string.ok_button, this)
                .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
        mDialog = mBuilder.create();
    }

    private void initSpinners(Context context, List<String> values)
    {
        mValues = values;
        List<String> valuesMin = new ArrayList<>(values);
        // In wheel mode the first entry's label is replaced by the "from" string, while mValues
        // keeps the original, so choosing index 0 still returns 0 for a list that starts at 0.
        // This needs a non-empty list, because set(0) throws on an empty one.
        if (isWheel)
        {
            valuesMin.set(0, context.getString(R.string.double_picker_from));
        }
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(valuesMin.size() - 1);
        numberPicker.setDisplayedValues(valuesMin.toArray(new String[valuesMin.size()]));
    }

    private void initSpinners(Context context, int minValue, int maxValue)
    {
        // Example: 1..3 gives the list 1, 2, 3; a minimum above the maximum is rejected.
        if (minValue > maxValue)
        {
            throw new IllegalArgumentException("minValue should be less or equal to maxValue");
        }
        List<String> values = new ArrayList<>();
        for (int i = minValue; i <= maxValue; i++)
        {
            values.add(Integer.toString(i));
        }
        initSpinners(context, values);
    }

    /**
     * The picker index maps straight into mValues, because the displayed labels and the values
     * share indices.
     */
    public String getSelectedMinValue()
    {
        int index = numberPicker.getValue();
        return mValues.get(index);
    }

    public void show()
    {
        prevValue = numberPicker.getValue();
        mDialog.show();
    }

    public void setOnValueSelectedListener(OnPickerValueSelected listener)
    {
        this.listener = listener;
    }

    /**
     * Looks the value up by its string form; if that fails, dots are swapped for commas, so a
     * Float 1.5 matches a stored 1,5. A null or unmatched value leaves the selection as it is.
     */
    public void setSelectedValue(Object value)
    {
        LogUtils.d(getClass(), "Values " + value + " | " + mValues);
        if (value != null)
        {
            String stringValue = value.toString();
            int index = mValues.indexOf(stringValue);
            if (index >= 0)
            {
                numberPicker.setValue(index);
            }
            else
            {
                int index1 = mValues.indexOf(stringValue.replace('.', ','));
                if (index1 >= 0)
                numberPicker.setValue(index1);
            }
        }
    }

    /**
     * Also runs for the Cancel button, since that button calls dialog.cancel, so any scrolling
     * done while the dialog was open is undone.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        numberPicker.setValue(prevValue);
    }

    /**
     * Handles only the OK button; the dialog's own button handling closes it afterwards.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (listener != null)
        {
            listener.onValueSelected(getSelectedMinValue());
        }
    }

    public interface OnPickerValueSelected
    {
        void onValueSelected(String value);
    }
}
