/*
 * Shows a modal dialog around a NumberPicker wheel that offers a placeholder label followed by
 * every integer from the minimum to the maximum, and reports the choice to an
 * OnValuePickedListener. Each setMinValue or setMaxValue call rebuilds the entries, and setValue
 * searches them, so both bounds must be set before setValue. When the dialog is shown, the OK
 * button's click handling is replaced so the dialog closes only after the picker value passes a
 * range check. The listener receives the chosen number as text, or null when the placeholder is
 * selected.
 */
package ru.albenix.amru.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.LogUtils;

public class AMNumberPickerDialog2 implements DialogInterface.OnClickListener, DialogInterface.OnShowListener
{

    private int mDefaultValueResId;
    private final AlertDialog.Builder mBuilder;
    private final Context mContext;
    private final NumberPicker mNumberPicker;
    private int mMinValue;
    private int mMaxValue;
    /**
     * Holds only the number strings. Picker index i maps to mValues index i - 1, because slot 0 is
     * the placeholder.
     */
    private List<String> mValues;
    private AlertDialog mDialog;
    private OnValuePickedListener mListener;

    public AMNumberPickerDialog2(final Context context, final int defaultValueResId)
    {
        mContext = context;
        mDefaultValueResId = defaultValueResId;
        // create picker view
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pickerView = layoutInflater.inflate(R.layout.number_picker_control, null);
        mNumberPicker = (NumberPicker) pickerView.findViewById(R.id.numberPicker);
        mNumberPicker.setWrapSelectorWheel(true);
        // create dialog
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(false)
                .setView(pickerView)
                .setPositiveButton(R.string.ok_button, this)
                .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Example: min 2000 and max 2002 give mValues 2000..2002, displayed entries placeholder, 2000,
     * 2001, 2002, and picker range 0..3. While only one bound is set, for example min 2000 with
     * max still 0, the loop adds nothing and only the placeholder appears.
     */
    private void initSpinner()
    {
        mValues = new ArrayList<>();
        for (int i = mMinValue; i <= mMaxValue; i++)
        {
            mValues.add(Integer.toString(i));
        }

        List<String> displayValues = new ArrayList<>(mValues);
        displayValues.add(0, mContext.getString(mDefaultValueResId));
        String[] maxValues = displayValues.toArray(new String[displayValues.size()]);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(displayValues.size()-1);
        mNumberPicker.setDisplayedValues(maxValues);
    }

    public void setTitle(int resource)
    {
        mBuilder.setTitle(resource);
    }

    public void show()
    {
        mDialog = mBuilder.create();
        mDialog.setOnShowListener(this);
        mDialog.show();
    }

    public void setMinValue(int minValue)
    {
        mMinValue = minValue;
        initSpinner();
    }

    public void setMaxValue(int maxValue)
    {
        mMaxValue = maxValue;
        initSpinner();
    }

    /**
     * Matches the number's text against mValues and selects that entry shifted by one for the
     * placeholder; 2001 in the example above selects picker index 2. A value outside the range
     * leaves the selection unchanged.
     */
    public void setValue(int value)
    {
        String valueStr = Integer.toString(value);
        for (int i = 0; i < mValues.size(); i++)
        {
            String checkedValue = mValues.get(i);
            if (checkedValue.equalsIgnoreCase(valueStr))
            {
                mNumberPicker.setValue(i + 1);
                break;
            }
        }
    }

    /**
     * Picker index 0 is the placeholder, so it maps to -1 and the method returns null.
     */
    public String getValue()
    {
        int valueIndex = mNumberPicker.getValue() - 1;
        return valueIndex < 0 ? null : mValues.get(valueIndex);
    }

    public void setValuePickedListener(OnValuePickedListener listener)
    {
        mListener = listener;
    }

    /**
     * Registered as the positive-button listener, but the real OK handling is installed in onShow.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    /**
     * The button exists only once the dialog is shown. Replacing its View click listener bypasses
     * the dialog's automatic dismiss, so this handler calls dismiss itself.
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        Button btn = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LogUtils.d(getClass(), "@@@ PICKER VALUE " + mNumberPicker.getValue());
                // An out-of-range picker value opens a separate message dialog and keeps this
                // dialog open for another try.
                if (mNumberPicker.getMinValue() > mNumberPicker.getValue() ||
                        mNumberPicker.getMaxValue() < mNumberPicker.getValue())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getString(R.string.dialog_incorrect_year));
                    builder.setPositiveButton(mContext.getString(R.string.ok_button), null);
                    builder.show();
                }
                else
                {
                    if (mListener != null)
                    {
                        mListener.onValuePicked(getValue());
                    }
                    mDialog.dismiss();
                }
            }
        });
    }

    public interface OnValuePickedListener
    {
        void onValuePicked(String value);
    }
}
