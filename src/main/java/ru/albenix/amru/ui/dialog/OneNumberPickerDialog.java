/*
 * Shows a dialog with a single wheel picker over a list of strings and, on OK, sends the chosen
 * string back to the target fragment. newInstance packs the list, the first value to select, the
 * title and a result key into the arguments. onCreateDialog reads them back, fills the picker
 * through initPicker and builds an AlertDialog. The result arrives through the target fragment's
 * onActivityResult with RESULT_OK, so a target fragment has to be set before the dialog is shown.
 */
package ru.albenix.amru.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.ArrayList;

import ru.albenix.amru.R;

public class OneNumberPickerDialog extends BaseFragmentDialog {

    private static String TITLE_EXTRA = "title";
    private static String NAME_EXTRA = "name_extra";
    private static String CURRENT_VALUE_EXTRA = "current_value";
    private static String VALUES_EXTRA = "values_extra";

    NumberPickerView numberPicker;

    /**
     * nameExtra becomes the key under which the chosen string is returned; currentValue may be
     * null, and then initPicker selects nothing.
     */
    public static OneNumberPickerDialog newInstance(ArrayList<String> valueList, String currentValue, String title, String nameExtra) {
        OneNumberPickerDialog dialog = new OneNumberPickerDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_EXTRA, title);
        args.putStringArrayList(VALUES_EXTRA, valueList);
        args.putString(NAME_EXTRA, nameExtra);
        args.putString(CURRENT_VALUE_EXTRA, currentValue);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_with_one_number_picker, null);
        final String currentValue = getArguments().getString(CURRENT_VALUE_EXTRA);
        final ArrayList<String> valueList = getArguments().getStringArrayList(VALUES_EXTRA);
        // The list is required, because the picker has nothing to show without it, so creation
        // stops here with a clear message.
        if (valueList == null) {
            throw new NullPointerException("ValueList can not be NULL");
        }
        numberPicker = v.findViewById(R.id.pickerView);
        String[] arrayForPicker = valueList.toArray(new String[valueList.size()]);
        initPicker(numberPicker, currentValue, arrayForPicker);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom_New);
        builder.setTitle(getArguments().getString(TITLE_EXTRA))
                .setView(v)
                .setPositiveButton(R.string.action_ok, (dialog, id) -> {
                    // The picker value is an index in 0..size-1 as set in initPicker, so it maps
                    // straight back to the list; with ["A","B","C"] and "B" on the wheel,
                    // getValue() is 1 and value is "B".
                    String value = valueList.get(numberPicker.getValue());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The value is stored under the key the caller chose, so the target must read
                    // it with that same key.
                    bundle.putSerializable(getArguments().getString(NAME_EXTRA), value);
                    intent.putExtras(bundle);
                    // The target is called directly, so getTargetFragment() must not be null at
                    // this point.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialog, id) -> {
                    cancel();
                });

        return builder.create();
    }

    /**
     * Picker indices run from 0 to length-1, one per displayed string, and the wheel stops at both
     * ends instead of wrapping.
     */
    private void initPicker(NumberPickerView picker, String currentValue, String[] arrayForPicker) {
        picker.setDisplayedValues(arrayForPicker);
        picker.setMinValue(0);
        picker.setMaxValue(arrayForPicker.length - 1);
        picker.setWrapSelectorWheel(false);
        if (currentValue != null) {
            // A linear search selects the first equal entry, so duplicates resolve to the earliest
            // one; "5" in ["1","5","10"] selects index 1, and a value with no match leaves the
            // picker unchanged.
            for (int i = 0; i < arrayForPicker.length; i++) {
                if (currentValue.equals(arrayForPicker[i])) {
                    picker.setValue(i);
                    break;
                }
            }
        }
    }
}
