/*
 * Builds the first step of a car-selling form and keeps it in step with a draft AMAddingAdvert
 * held in storage. onActivityCreated creates every control in code, adds it to one of three groups
 * and hides it. onResume reloads the advert and reveals the fields in stages: the model once a
 * brand exists, then body, year and color once a model exists, then the characteristics and cases
 * sections once both body type and year are set. Values go back to storage through
 * saveAdvertDataTab, which runs on pause, before most picker activities are launched, and before
 * the Next button validates with errorsInDataTab and asks SellActivity2 to advance.
 */
package ru.albenix.amru.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.activities.PickBrandActivity;
import ru.albenix.amru.activities.SelectCatalogObjectActivity;
import ru.albenix.amru.activities.SelectModelActivity;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.activities.SellActivityBodytypePicker;
import ru.albenix.amru.activities.SellActivityColorPicker;
import ru.albenix.amru.activities.SellActivityDrivetypePicker;
import ru.albenix.amru.activities.SellActivityModPicker;
import ru.albenix.amru.controls.AMEditControl;
import ru.albenix.amru.controls.AMListButtonControl;
import ru.albenix.amru.controls.AMListButtonWithColorControl;
import ru.albenix.amru.controls.AMSingleNumberPickerDialog;
import ru.albenix.amru.controls.AMSpinnerControl;
import ru.albenix.amru.controls.AMToggleControl;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.utils.LogUtils;

/**
 * A SellCarBaseFragment step whose isFragmentFilled answer comes from the same validation the Next
 * button runs, so asking whether it is filled can also show an error dialog.
 */
public class SellCarDetailsFragment extends SellCarBaseFragment {

    /**
     * The Next button is created in code rather than inflated, so it gets a fixed view id here.
     */
    private static final int MAIN_TAB_BUTTON_NEXT_ID = 1000;

    /**
     * Request code for the brand picker; it is the only request code that onActivityResult
     * handles.
     */
    private static final int REQUEST_CODE_BRANDS = 0;
    private AMListButtonControl brandControl;
    private AMListButtonControl modelControl;
    private AMListButtonControl modelBodyControl;
    private View headerCharacteristics;
    private View headerCases;
    private AMToggleControl modelWheelControl;
    /**
     * Its displayed text is the source for the advert's year in saveAdvertDataTab, so whatever it
     * shows is what gets parsed and stored.
     */
    private AMSpinnerControl modelYearControl;
    /**
     * The picker dialogs are built lazily on first click and then reused; null means the next
     * click rebuilds the dialog and re-seeds its initial selection from the advert.
     */
    private AMSingleNumberPickerDialog yearDialog;
    private AMListButtonControl modelEngineTypeControl;
    private AMListButtonControl modelDriveTypeControl;
    private AMSpinnerControl modelEngineVolumeControl;
    private AMSingleNumberPickerDialog volumeDialog;
    private AMSingleNumberPickerDialog enginePowerDialog;
    private AMListButtonControl modelTransmissionControl;
    /**
     * Like the year and volume controls, its text is copied into the advert by saveAdvertDataTab
     * whenever it is non-empty.
     */
    private AMSpinnerControl modelMilageControl;
    private AMEditControl modelPriceControl;
    private AMToggleControl clearedControl;
    private AMToggleControl torgControl;
    private AMListButtonWithColorControl colorControl;
    private AMSingleNumberPickerDialog milageDialog;
    private AMSpinnerControl modelEnginePowerControl;
    private AMListButtonControl modelModificationControl;
    private AMListButtonControl modelConditionControl;
    private Button buttonNextOnDataTab;
    /**
     * Working copy of the draft advert, replaced by a freshly loaded instance in onResume and
     * onActivityResult; listeners change this instance and then save it.
     */
    private AMAddingAdvert advert;
    /**
     * Containers from the layout into which onActivityCreated adds the controls; they are looked
     * up in onCreateView, which runs before onActivityCreated, so they are set before any addView
     * call.
     */
    private ViewGroup groupCommon;
    private ViewGroup groupCharacteristics;
    private ViewGroup groupCases;

    public SellCarDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only containers and section headers come from the layout; every input control is created
        // afterwards in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_sell_car_details, container, false);
        groupCommon = (ViewGroup) view.findViewById(R.id.TabLayoutMain_common);
        groupCharacteristics = (ViewGroup) view.findViewById(R.id.TabLayoutMain_characteristics);
        groupCases = (ViewGroup) view.findViewById(R.id.TabLayoutMain_cases);
        headerCharacteristics = view.findViewById(R.id.sell_divider_characteristics);
        headerCases = view.findViewById(R.id.sell_divider_cases);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        // One font loaded from assets is shared by every control created below.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        // The brand row is the only row in this group left visible at creation; every other
        // control starts hidden and onResume decides what to reveal.
        brandControl = new AMListButtonControl(context, getResources().getString(R.string.label_mark));
        brandControl.setTypeface(font);
        brandControl.setOnClickListener(brandControlClickListener);
        groupCommon.addView(brandControl.getView());

        modelControl = new AMListButtonControl(context, getResources().getString(R.string.label_model));
        modelControl.setTypeface(font);
        modelControl.setVisible(false);
        modelControl.setOnClickListener(modelControlClickListener);
        groupCommon.addView(modelControl.getView());

        modelBodyControl = new AMListButtonControl(context, getResources().getString(R.string.label_carcass));
        modelBodyControl.setTypeface(font);
        modelBodyControl.setVisible(false);
        modelBodyControl.setOnClickListener(modelBodyControlClickListener);
        groupCommon.addView(modelBodyControl.getView());

        modelYearControl = new AMSpinnerControl(context, getResources().getString(R.string.label_release_date));
        modelYearControl.setTypeface(font);
        modelYearControl.setVisible(false);
        modelYearControl.setOnClickListener(modelYearControlClickListener);
        groupCommon.addView(modelYearControl.getView());

        colorControl = new AMListButtonWithColorControl(context, getResources().getString(R.string.am_sell_color_text));
        colorControl.setTypeface(font);
        colorControl.setVisible(false);
        colorControl.setOnClickListener(colorBodyControlClickListener);
        groupCommon.addView(colorControl.getView());

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//                                              groupCharacteristics                                                    //
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        modelModificationControl = new AMListButtonControl(context, getResources().getString(R.string.am_sell_modification_text));
        modelModificationControl.setTypeface(font);
        modelModificationControl.setVisible(false);
        modelModificationControl.setOnClickListener(modelModControlClickListener);
        groupCharacteristics.addView(modelModificationControl.getView());

        modelEngineTypeControl = new AMListButtonControl(context, getResources().getString(R.string.label_engine_type));
        modelEngineTypeControl.setTypeface(font);
        modelEngineTypeControl.setVisible(false);
        modelEngineTypeControl.setOnClickListener(modelEngineTypeClickListener);
        groupCharacteristics.addView(modelEngineTypeControl.getView());

        modelEngineVolumeControl = new AMSpinnerControl(context, getResources().getString(R.string.label_engine_capacity));
        modelEngineVolumeControl.setTypeface(font);
        modelEngineVolumeControl.setVisible(false);
        modelEngineVolumeControl.setOnClickListener(modelEngineVolumeControlClickListener);
        groupCharacteristics.addView(modelEngineVolumeControl.getView());

        modelEnginePowerControl = new AMSpinnerControl(context, getResources().getString(R.string.am_sell_engine_power_text));
        modelEnginePowerControl.setTypeface(font);
        modelEnginePowerControl.setVisible(false);
        modelEnginePowerControl.setOnClickListener(modelEPControlClickListener);
        groupCharacteristics.addView(modelEnginePowerControl.getView());

        modelDriveTypeControl = new AMListButtonControl(context, getResources().getString(R.string.am_sell_transmission_power_text));
        modelDriveTypeControl.setTypeface(font);
        modelDriveTypeControl.setVisible(false);
        modelDriveTypeControl.setOnClickListener(modelDriveTypeControlClickListener);
        groupCharacteristics.addView(modelDriveTypeControl.getView());

        modelTransmissionControl = new AMListButtonControl(context, getResources().getString(R.string.label_kpp));
        modelTransmissionControl.setTypeface(font);
        modelTransmissionControl.setVisible(false);
        modelTransmissionControl.setOnClickListener(modelTransmissionControlClickListener);
        groupCharacteristics.addView(modelTransmissionControl.getView());

        // The wheel toggle has no click listener; its state is written to the advert by
        // saveAdvertDataTab and restored from it in onResume.
        modelWheelControl = new AMToggleControl(context, true);
        modelWheelControl.setTypeface(font);
        modelWheelControl.setVisible(false);
        groupCharacteristics.addView(modelWheelControl.getView());

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//                                               groupCases                                                             //
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        modelConditionControl = new AMListButtonControl(context, getResources().getString(R.string.label_state));
        modelConditionControl.setTypeface(font);
        modelConditionControl.setVisible(false);
        modelConditionControl.setOnClickListener(modelConditionControlClickListener);
        groupCases.addView(modelConditionControl.getView());

        modelMilageControl = new AMSpinnerControl(context, getResources().getString(R.string.label_run));
        modelMilageControl.setTypeface(font);
        modelMilageControl.setVisible(false);
        modelMilageControl.setOnClickListener(modelMilageControlClickListener);
        groupCases.addView(modelMilageControl.getView());

        // The price is kept out of saveAdvertDataTab's copying; it reaches the advert only through
        // priceEditFinishedListener when editing finishes.
        modelPriceControl = new AMEditControl(context);
        modelPriceControl.setInputTypeNumber();
        modelPriceControl.setTypeface(font);
        modelPriceControl.setVisible(false);
        modelPriceControl.setHint(R.string.label_price_hint);
        modelPriceControl.setRedStarUsing(true);
        modelPriceControl.setLength(9);
        modelPriceControl.setEditFinishListener(priceEditFinishedListener);
        groupCases.addView(modelPriceControl.getView());

        torgControl = new AMToggleControl(context, false);
        torgControl.setTypeface(font);
        torgControl.setVisible(false);
        torgControl.setText(R.string.label_torg);
        groupCases.addView(torgControl.getView());

        torgControl = new AMToggleControl(context, false);
        torgControl.setTypeface(font);
        torgControl.setVisible(false);
        torgControl.setText(R.string.label_torg);
        groupCases.addView(torgControl.getView());

        // Like the wheel toggle, the torg and cleared toggles are read only when the tab is saved
        // and are set from the advert on resume.
        clearedControl = new AMToggleControl(context, false);
        clearedControl.setTypeface(font);
        clearedControl.setVisible(false);
        clearedControl.setText(R.string.label_cleared);
        groupCases.addView(clearedControl.getView());

        // The margins passed to setMargins are in pixels, not dp.
        buttonNextOnDataTab = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 8, 0, 12);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        buttonNextOnDataTab.setLayoutParams(lp);
        buttonNextOnDataTab.setId(MAIN_TAB_BUTTON_NEXT_ID);
        buttonNextOnDataTab.setOnClickListener(buttonNextOnDataTabClickListener);
        buttonNextOnDataTab.setBackgroundResource(R.drawable.button_next_selector);
        // INVISIBLE keeps the button's space in the layout until onResume switches it to GONE or
        // VISIBLE.
        buttonNextOnDataTab.setVisibility(View.INVISIBLE);
        groupCases.addView(buttonNextOnDataTab);

        // Both section headers stay hidden until onResume finds a body type and a year in the
        // advert.
        headerCharacteristics.setVisibility(View.GONE);
        headerCases.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remove focus
        modelPriceControl.getView().clearFocus();
        groupCommon.requestFocus();

        // A new instance is loaded on each resume, so changes written to storage while this
        // fragment was paused, including those from activities started here, show up in the form.
        advert = new AMAddingAdvert();
        advert = (AMAddingAdvert) advert.load(getActivity());
        // update wheel and torg data as they can be set
        LogUtils.d(getClass(), "Checks in load " + advert.isRightWheel() + " | " + advert.hasTorg() + " | " + advert.isCustom());
        // The toggles are restored before the early returns below, so they hold the saved states
        // even while they are hidden.
        modelWheelControl.setCheckedState(advert.isRightWheel());
        torgControl.setCheckedState(advert.hasTorg());
        clearedControl.setCheckedState(advert.isCustom());

        // Nothing selected - reset dialogs
        if (advert.getBrand() == null) {
            // With no brand chosen the cached dialogs are dropped, so each is rebuilt and seeded
            // from the advert's stored values the next time it is opened.
            volumeDialog = null;
            yearDialog = null;
            milageDialog = null;
            enginePowerDialog = null;
            return;
        }

        // A chosen brand is enough to reveal the model row.
        brandControl.setValue(advert.getBrand().getName());
        modelControl.setVisible(true);
        // The color value is filled in here, but the color row becomes visible only once a model
        // is also present.
        colorControl.setValue(advert.getBodyColor());

        // Model not selected
        if (advert.getModel() == null) {
            // Without a model, everything below the model row is hidden again, which also undoes
            // any earlier reveal, and the cached dialogs are discarded.
            volumeDialog = null;
            yearDialog = null;
            milageDialog = null;
            enginePowerDialog = null;

            modelControl.setValue("");

            headerCharacteristics.setVisibility(View.GONE);
            headerCases.setVisibility(View.GONE);
            modelBodyControl.setVisible(false);
            modelYearControl.setVisibility(View.GONE);
            colorControl.setVisible(false);
            modelEngineTypeControl.setVisible(false);
            modelEngineVolumeControl.setVisible(false);
            modelEnginePowerControl.setVisible(false);
            modelModificationControl.setVisible(false);
            modelDriveTypeControl.setVisible(false);
            modelConditionControl.setVisible(false);
            modelMilageControl.setVisible(false);
            modelTransmissionControl.setVisible(false);
            modelWheelControl.setVisible(false);
            modelPriceControl.setVisible(false);
            torgControl.setVisible(false);
            clearedControl.setVisible(false);
            buttonNextOnDataTab.setVisibility(View.GONE);

            // Remove focus
            modelPriceControl.getView().clearFocus();
            groupCommon.requestFocus();
            return;
        } else {
            modelControl.setValue(advert.getModel().getName());
        }

        // A model is present, so body, year and color become visible; the color row's divider is
        // turned on here and turned off below when the characteristics section is revealed.
        modelBodyControl.setVisible(true);
        modelYearControl.setVisibility(View.VISIBLE);
        colorControl.setVisible(true);
        colorControl.setDividerVisible(true);

        // A model that offers exactly one body gets it assigned and saved at once, so the user
        // never has to pick it; with two or more bodies the choice is left to the picker.
        if (advert.getModel().getBodies().size() == 1) {
            advert.setBody(advert.getModel().getBodies().get(0));
            advert.save(getActivity());
        }

        if (advert.getBodyType() != null) {
            modelBodyControl.setValue(advert.getBodyType().getName());
        } else {
            modelBodyControl.setValue("");
        }


        LogUtils.d(getClass(), "Checking " + advert.getBodyType() + " | " + advert.getYear());
        // Both a body type and a year are needed before the remaining sections appear; a year of 0
        // counts as unset. For example, with a body chosen but year 0, only the common group stays
        // visible.
        if (advert.getBodyType() == null || advert.getYear() == 0) {
            headerCharacteristics.setVisibility(View.GONE);
            modelModificationControl.setVisible(false);
            modelEngineTypeControl.setVisible(false);
            modelEngineVolumeControl.setVisible(false);
            modelEnginePowerControl.setVisible(false);
            modelDriveTypeControl.setVisible(false);
            modelWheelControl.setVisible(false);
            headerCases.setVisibility(View.GONE);
            modelConditionControl.setVisible(false);
            modelMilageControl.setVisible(false);
            modelTransmissionControl.setVisible(false);
            modelPriceControl.setVisible(false);
            torgControl.setVisible(false);
            clearedControl.setVisible(false);
            buttonNextOnDataTab.setVisibility(View.GONE);

            // Remove focus
            modelPriceControl.getView().clearFocus();
            groupCommon.requestFocus();
            return;
        }

        // From here every section is visible, and each control is filled from the advert, with an
        // empty value where nothing is stored.
        colorControl.setDividerVisible(false);
        headerCharacteristics.setVisibility(View.VISIBLE);
        modelModificationControl.setVisible(true);
        modelEngineTypeControl.setVisible(true);
        modelEngineVolumeControl.setVisible(true);
        modelEnginePowerControl.setVisible(true);
        modelDriveTypeControl.setVisible(true);
        modelWheelControl.setVisible(true);
        modelWheelControl.setDividerVisible(false);
        headerCases.setVisibility(View.VISIBLE);
        modelConditionControl.setVisible(true);
        modelMilageControl.setVisible(true);
        modelTransmissionControl.setVisible(true);
        modelPriceControl.setVisible(true);
        torgControl.setVisible(true);
        clearedControl.setVisible(true);
        buttonNextOnDataTab.setVisibility(View.VISIBLE);

        if (advert.getModel().getBodies().size() == 1) {
            advert.setBody(advert.getModel().getBodies().get(0));
            advert.save(getActivity());
        }

        if (advert.getBodyType() != null) {
            modelBodyControl.setValue(advert.getBodyType().getName());
        } else {
            modelBodyControl.setValue("");
        }

        // A stored year of 0 is shown as an empty field carrying the required-field star.
        if (advert.getYear() != 0) {
            modelYearControl.setValue(String.valueOf(advert.getYear()));
        } else {
            modelYearControl.setValue("");
            modelYearControl.setVisibleStar();
        }

        if (advert.getModification() != null) {
            modelModificationControl.setValue(advert.getModification().getName());
        } else {
            modelModificationControl.setValue("");
        }

        // A model with exactly one engine type gets it stored automatically, before the engine
        // type row is filled below.
        if (advert.getModel().getEngineTypes().size() == 1) {
            advert.setEngineType(advert.getModel().getEngineTypes().get(0));
            advert.save(getActivity());
        }

        if (advert.getDriveType() != null) {
            modelDriveTypeControl.setValue(advert.getDriveType().getName());
        } else {
            modelDriveTypeControl.setValue("");
        }

        if (advert.getEngineType() != null) {
            modelEngineTypeControl.setValue(advert.getEngineType().getName());
        } else {
            modelEngineTypeControl.setValue("");
        }

        // A null or empty engine volume is both shown as empty and marked with the required star.
        if (advert.getEngineVolume() != null && !advert.getEngineVolume().equals("")) {
            modelEngineVolumeControl.setValue(advert.getEngineVolume());
        } else {
            modelEngineVolumeControl.setValue("");
            modelEngineVolumeControl.setVisibleStar();
        }

        // The engine power falls back to an empty field with the required star when no value is
        // stored.
        if (!TextUtils.isEmpty(advert.getEnginePower())) {
            modelEnginePowerControl.setValue(advert.getEnginePower());
        } else {
            modelEnginePowerControl.setValue("");
            modelEnginePowerControl.setVisibleStar();
        }

        if (advert.getCondition() != null) {
            modelConditionControl.setValue(advert.getCondition().getName());
        } else {
            modelConditionControl.setValue("");
        }

        // The mileage falls back to an empty field with the required star when no value is stored.
        if (advert.getMilage() != null && !advert.getMilage().equals("")) {
            modelMilageControl.setValue(advert.getMilage());
        } else {
            modelMilageControl.setValue("");
            modelMilageControl.setVisibleStar();
        }

        // A model with exactly one transmission gets it stored automatically, before the
        // transmission row is filled below.
        if (advert.getModel().getTransmissions().size() == 1) {
            advert.setTransmission(advert.getModel().getTransmissions().get(0));
            advert.save(getActivity());
        }

        if (advert.getTransmission() != null) {
            modelTransmissionControl.setValue(advert.getTransmission().getName());
        } else {
            modelTransmissionControl.setValue("");
        }


        // A price of 0 means not entered, so the field is left empty rather than showing "0";
        // errorsInDataTab also treats any price of 0 or below as missing.
        if (advert.getPrice() != 0) {
            modelPriceControl.setText(String.valueOf(advert.getPrice()));
        } else {
            modelPriceControl.setText("");
        }

        // Remove focus
        modelPriceControl.getView().clearFocus();
        groupCommon.requestFocus();
    }

    @Override
    public void onPause() {
        // Pausing copies the year, volume, mileage and toggle states into the advert and saves it,
        // so leaving the screen keeps what was entered.
        super.onPause();
        // Remove focus and save
        modelPriceControl.getView().clearFocus();
        LogUtils.d(getClass(), "Check On pause ");
        saveAdvertDataTab("onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Under the Fragment lifecycle this runs before onResume, which then reloads the advert
        // and redraws the form from what is saved here.
        LogUtils.d(getClass(), "OnActivityResult " + requestCode + " | " + resultCode);
        // The stored advert is reloaded first so that the brand decision below compares against
        // what is in storage.
        advert = new AMAddingAdvert();
        advert = (AMAddingAdvert) advert.load(getActivity());
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BRANDS) {
                // A RESULT_OK answer is expected to carry the chosen AMBrand under
                // "extra_selected" as a Serializable extra.
                AMBrand brand = (AMBrand) data.getExtras().getSerializable("extra_selected");
                if (advert.getBrand() != null) {
                    // Choosing a brand with a different id discards the whole draft and starts a
                    // new advert that holds only the brand; choosing the same brand keeps
                    // everything already entered.
                    if (advert.getBrand().getId() != brand.getId()) {
                        advert = new AMAddingAdvert();
                        advert.setBrand(brand);
                        advert.save(getActivity());
                    }
                } else {
                    advert.setBrand(brand);
                    advert.save(getActivity());
                }
            }
        }
    }

    private View.OnClickListener brandControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent pickBrandIntent = new Intent(getActivity(), PickBrandActivity.class);
            // The brand picker is the only activity here started for a result; the others are
            // started plainly and reach this fragment only through the stored advert.
            startActivityForResult(pickBrandIntent, REQUEST_CODE_BRANDS);
        }
    };

    private View.OnClickListener modelControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The model picker is launched without a save first; onPause still writes the form to
            // storage as the activity leaves the foreground.
            Intent carIntent = new Intent(getActivity(), SelectModelActivity.class);
            carIntent.putExtra("type_section", 1);
            startActivity(carIntent);
        }
    };

    private View.OnClickListener modelBodyControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saving before launch puts the current control values into storage, so the reload in
            // onResume does not bring back older ones.
            saveAdvertDataTab("modelBodyControlClickListener");
            Intent carbodyIntent = new Intent(getActivity(), SellActivityBodytypePicker.class);
            startActivity(carbodyIntent);
        }
    };

    private View.OnClickListener modelEngineTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveAdvertDataTab("modelEngineTypeClickListener");
            Intent engineTypeIntent = new Intent(getActivity(), SelectCatalogObjectActivity.class);
            engineTypeIntent.putExtra("data_type", 103);
            engineTypeIntent.putExtra("type_section", 1);
            startActivity(engineTypeIntent);
        }
    };

    private View.OnClickListener modelYearControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The year dialog offers 1920 up to the current calendar year and is built once until
            // onResume drops it.
            if (yearDialog == null) {
                yearDialog = new AMSingleNumberPickerDialog(getActivity(), R.string.double_picker_years, 1920, Calendar.getInstance().get(Calendar.YEAR), false);
                yearDialog.setOnValueSelectedListener(new AMSingleNumberPickerDialog.OnPickerValueSelected() {
                    @Override
                    public void onValueSelected(String value) {
                        // A comma in the picked value is turned into a dot before Integer.valueOf
                        // parses it.
                        String yearValue = value.replace(',', '.');
                        int year = Integer.valueOf(yearValue);
                        // New year selected
                        if (year != advert.getYear()) {
                            advert.setModification(null);
                            advert.setYear(year);
                            advert.save(getActivity());

                            modelYearControl.setValue(yearValue);
                            modelModificationControl.setValue("");
                        }
                        // Show next views
                        headerCharacteristics.setVisibility(View.VISIBLE);
                        modelModificationControl.setVisible(true);
                        modelEngineTypeControl.setVisible(true);
                        modelEngineVolumeControl.setVisible(true);
                        modelEnginePowerControl.setVisible(true);
                        modelDriveTypeControl.setVisible(true);
                        modelWheelControl.setVisible(true);
                        headerCases.setVisibility(View.VISIBLE);
                        modelConditionControl.setVisible(true);
                        modelMilageControl.setVisible(true);
                        modelTransmissionControl.setVisible(true);
                        modelPriceControl.setVisible(true);
                        torgControl.setVisible(true);
                        clearedControl.setVisible(true);
                        buttonNextOnDataTab.setVisibility(View.VISIBLE);
                    }
                });

                // With no stored year (0 or below) the dialog opens on the current year; otherwise
                // it opens on the saved one.
                if (advert.getYear() <= 0) {
                    yearDialog.setSelectedValue(Calendar.getInstance().get(Calendar.YEAR));
                } else {
                    yearDialog.setSelectedValue(advert.getYear());
                }
            }
            yearDialog.show();
        }
    };

    private View.OnClickListener modelEngineVolumeControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (volumeDialog == null) {
                List<String> engineVolumes = new ArrayList<>();
                // The choices start at 0.3 and grow in steps of 0.1, each formatted to one decimal
                // in the application locale, so a locale with a decimal comma gives entries such
                // as "2,0".
                for (double i = 0.3; i <= 10.0; i += 0.1) {
                    String value = String.format(AMApp.getApplicationLocale(), "%.1f", i);
                    engineVolumes.add(value);
                }
                volumeDialog = new AMSingleNumberPickerDialog(getActivity(), R.string.double_picker_engine_volume, engineVolumes, false);
                volumeDialog.setOnValueSelectedListener(new AMSingleNumberPickerDialog.OnPickerValueSelected() {
                    @Override
                    public void onValueSelected(String value) {
                        // The volume only updates the control; it reaches the advert when
                        // saveAdvertDataTab runs, which also turns commas into dots.
                        modelEngineVolumeControl.setValue(value.replace(',', '.'));
                    }
                });
                if (TextUtils.isEmpty(advert.getEngineVolume())) {
                    // The 2.0 default is formatted the same way as the list entries so that it can
                    // match one of them.
                    volumeDialog.setSelectedValue(String.format(AMApp.getApplicationLocale(), "%.1f", 2.0f));
                } else {
                    volumeDialog.setSelectedValue(advert.getEngineVolume());
                }
            }
            volumeDialog.show();
        }
    };

    private View.OnClickListener modelConditionControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveAdvertDataTab("modelConditionControlClickListener");
            Intent conditionIntent = new Intent(getActivity(), SelectCatalogObjectActivity.class);
            conditionIntent.putExtra("data_type", 102);
            conditionIntent.putExtra("type_section", 1);
            startActivity(conditionIntent);
        }
    };

    private View.OnClickListener modelMilageControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (milageDialog == null) {
                List<String> mileageValues = new ArrayList<>();
                // The build time of the list is measured only for the debug log below.
                long start = System.currentTimeMillis();
                // The entries run from 5000 to 49995000 in steps of 5000, which makes 9999
                // strings.
                for (int i = 5000; i < 50000000; i += 5000) {
                    mileageValues.add(Integer.toString(i));
                }
                LogUtils.d(getClass(), "Time to create list " + (System.currentTimeMillis() - start));

                milageDialog = new AMSingleNumberPickerDialog(getActivity(), R.string.double_picker_mileage, mileageValues, false);
                milageDialog.setOnValueSelectedListener(new AMSingleNumberPickerDialog.OnPickerValueSelected() {
                    @Override
                    public void onValueSelected(String value) {
                        // Unlike the engine volume, a picked mileage is written to the advert and
                        // saved immediately.
                        modelMilageControl.setValue(value);
                        advert.setMilage(value);
                        advert.save(getActivity());
                    }
                });
                if (TextUtils.isEmpty(advert.getMilage())) {
                    // When no mileage is stored, the dialog opens on 40000.
                    milageDialog.setSelectedValue(40000);
                } else {
                    milageDialog.setSelectedValue(advert.getMilage());
                }
            }
            milageDialog.show();
        }
    };

    private View.OnClickListener modelEPControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (enginePowerDialog == null) {
                List<String> epValues = new ArrayList<>();
                // Engine power choices are the integers 10 to 999, which is 990 entries; with
                // nothing stored the dialog opens on 100.
                for (int i = 10; i < 1000; i++) {
                    epValues.add(Integer.toString(i));
                }
                enginePowerDialog = new AMSingleNumberPickerDialog(getActivity(), R.string.double_picker_power, epValues, false);
                enginePowerDialog.setOnValueSelectedListener(new AMSingleNumberPickerDialog.OnPickerValueSelected() {
                    @Override
                    public void onValueSelected(String value) {
                        // A picked power is shown, stored and saved immediately, so it does not
                        // depend on saveAdvertDataTab.
                        modelEnginePowerControl.setValue(value);
                        advert.setEnginePower(value);
                        advert.save(getActivity());
                    }
                });
                if (TextUtils.isEmpty(advert.getEnginePower())) {
                    enginePowerDialog.setSelectedValue(100);
                } else {
                    enginePowerDialog.setSelectedValue(advert.getEnginePower());
                }
            }
            enginePowerDialog.show();
        }
    };

    private View.OnClickListener buttonNextOnDataTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tab is saved first so validation reads the current values, and the activity is
            // advanced only when validation passes. Validation
            // itself shows the dialog explaining any failure.
            saveAdvertDataTab("buttonNextOnDataTabClickListener");
            if (!errorsInDataTab()) {
                ((SellActivity2) getActivity()).onNextTabStepPressed(getTag());
            }
        }
    };

    /**
     * Stores the entered price when editing finishes
     */
    private AMEditControl.EditFinishedListener priceEditFinishedListener = new AMEditControl.EditFinishedListener() {

        @Override
        public void onEditFinished() {
            // An empty field stores a price of 0, which validation treats as missing; otherwise
            // the text is parsed as an int, relying on the control's numeric input type.
            LogUtils.d(getClass(), "Price value " + modelPriceControl.getText());
            if (TextUtils.isEmpty(modelPriceControl.getText())) {
                // The advert is null until the first onResume, so the price is only stored when an
                // advert exists.
                if (advert != null)
                    advert.setPrice(0);
            } else {
                int price = Integer.parseInt(modelPriceControl.getText());
                if (advert != null) {
                    advert.setPrice(price);
                }
                LogUtils.d(getClass(), "Price value parsed " + price);
            }
            // Save advert after price is set
            if (isResumed()) {
                saveAdvertDataTab("priceEditFinishedListener");
            }
        }
    };

    private View.OnClickListener modelTransmissionControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saving before launch puts the current control values into storage, so the reload in
            // onResume does not bring back older ones.
            saveAdvertDataTab("modelTransmissionControlClickListener");
            Intent transIntent = new Intent(getActivity(), SelectCatalogObjectActivity.class);
            transIntent.putExtra("data_type", 104);
            transIntent.putExtra("type_section", 1);
            startActivity(transIntent);
        }
    };

    private View.OnClickListener colorBodyControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The color comes back only through the stored advert, which onResume reads again and
            // shows in the color row.
            saveAdvertDataTab("colorBodyControlClickListener");
            Intent colorIntent = new Intent(getActivity(), SellActivityColorPicker.class);
            startActivity(colorIntent);
        }
    };

    private View.OnClickListener modelModControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The modification picker is started after a save, so the year written by the year
            // dialog and the current control values are in storage when it opens.
            saveAdvertDataTab("modelModControlClickListener");
            Intent modIntent = new Intent(getActivity(), SellActivityModPicker.class);
            startActivity(modIntent);
        }
    };

    private View.OnClickListener modelDriveTypeControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The drive type is not auto-filled like the engine type; it comes back through the
            // stored advert and is shown by onResume.
            saveAdvertDataTab("modelDriveTypeControlClickListener");
            Intent wdIntent = new Intent(getActivity(), SellActivityDrivetypePicker.class);
            startActivity(wdIntent);
        }
    };

    /**
     * Функция, сохраняющая информацию на 1 вкладке для объявления
     */
    private void saveAdvertDataTab(String place) {
        // Year, volume and mileage are copied only when their control is non-empty, so an empty
        // control never overwrites a stored value; the toggles are always copied. The place
        // argument only labels the debug log.
        if (!modelYearControl.getValue().equals("")) {
            advert.setYear(Integer.parseInt(modelYearControl.getValue()));
        }
        if (!modelEngineVolumeControl.getValue().equals("")) {
            // Commas become dots, so a volume picked as "2,0" is stored as "2.0".
            advert.setEngineVolume(modelEngineVolumeControl.getValue().replace(",", "."));
        }
        if (!modelMilageControl.getValue().equals("")) {
            advert.setMilage(modelMilageControl.getValue());
        }
        advert.setWheel(modelWheelControl.getCheckState());
        advert.setTorg(torgControl.getCheckState());
        advert.setCustom(clearedControl.getCheckState());

        LogUtils.d(getClass(), "Checks save advert PLACE(" + place + ") " + advert.isRightWheel() + " | " + advert.hasTorg() + " | " + torgControl.getCheckState() + " | " + advert.isCustom());

        // The price is not copied here; priceEditFinishedListener keeps it in the advert.
        advert.save(getActivity());
    }

    /**
     * Проверка вкладки с характеристиками на ошибки
     *
     * @return true, если есть ошибки, false, если все поля корректно заполнены
     */
    private boolean errorsInDataTab() {
        // Starts as true and becomes false only when every check below passes; each failing branch
        // shows its own dialog through SellActivity2.
        boolean hasErrors = true;

        LogUtils.d(getClass(), "Error check "
                        + (advert.getBrand() == null) + " | "
                        + (advert.getModel() == null) + " | "
                        + (advert.getBodyType() == null) + " | "
                        + (advert.getYear() >= 0) + " | "
                        + (advert.getBodyColor() == null) + " | "
                        + (advert.getModification() == null) + " | "
                        + (advert.getEngineType() == null) + " | "
                        + TextUtils.isEmpty(advert.getEngineVolume()) + " | "
                        + TextUtils.isEmpty(advert.getEnginePower()) + " | "
                        + (advert.getDriveType() == null) + " | "
                        + (advert.getTransmission() == null) + " | "
                        + (advert.getCondition() == null) + " | "
                        + TextUtils.isEmpty(advert.getMilage()) + " | "
                        + (advert.getPrice() <= 0)
        );
        // Any missing required value, including a year of 0 or below and a price of 0 or below,
        // shows the required-fields dialog before the price range is looked at.
        if (advert.getBrand() == null || advert.getModel() == null || advert.getBodyType() == null || advert.getYear() <= 0
                || advert.getBodyColor() == null || advert.getModification() == null || advert.getEngineType() == null
                || TextUtils.isEmpty(advert.getEngineVolume()) || TextUtils.isEmpty(advert.getEnginePower()) || advert.getDriveType() == null
                || advert.getTransmission() == null || advert.getCondition() == null || TextUtils.isEmpty(advert.getMilage()) || advert.getPrice() <= 0) {
            ((SellActivity2) getActivity()).showStarsRequiredDialog();
        } else if (Integer.parseInt(modelPriceControl.getText()) > 30000000 || Integer.parseInt(modelPriceControl.getText()) < 16000) {
            ((SellActivity2) getActivity()).showWrongPriceDialog();
        } else hasErrors = false;

        return hasErrors;
    }

    @Override
    public boolean isFragmentFilled() {
        // Uses the same check as the Next button, so a negative answer also shows the matching
        // error dialog.
        return !errorsInDataTab();
    }
}
