/*
 * Shows a dialog with two wheels for picking a lower and an upper bound for one of four numeric
 * filters, each wheel listing strings generated for the select type with a label row at index 0.
 * The type and initial bounds travel through the fragment arguments, are restored in onCreate, and
 * are used in onActivityCreated to build the wheels and wire the buttons. Each wheel change writes
 * the chosen string into selectedFromValue or selectedToValue and re-runs checkValues, which
 * disables Save while a positive upper bound is below the lower one. Save and Cancel call their
 * optional listener with the dialog and then dismiss it; the chosen bounds are exposed through the
 * getters.
 */
package ru.albenix.amru.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.classes.DoublePickerSelectType;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class DoubleValuePickerFragment extends DialogFragment {
    private DoublePickerSelectType selectType;
    private WheelView firstValueView;
    private WheelView secondValueView;

    private ImageButton btnLeftUp;
    private ImageButton btnLeftDown;
    private ImageButton btnRightUp;
    private ImageButton btnRightDown;

    private Button cancelButton;
    private Button saveButton;

    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener saveListener;

    /**
     * Wheel contents for each side; index 0 holds the "От" or "До" label, so real values start at
     * index 1 and list indices match wheel indices.
     */
    private List<String> fromValues;
    private List<String> toValues;

    /**
     * Current bounds as strings; "0" means no bound, and a value may carry a comma decimal
     * separator, so every numeric use replaces commas with dots before parsing.
     */
    private String selectedFromValue;
    private String selectedToValue;

    private static final String ARG_SELECT_TYPE = "select_type";
    private static final String ARG_FROM = "from";
    private static final String ARG_TO = "to";

    /**
     * For the system, which recreates the dialog with this; the select type and the initial bounds
     * come back from the arguments.
     */
    public DoubleValuePickerFragment() {
    }

    /**
     * Stores the type and bounds both in fields and in the argument bundle, so onCreate reads the
     * same values back when the system recreates the fragment through the empty constructor.
     */
    public DoubleValuePickerFragment(DoublePickerSelectType type,
                                     String from, String to) {

        selectType = type;
        selectedFromValue = from;
        selectedToValue = to;
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_SELECT_TYPE, type);
        arguments.putString(ARG_FROM, from);
        arguments.putString(ARG_TO, to);
        setArguments(arguments);

        LogUtils.d(getClass(), "VALUES " +
                selectedFromValue + " | " + selectedToValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments unconditionally, so the fragment has to be built with the
        // three-argument constructor or given an equal bundle; getArguments() returns null when
        // none were set.
        selectType = (DoublePickerSelectType) getArguments().getSerializable(ARG_SELECT_TYPE);
        selectedFromValue = getArguments().getString(ARG_FROM);
        selectedToValue = getArguments().getString(ARG_TO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_double_picker_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView because getView() only returns the
        // inflated layout after onCreateView has returned.
        firstValueView = (WheelView) getView().findViewById(R.id.doublePickerValue1);
        secondValueView = (WheelView) getView().findViewById(R.id.doublePickerValue2);

        cancelButton = (Button) getView().findViewById(R.id.double_picker_cancel_button);
        saveButton = (Button) getView().findViewById(R.id.double_picker_save_button);

        btnLeftDown = (ImageButton) getView().findViewById(R.id.double_picker_left_down);
        btnLeftUp = (ImageButton) getView().findViewById(R.id.double_picker_left_up);
        btnRightDown = (ImageButton) getView().findViewById(R.id.double_picker_right_down);
        btnRightUp = (ImageButton) getView().findViewById(R.id.double_picker_right_up);

        // getTitle switches on selectType, so onCreate must already have restored it.
        getDialog().setTitle(getTitle());
        initPickers();
        initButtons();
    }

    private void initPickers() {
        fromValues = getValues(true);
        toValues = getValues(false);

        // indexOf gives -1 when the stored bound string is not one of the generated values.
        int currentFromValueIndex = fromValues.indexOf(getSelectedFromValue());
        int currentToValueIndex = toValues.indexOf(getSelectedToValue());

        // A bound such as "1.5" is retried as "1,5", because the engine-volume values are
        // formatted with the app locale and may use a comma.
        if(currentFromValueIndex == -1){
            currentFromValueIndex = fromValues.indexOf(
                    getSelectedFromValue().replace('.', ','));
        }

        if(currentToValueIndex == -1){
            currentToValueIndex = fromValues.indexOf(
                    getSelectedToValue().replace('.', ','));
        }

        LogUtils.d(getClass(), "@@@ PICKER VALUES VALUES FROM "+fromValues);
        LogUtils.d(getClass(), "@@@ PICKER VALUES VALUES TO "+toValues);
        LogUtils.d(getClass(), "@@@ PICKER VALUES INDEX FROM "+currentFromValueIndex);
        LogUtils.d(getClass(), "@@@ PICKER VALUES INDEX TO "+currentToValueIndex);

        // Both wheels get the same look: five visible rows, shared background and foreground
        // drawables, and a shadow gradient.
        firstValueView.setVisibleItems(5);
        firstValueView.setWheelBackground(R.drawable.layout_double_picker_fragment_wheel_bg);
        firstValueView.setWheelForeground(R.drawable.layout_double_picker_fragment_wheel_value);
        firstValueView.setShadowColor(0xFF000000, 0x88000000, 0x00000000);

        // The adapter receives the initial index so it can highlight the row that was selected
        // when the dialog opened.
        firstValueView.setViewAdapter(new PickerValueAdapter(getActivity().getApplicationContext(),
                fromValues.toArray(new String[fromValues.size()]),
                currentFromValueIndex));
        firstValueView.setCurrentItem(currentFromValueIndex);

        firstValueView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Index 0 is the label row; choosing it resets the bound to "0", which checkValues
                // treats as no upper limit.
                if (newValue == 0) {
                    /*
                        "Отчистка" выбора
                     */
                    selectedFromValue = "0";
                } else {
                    selectedFromValue = fromValues.get(newValue);
                }

                // Runs on every wheel move, so the Save button always reflects the current pair.
                checkValues();
            }
        });

        secondValueView.setVisibleItems(5);
        secondValueView.setWheelBackground(R.drawable.layout_double_picker_fragment_wheel_bg);
        secondValueView.setWheelForeground(R.drawable.layout_double_picker_fragment_wheel_value);
        secondValueView.setShadowColor(0xFF000000, 0x88000000, 0x00000000);

        secondValueView.setViewAdapter(new PickerValueAdapter(getActivity().getApplicationContext(),
                toValues.toArray(new String[toValues.size()]),
                currentToValueIndex));
        secondValueView.setCurrentItem(currentToValueIndex);

        secondValueView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {

                if (newValue == 0) {
                    /**
                     * Отчистка выбора
                     */
                    selectedToValue = "0";
                } else {
                    selectedToValue = toValues.get(newValue);
                }

                checkValues();
            }
        });
    }

    /**
     * Parses both bounds after turning commas into dots and disables Save only when from exceeds
     * to and to is positive. Example: from "2,0" and to "1,5" gives 2.0 > 1.5 with 1.5 > 0, so
     * Save is off; with to "0" Save stays on for any from value.
     */
    private void checkValues() {
        if ((Double.valueOf(selectedFromValue.replace(",", ".")) >
                Double.valueOf(selectedToValue.replace(",", ".")))
                && // 0 разрешает любые значения
                (Double.valueOf(selectedToValue.replace(",", ".")) > 0)) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    private void initButtons() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while getDialog() still returns the dialog,
                // and always receives 0 as the which argument.
                if (saveListener != null) {
                    saveListener.onClick(getDialog(), 0);
                }

                DoubleValuePickerFragment.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(getDialog(), 0);
                }

                DoubleValuePickerFragment.this.dismiss();
            }
        });

        // The arrow buttons step a wheel by one item with animation: down moves to the next index,
        // up to the previous one.
        btnLeftDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstValueView.setCurrentItem(firstValueView.getCurrentItem() + 1, true);
            }
        });

        btnLeftUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstValueView.setCurrentItem(firstValueView.getCurrentItem() - 1, true);
            }
        });

        btnRightUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondValueView.setCurrentItem(secondValueView.getCurrentItem() - 1, true);
            }
        });

        btnRightDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondValueView.setCurrentItem(secondValueView.getCurrentItem() + 1, true);
            }
        });
    }

    /**
     * Returns an empty title for any type not handled by the switch.
     */
    private String getTitle() {

        String title = "";

        switch (selectType) {
            case Year:
                title = "Год выпуска";
                break;

            case EngineVolume:
                title = "Объем двигателя, л";
                break;

            case Mileage:
                title = "Пробег, км";
                break;

            case Power:
                title = "Мощность двигателя, л.с.";
                break;

            default:
                break;
        }

        return title;
    }

    /**
     * Builds one side's list: the label first, then ascending values for the type. Example: Power
     * yields the label plus "10", "20", … "1000", 101 entries; Mileage yields the label plus 10000
     * steps of 5000; Year runs from 1950 through the current calendar year.
     */
    private List<String> getValues(boolean from) {
        List<String> values = new ArrayList<String>();
        String title;
        if (from) {
            title = "От";
        } else {
            title = "До";
        }
        // This label row at index 0 is why the wheel listeners and getItemText treat index 0 apart
        // from the values.
        values.add(title); //костыль. ToDo проделать это нормально

        switch (selectType) {
            case Year:

                Calendar cal = Calendar.getInstance();
                int thisYear = cal.get(Calendar.YEAR);

                //since 1950 till this year
                for (long i = 1950; i <= thisYear; i++) {
                    String value = String.valueOf(i);
                    values.add(value);
                }

                break;

            case EngineVolume:

                //since 0.3 till 10 by 0.1
                for (double i = 0.3; i <= 10.0; i += 0.1) {
                    // Formatted with one decimal in the app locale, so the separator can be a
                    // comma; checkValues and getItemText turn it back into a dot before parsing.
                    String value = String.format(AMApp.getApplicationLocale(), "%.1f", i);
                    values.add(value);
                }

                break;


            case Mileage:

                //since 5000 till 50000000 by 5000
                for (long i = 5000; i <= 50000000; i += 5000) {
                    String value = String.valueOf(i);
                    values.add(value);
                }

                break;


            case Power:

                //since 10 till 1000 by 10
                for (long i = 10; i <= 1000; i += 10) {
                    String value = String.valueOf(i);
                    values.add(value);
                }

                break;

            default:
                break;
        }

        return values;
    }

    public void setSaveListener(DialogInterface.OnClickListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public String getSelectedFromValue() {
        return selectedFromValue;
    }

    public String getSelectedToValue() {
        return selectedToValue;
    }

    /**
     * Wheel adapter that renders each row with its own item layout, highlights the row at the
     * initial index and shows numeric values through Utils.formattedNumber.
     */
    private class PickerValueAdapter extends ArrayWheelAdapter<String> {

        /**
         * currentValue is the initial index passed in; currentItem is the index being rendered,
         * set by getItem just before configureTextView runs.
         */
        String [] items;
        int currentValue;
        int currentItem;

        public PickerValueAdapter(Context context, String [] items, int current){
            super(context, items);
            this.items = items;
            this.currentValue = current;

            setItemResource(R.layout.layout_double_picker_text_item);
            setItemTextResource(R.id.picker_text_item);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            // Only the row whose index equals the initial index gets the highlight colour; later
            // wheel moves do not change which row that is.
            if(currentItem == currentValue){
                view.setTextColor(0xff0000f0);
            }

            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // set before super.getItem, which calls configureTextView
            this.currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            String result = items[index];
            // The label row and Year values are shown as stored; other values are parsed after a
            // comma-to-dot swap and passed to Utils.formattedNumber.
            if (index != 0 && selectType != DoublePickerSelectType.Year) {
                result = Utils.formattedNumber(Double.valueOf(result.replace(',', '.')));
            }

            return result;
        }
    }
}
