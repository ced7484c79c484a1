/*
 * Runs the advert-creation screen where the user marks car equipment and picks dictionary values,
 * all written into one AdvertOptions object. Checkbox rows and the climate radio buttons write
 * into advertOptions as soon as they are clicked. Each list parameter opens a single- or
 * multiple-choice screen under its own request code, and the matching result handler stores the
 * returned Item or Item list under the same extra key. updateUI copies every option back into the
 * views after view setup (unless restoring), on each onStart, and for each AdvertOptions event
 * posted to the default EventBus between onStart and onStop. Subclasses supply afterView, which
 * init calls last.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.utils.Util;

/**
 * Marks the class for AndroidAnnotations processing, which wires the annotated views, the fragment
 * argument and the result handlers below.
 */
@EFragment
public abstract class BaseThirdStepAdvertCreationFragment extends ParameterListFragment {
    @ViewById
    Button btnContinue;
    /**
     * Each field is bound to the view whose id matches its name, and each maps one-to-one to a
     * boolean on advertOptions, set in init and read back in updateUI.
     */
    @ViewById
    ParameterWithCheckBoxView parkSensorView, cruiseControlView, roadConditionSystemView, rainSensorView, lightSensorView,
            lowMeltDiskView, tintedGlassView, bodyKitView, towHitchView, centralLockView, immobiliserView, alarmView,
            isGasView, advertWinterTiresView, absView, ebaView, ebdView, edsView, espView, tcsView, fogLightView, lampWasherView,
            heatMirrorView, wheelHeaterView, leatherWheelView, sunRoofView, panoramicRoofView, computerView, handsFreeView,
            electricMirrorView, gpsView;
    /**
     * The three climate choices; updateUI derives which one is checked from three separate fields
     * of advertOptions.
     */
    @ViewById
    RadioButton climateConditionerView, climateControlView, climateMissingView;
    /**
     * Rows that show a chosen dictionary value as text; clicking one opens a selection screen
     * whose answer returns through the matching onResult handler.
     */
    @ViewById
    ParameterView lightTypeView, heatSeatView, salonView, electricWindowView, powerStreeringView, wheelAdjustView, propCarAudioMediaView,
            propCarAudioFormatView, driverSeatAdjustingView, passengerSeatAdjustingView, airbagsView;


    /**
     * Each dialog parameter has a pair: the request code (142 to 152, all distinct) picks which
     * handler receives the result, and the extra names the key the selection travels under in the
     * result Intent. The codes must stay distinct, or one result would be routed to the wrong
     * setter.
     */
    private static final int LIGHT_TYPE_REQUEST_CODE = 144;
    private static final String LIGHT_TYPE_EXTRA = "light_type_third_step";

    private static final int HEAT_SEAT_REQUEST_CODE = 143;
    private static final String HEAT_SEAT_EXTRA = "heat_seat_third_step";

    private static final int SALON_REQUEST_CODE = 142;
    private static final String SALON_EXTRA = "salon_third_step";

    private static final int ELECTRIC_WINDOW_REQUEST_CODE = 145;
    private static final String ELECTRIC_WINDOW_EXTRA = "electric_window_third_step";

    private static final int POWER_STREERING_REQUEST_CODE = 146;
    private static final String POWER_STREERING_EXTRA = "power_streering_third_step";

    private static final int WHEEL_ADJUST_REQUEST_CODE = 147;
    private static final String WHEEL_ADJUST_EXTRA = "wheel_adjust_third_step";

    private static final int PROP_AUDIO_MEDIA_REQUEST_CODE = 148;
    private static final String PROP_AUDIO_MEDIA_EXTRA = "prop_audio_media_third_step";

    private static final int PROP_AUDIO_FORMAT_REQUEST_CODE = 149;
    private static final String PROP_AUDIO_FORMAT_EXTRA = "prop_audio_format_third_step";

    private static final int DRIVER_SEAT_REQUEST_CODE = 150;
    private static final String DRIVER_SEAT_EXTRA = "driver_seat_third_step";

    private static final int PASSENGER_SEAT_REQUEST_CODE = 151;
    private static final String PASSENGER_SEAT_EXTRA = "passenger_seat_third_step";

    private static final int AIRBAGS_REQUEST_CODE = 152;
    private static final String AIRBAGS_EXTRA = "airbags_third_step";

    /**
     * Every edit on this screen mutates this object in place; the field itself is never reassigned
     * here.
     */
    @FragmentArg
    AdvertOptions advertOptions;


    // Set when the fragment is recreated from saved state; the UI is then refreshed in onStart only
    boolean isRestoreState = false;

    /**
     * Runs once the views are injected, which on a recreated fragment is after onCreate has set
     * isRestoreState.
     */
    @AfterViews
    protected void init() {
        // The dialog lambdas below read dictionaries only when clicked, so the lists are looked up
        // at click time rather than here.
        requestDictionaries();

        // Each advertOptions::setX reference captures the object held in advertOptions at this
        // moment, so a checkbox keeps writing to that instance even if the field later points
        // elsewhere.
        Activity act = getActivity();
        parkSensorView.setClickListener(act, advertOptions::setParkSensor);
        cruiseControlView.setClickListener(act, advertOptions::setCruiseControl);
        roadConditionSystemView.setClickListener(act, advertOptions::setRoadConditionSystem);
        rainSensorView.setClickListener(act, advertOptions::setRainSensor);
        lightSensorView.setClickListener(act, advertOptions::setLightSensor);
        lowMeltDiskView.setClickListener(act, advertOptions::setLowMeltDisk);
        tintedGlassView.setClickListener(act, advertOptions::setTintedGlass);
        bodyKitView.setClickListener(act, advertOptions::setBodyKit);
        towHitchView.setClickListener(act, advertOptions::setTowHitch);
        centralLockView.setClickListener(act, advertOptions::setCentralLock);
        immobiliserView.setClickListener(act, advertOptions::setImmobiliser);
        alarmView.setClickListener(act, advertOptions::setAlarm);
        isGasView.setClickListener(act, advertOptions::setGas);
        advertWinterTiresView.setClickListener(act, advertOptions::setAdvertWinterTires);
        absView.setClickListener(act, advertOptions::setAbs);
        ebaView.setClickListener(act, advertOptions::setEba);
        ebdView.setClickListener(act, advertOptions::setEbd);
        edsView.setClickListener(act, advertOptions::setEds);
        espView.setClickListener(act, advertOptions::setEsp);
        tcsView.setClickListener(act, advertOptions::setTcs);
        fogLightView.setClickListener(act, advertOptions::setFogLight);
        lampWasherView.setClickListener(act, advertOptions::setLampWasher);
        heatMirrorView.setClickListener(act, advertOptions::setHeatMirror);
        wheelHeaterView.setClickListener(act, advertOptions::setWheelHeater);
        leatherWheelView.setClickListener(act, advertOptions::setLeatherWheel);
        sunRoofView.setClickListener(act, advertOptions::setSunRoof);
        panoramicRoofView.setClickListener(act, advertOptions::setPanoramicRoof);
        computerView.setClickListener(act, advertOptions::setComputer);
        handsFreeView.setClickListener(act, advertOptions::setHandsFree);
        electricMirrorView.setClickListener(act, advertOptions::setElectricMirror);
        gpsView.setClickListener(act, advertOptions::setGps);

        // Each radio click hides the keyboard and then sets only its own field; the other two
        // climate fields are left as they are.
        setCleaningKeyboardClickListener(climateConditionerView, () -> {
            advertOptions.setClimateConditioner(true);
        });

        setCleaningKeyboardClickListener(climateControlView, () -> {
            // Climate control is stored as an id string rather than a flag; updateUI shows it as
            // checked for any non-null id.
            advertOptions.setClimateControlId("5");
        });

        setCleaningKeyboardClickListener(climateMissingView, () -> {
            advertOptions.setClimateMissing(true);
        });

        // Single-choice dialogs get the dictionary list, the current value, a title and the extra
        // key and request code that the result handler of the same name expects.
        setClickListener(lightTypeView, () -> {
            showSingleSelectionDialog(dictionaries.getLightTypeList(), advertOptions.getLightType(), R.string.lightType,
                    LIGHT_TYPE_EXTRA, LIGHT_TYPE_REQUEST_CODE);
        });

        setClickListener(heatSeatView, () -> {
            showSingleSelectionDialog(dictionaries.getHeatSeatList(), advertOptions.getHeatSeatVal(), R.string.heatSeat,
                    HEAT_SEAT_EXTRA, HEAT_SEAT_REQUEST_CODE);
        });

        setClickListener(salonView, () -> {
            showSingleSelectionDialog(dictionaries.getSalonList(), advertOptions.getSalonVal(), R.string.salon_param,
                    SALON_EXTRA, SALON_REQUEST_CODE);
        });

        setClickListener(electricWindowView, () -> {
            showSingleSelectionDialog(dictionaries.getElectricWindowList(), advertOptions.getElectricWindow(), R.string.electricWindow,
                    ELECTRIC_WINDOW_EXTRA, ELECTRIC_WINDOW_REQUEST_CODE);
        });

        setClickListener(powerStreeringView, () -> {
            showSingleSelectionDialog(dictionaries.getPowerStreeringList(), advertOptions.getPowerStreering(), R.string.powerStreering,
                    POWER_STREERING_EXTRA, POWER_STREERING_REQUEST_CODE);
        });

        setClickListener(wheelAdjustView, () -> {
            showSingleSelectionDialog(dictionaries.getWheelAdjustList(), advertOptions.getWheelAdjust(), R.string.wheelAdjust,
                    WHEEL_ADJUST_EXTRA, WHEEL_ADJUST_REQUEST_CODE);
        });

        // Multiple-choice dialogs take the current list instead of one Item; their results come
        // back as ArrayList<Item> under the given extra.
        setClickListener(propCarAudioMediaView, () -> {
            showMultSelectionDialog(dictionaries.getPropCarAudioMediaList(), advertOptions.getPropCarAudioMedia(), R.string.propCarAudioMedia,
                    PROP_AUDIO_MEDIA_EXTRA, PROP_AUDIO_MEDIA_REQUEST_CODE);
        });

        setClickListener(propCarAudioFormatView, () -> {
            showMultSelectionDialog(dictionaries.getPropCarAudioFormatList(), advertOptions.getPropCarAudioFormat(), R.string.propCarAudioFormat,
                    PROP_AUDIO_FORMAT_EXTRA, PROP_AUDIO_FORMAT_REQUEST_CODE);
        });

        setClickListener(driverSeatAdjustingView, () -> {
            showMultSelectionDialog(dictionaries.getDriverSeatAdjustingList(), advertOptions.getDriverSeatAdjusting(), R.string.driver_seat_adjusting,
                    DRIVER_SEAT_EXTRA, DRIVER_SEAT_REQUEST_CODE);
        });

        setClickListener(passengerSeatAdjustingView, () -> {
            showMultSelectionDialog(dictionaries.getPassengerSeatAdjustingList(), advertOptions.getPassengerSeatAdjusting(), R.string.passenger_seat_adjusting,
                    PASSENGER_SEAT_EXTRA, PASSENGER_SEAT_REQUEST_CODE);
        });

        setClickListener(airbagsView, () -> {
            showMultSelectionDialog(dictionaries.getAirbagTypeList(), advertOptions.getAirbags(), R.string.airbags,
                    AIRBAGS_EXTRA, AIRBAGS_REQUEST_CODE);
        });

        // On a fresh start the views are filled from the argument here; onStart fills them again
        // either way.
        if (!isRestoreState) {
            updateUI(advertOptions);
        }
        // Called after every listener is set and any initial updateUI has run, so the subclass
        // sees fully wired views.
        afterView();
    }

    /**
     * Invoked for request code 144; a null Intent leaves the stored value unchanged, and nothing
     * is redrawn here, so the new name shows on the next updateUI.
     */
    @OnActivityResult(LIGHT_TYPE_REQUEST_CODE)
    void onResultLightTypeView(Intent data) {
        if (data != null) {
            // If the Intent carries no such extra, getSerializableExtra returns null, which is
            // stored and clears the light type; updateUI then passes null to the row.
            Item lightType = (Item) data.getSerializableExtra(LIGHT_TYPE_EXTRA);
            advertOptions.setLightType(lightType);
        }
    }

    @OnActivityResult(HEAT_SEAT_REQUEST_CODE)
    void onResultHeatSeatView(Intent data) {
        if (data != null) {
            // Same pattern as light type: the extra must hold a Serializable Item, and a missing
            // one stores null.
            Item heatSeat = (Item) data.getSerializableExtra(HEAT_SEAT_EXTRA);
            advertOptions.setHeatSeatVal(heatSeat);
        }
    }

    @OnActivityResult(SALON_REQUEST_CODE)
    void onResultSalonView(Intent data) {
        if (data != null) {
            Item salon = (Item) data.getSerializableExtra(SALON_EXTRA);
            advertOptions.setSalonVal(salon);
        }
    }

    @OnActivityResult(ELECTRIC_WINDOW_REQUEST_CODE)
    void onResultElectricWindowView(Intent data) {
        if (data != null) {
            Item electricWindow = (Item) data.getSerializableExtra(ELECTRIC_WINDOW_EXTRA);
            advertOptions.setElectricWindow(electricWindow);
        }
    }

    @OnActivityResult(POWER_STREERING_REQUEST_CODE)
    void onResultPowerStreeringView(Intent data) {
        if (data != null) {
            // A value of another type under this key would throw ClassCastException at this cast.
            Item powerStreering = (Item) data.getSerializableExtra(POWER_STREERING_EXTRA);
            advertOptions.setPowerStreering(powerStreering);
        }
    }

    @OnActivityResult(WHEEL_ADJUST_REQUEST_CODE)
    void onResultWheelAdjustView(Intent data) {
        if (data != null) {
            Item wheelAdjust = (Item) data.getSerializableExtra(WHEEL_ADJUST_EXTRA);
            advertOptions.setWheelAdjust(wheelAdjust);
        }
    }

    @OnActivityResult(PROP_AUDIO_MEDIA_REQUEST_CODE)
    void onResultPropCarAudioMediaView(Intent data) {
        if (data != null) {
            // The cast checks only that the extra is an ArrayList; element types are not verified
            // until an element is used as an Item.
            ArrayList<Item> items = (ArrayList<Item>) data.getSerializableExtra(PROP_AUDIO_MEDIA_EXTRA);
            advertOptions.setPropCarAudioMedia(items);
        }
    }

    @OnActivityResult(PROP_AUDIO_FORMAT_REQUEST_CODE)
    void onResultPropCarAudioFormatView(Intent data) {
        if (data != null) {
            ArrayList<Item> items = (ArrayList<Item>) data.getSerializableExtra(PROP_AUDIO_FORMAT_EXTRA);
            advertOptions.setPropCarAudioFormat(items);
        }
    }

    @OnActivityResult(DRIVER_SEAT_REQUEST_CODE)
    void onResultDriverSeatView(Intent data) {
        if (data != null) {
            // A missing extra stores a null list, which updateUI shows as a null value rather than
            // an empty string.
            ArrayList<Item> items = (ArrayList<Item>) data.getSerializableExtra(DRIVER_SEAT_EXTRA);
            advertOptions.setDriverSeatAdjusting(items);
        }
    }

    @OnActivityResult(PASSENGER_SEAT_REQUEST_CODE)
    void onResultPassengerSeatView(Intent data) {
        if (data != null) {
            ArrayList<Item> items = (ArrayList<Item>) data.getSerializableExtra(PASSENGER_SEAT_EXTRA);
            advertOptions.setPassengerSeatAdjusting(items);
        }
    }

    @OnActivityResult(AIRBAGS_REQUEST_CODE)
    void onResultAirbagsView(Intent data) {
        if (data != null) {
            // Like the other list handlers, this replaces the whole list rather than merging with
            // the previous selection.
            ArrayList<Item> items = (ArrayList<Item>) data.getSerializableExtra(AIRBAGS_EXTRA);
            advertOptions.setAirbags(items);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, so events arrive only while
        // started, and EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        Util.hideKeyboard(getActivity());
        // getCurrentFocus returns null when no view holds focus, hence the check before clearing.
        if (getActivity().getCurrentFocus() != null)
            getActivity().getCurrentFocus().clearFocus();
        // Refreshes on every start, and is the only refresh when the fragment was recreated from
        // saved state.
        updateUI(advertOptions);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter shadows the field, so the posted instance is rendered while advertOptions
     * still refers to the argument object.
     */
    @Subscribe
    public void onEvent(AdvertOptions advertOptions) {
        updateUI(advertOptions);
    }

    /**
     * Writes every view from the given object. Single dictionary values show the Item name, or
     * null when unset, e.g. a null light type gives setValue(null). Lists are joined by
     * getStringFromItemsList, and a null list also gives null.
     */
    private void updateUI(AdvertOptions advertOptions) {
        parkSensorView.setChecked(advertOptions.isParkSensor());
        cruiseControlView.setChecked(advertOptions.isCruiseControl());
        roadConditionSystemView.setChecked(advertOptions.isRoadConditionSystem());
        rainSensorView.setChecked(advertOptions.isRainSensor());
        lightSensorView.setChecked(advertOptions.isLightSensor());
        lowMeltDiskView.setChecked(advertOptions.isLowMeltDisk());
        tintedGlassView.setChecked(advertOptions.isTintedGlass());
        bodyKitView.setChecked(advertOptions.isBodyKit());
        towHitchView.setChecked(advertOptions.isTowHitch());
        centralLockView.setChecked(advertOptions.isCentralLock());
        immobiliserView.setChecked(advertOptions.isImmobiliser());
        alarmView.setChecked(advertOptions.isAlarm());
        isGasView.setChecked(advertOptions.isGas());
        advertWinterTiresView.setChecked(advertOptions.isAdvertWinterTires());
        absView.setChecked(advertOptions.isAbs());
        ebaView.setChecked(advertOptions.isEba());
        ebdView.setChecked(advertOptions.isEbd());
        edsView.setChecked(advertOptions.isEds());
        espView.setChecked(advertOptions.isEsp());
        tcsView.setChecked(advertOptions.isTcs());
        fogLightView.setChecked(advertOptions.isFogLight());
        lampWasherView.setChecked(advertOptions.isLampWasher());
        // The null check is needed because getName is called on the Item itself.
        lightTypeView.setValue(advertOptions.getLightType() == null ? null : advertOptions.getLightType().getName());
        heatMirrorView.setChecked(advertOptions.isHeatMirror());
        wheelHeaterView.setChecked(advertOptions.isWheelHeater());
        heatSeatView.setValue(advertOptions.getHeatSeatVal() == null ? null : advertOptions.getHeatSeatVal().getName());
        leatherWheelView.setChecked(advertOptions.isLeatherWheel());
        sunRoofView.setChecked(advertOptions.isSunRoof());
        panoramicRoofView.setChecked(advertOptions.isPanoramicRoof());
        salonView.setValue(advertOptions.getSalonVal() == null ? null : advertOptions.getSalonVal().getName());
        computerView.setChecked(advertOptions.isComputer());
        handsFreeView.setChecked(advertOptions.isHandsFree());
        electricMirrorView.setChecked(advertOptions.isElectricMirror());
        wheelAdjustView.setValue(advertOptions.getWheelAdjust() == null ? null : advertOptions.getWheelAdjust().getName());
        powerStreeringView.setValue(advertOptions.getPowerStreering() == null ? null : advertOptions.getPowerStreering().getName());
        electricWindowView.setValue(advertOptions.getElectricWindow() == null ? null : advertOptions.getElectricWindow().getName());
        gpsView.setChecked(advertOptions.isGps());

        // A non-null but empty list still goes through getStringFromItemsList instead of the null
        // branch.
        propCarAudioFormatView.setValue(advertOptions.getPropCarAudioFormat() == null ? null :
                advertOptions.getStringFromItemsList(advertOptions.getPropCarAudioFormat()));

        propCarAudioMediaView.setValue(advertOptions.getPropCarAudioMedia() == null ? null :
                advertOptions.getStringFromItemsList(advertOptions.getPropCarAudioMedia()));

        driverSeatAdjustingView.setValue(advertOptions.getDriverSeatAdjusting() == null ? null :
                advertOptions.getStringFromItemsList(advertOptions.getDriverSeatAdjusting()));

        passengerSeatAdjustingView.setValue(advertOptions.getPassengerSeatAdjusting() == null ? null :
                advertOptions.getStringFromItemsList(advertOptions.getPassengerSeatAdjusting()));

        // Same null rule as the other lists, written with the condition reversed.
        airbagsView.setValue(advertOptions.getAirbags() != null ? advertOptions.getStringFromItemsList(advertOptions.getAirbags()) : null);

        climateConditionerView.setChecked(advertOptions.isClimateConditioner());
        // Checked whenever any id string is set, so after a climateControlView click stores "5"
        // this radio shows as checked.
        climateControlView.setChecked(advertOptions.getClimateControlId() != null);
        climateMissingView.setChecked(advertOptions.isClimateMissing());
    }

    /**
     * onCreate runs before the view is created, so the flag is ready when init reads it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the fragment is being recreated, which is when
        // init skips its own updateUI.
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    /**
     * Hook each subclass implements; called once at the end of every init.
     */
    protected abstract void afterView();

    /**
     * Gives the layout for this screen and the step title resource, passing the string "4" with
     * it.
     */
    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_third_step_advert_creation)
                .toolbarTitleRes(R.string.title_advert_creation_step3, "4");
    }

    /**
     * setOnClickListener replaces any earlier click listener on the view, and the keyboard is
     * hidden before the action runs so a picked radio closes an open soft keyboard.
     */
    private void setCleaningKeyboardClickListener(View view, Runnable runnable) {
        view.setOnClickListener((v) -> {
            Util.hideKeyboard(getActivity());
            runnable.run();
        });
    }
}
