/*
 * Extends the advert-editing third-step fragment with the AndroidAnnotations plumbing it relies
 * on. During onCreate it registers itself as the view-changed listener, reads the advert options
 * from the fragment arguments and restores the dictionaries from saved state. Once the view
 * exists, onViewCreated fires the notifier, and onViewChanged binds every option widget, attaches
 * the continue click and calls init. onDestroyView clears those references again, and
 * onActivityResult routes request codes to per-widget result handlers. Instances are meant to be
 * created through builder(), which stores the options as an argument.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;

public final class ThirdStepAdvertEditingFragment_ extends ThirdStepAdvertEditingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's listener registrations; it is made the current notifier only for the
     * duration of onCreate, so the registerOnViewChangedListener call in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the superclass onCreateView; it is null before creation and after
     * onDestroyView, which makes findViewById return null at those times.
     */
    private View contentView_;
    /**
     * Bundle key used by the builder when writing the advert options and by
     * injectFragmentArguments_ when reading them back.
     */
    public final static String ADVERT_OPTIONS_ARG = "advertOptions";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the listener registration target
        // it; restoring the previous notifier afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // advertOptions and dictionaries are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Serves the HasViews lookup used by onViewChanged, searching only inside this fragment's own
     * root and returning null when no view exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the root and every bound widget after the superclass teardown drops references
        // to the destroyed hierarchy; onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        btnContinue = null;
        parkSensorView = null;
        cruiseControlView = null;
        rainSensorView = null;
        lightSensorView = null;
        roadConditionSystemView = null;
        lowMeltDiskView = null;
        tintedGlassView = null;
        bodyKitView = null;
        towHitchView = null;
        centralLockView = null;
        immobiliserView = null;
        alarmView = null;
        isGasView = null;
        advertWinterTiresView = null;
        absView = null;
        ebaView = null;
        ebdView = null;
        edsView = null;
        espView = null;
        tcsView = null;
        fogLightView = null;
        lampWasherView = null;
        lightTypeView = null;
        heatMirrorView = null;
        wheelHeaterView = null;
        heatSeatView = null;
        leatherWheelView = null;
        sunRoofView = null;
        panoramicRoofView = null;
        salonView = null;
        computerView = null;
        handsFreeView = null;
        electricMirrorView = null;
        wheelAdjustView = null;
        powerStreeringView = null;
        electricWindowView = null;
        gpsView = null;
        propCarAudioFormatView = null;
        propCarAudioMediaView = null;
        driverSeatAdjustingView = null;
        passengerSeatAdjustingView = null;
        airbagsView = null;
        climateMissingView = null;
        climateConditionerView = null;
        climateControlView = null;
    }

    /**
     * Order: the listener is registered first, then advertOptions comes from the arguments and
     * dictionaries from saved state, all before any view exists.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment only after the superclass has finished its own
        // onViewCreated work.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with its advert options argument; see
     * FragmentBuilder_.
     */
    public static ThirdStepAdvertEditingFragment_.FragmentBuilder_ builder() {
        return new ThirdStepAdvertEditingFragment_.FragmentBuilder_();
    }

    /**
     * Each id is cast to the widget type the layout must use, so a different type throws
     * ClassCastException while a missing id leaves the field null. The click listener is attached
     * only when the button was found, and init runs last so it can rely on every field being
     * bound.
     */
    public void onViewChanged(HasViews hasViews) {
        btnContinue = ((Button) hasViews.findViewById(R.id.btnContinue));
        parkSensorView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.parkSensorView));
        cruiseControlView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.cruiseControlView));
        rainSensorView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.rainSensorView));
        lightSensorView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.lightSensorView));
        roadConditionSystemView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.roadConditionSystemView));
        lowMeltDiskView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.lowMeltDiskView));
        tintedGlassView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.tintedGlassView));
        bodyKitView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.bodyKitView));
        towHitchView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.towHitchView));
        centralLockView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.centralLockView));
        immobiliserView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.immobiliserView));
        alarmView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.alarmView));
        isGasView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.isGasView));
        advertWinterTiresView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.advertWinterTiresView));
        absView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.absView));
        ebaView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.ebaView));
        ebdView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.ebdView));
        edsView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.edsView));
        espView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.espView));
        tcsView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.tcsView));
        fogLightView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.fogLightView));
        lampWasherView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.lampWasherView));
        lightTypeView = ((ParameterView) hasViews.findViewById(R.id.lightTypeView));
        heatMirrorView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.heatMirrorView));
        wheelHeaterView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.wheelHeaterView));
        heatSeatView = ((ParameterView) hasViews.findViewById(R.id.heatSeatView));
        leatherWheelView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.leatherWheelView));
        sunRoofView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.sunRoofView));
        panoramicRoofView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.panoramicRoofView));
        salonView = ((ParameterView) hasViews.findViewById(R.id.salonView));
        computerView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.computerView));
        handsFreeView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.handsFreeView));
        electricMirrorView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.electricMirrorView));
        wheelAdjustView = ((ParameterView) hasViews.findViewById(R.id.wheelAdjustView));
        powerStreeringView = ((ParameterView) hasViews.findViewById(R.id.powerStreeringView));
        electricWindowView = ((ParameterView) hasViews.findViewById(R.id.electricWindowView));
        gpsView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.gpsView));
        propCarAudioFormatView = ((ParameterView) hasViews.findViewById(R.id.propCarAudioFormatView));
        propCarAudioMediaView = ((ParameterView) hasViews.findViewById(R.id.propCarAudioMediaView));
        driverSeatAdjustingView = ((ParameterView) hasViews.findViewById(R.id.driverSeatAdjustingView));
        passengerSeatAdjustingView = ((ParameterView) hasViews.findViewById(R.id.passengerSeatAdjustingView));
        airbagsView = ((ParameterView) hasViews.findViewById(R.id.airbagsView));
        climateMissingView = ((RadioButton) hasViews.findViewById(R.id.climateMissingView));
        climateConditionerView = ((RadioButton) hasViews.findViewById(R.id.climateConditionerView));
        climateControlView = ((RadioButton) hasViews.findViewById(R.id.climateControlView));
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Calls the superclass click handler through the outer instance.
                    ThirdStepAdvertEditingFragment_.this.onBtnContinueClick();
                }

            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or arguments lacking the key, advertOptions keeps whatever value it
        // already had.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADVERT_OPTIONS_ARG)) {
                advertOptions = ((AdvertOptions) args_.getSerializable(ADVERT_OPTIONS_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Only dictionaries are persisted here; on recreation advertOptions is read again from the
        // arguments, because injectFragmentArguments_ runs in every onCreate.
        bundle_.putSerializable("dictionaries", dictionaries);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and dictionaries keeps its default; on recreation
        // it takes whatever onSaveInstanceState stored, which may itself be null.
        if (savedInstanceState!= null) {
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code from 142 to 152 maps to exactly one widget's result handler, which
        // receives the returned intent, possibly null. The result code is not passed on, so each
        // handler sees only the intent.
        switch (requestCode) {
            case 142 :
                onResultSalonView(data);
                break;
            case 143 :
                onResultHeatSeatView(data);
                break;
            case 144 :
                onResultLightTypeView(data);
                break;
            case 145 :
                onResultElectricWindowView(data);
                break;
            case 146 :
                onResultPowerStreeringView(data);
                break;
            case 147 :
                onResultWheelAdjustView(data);
                break;
            case 148 :
                onResultPropCarAudioMediaView(data);
                break;
            case 149 :
                onResultPropCarAudioFormatView(data);
                break;
            case 150 :
                onResultDriverSeatView(data);
                break;
            case 151 :
                onResultPassengerSeatView(data);
                break;
            case 152 :
                onResultAirbagsView(data);
                break;
            // Unknown codes get no handling beyond what the superclass call above already did.
            default:
                //do nothing
        }
    }

    /**
     * Collects arguments in the inherited args bundle and hands them to a new instance of this
     * subclass, so the returned fragment carries all the wiring above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ThirdStepAdvertEditingFragment_.FragmentBuilder_, ThirdStepAdvertEditingFragment>
    {


        @Override
        public ThirdStepAdvertEditingFragment build() {
            ThirdStepAdvertEditingFragment_ fragment_ = new ThirdStepAdvertEditingFragment_();
            // The whole args bundle becomes the fragment's arguments at construction, before it
            // can be attached anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the options as a Serializable under ADVERT_OPTIONS_ARG; calling it twice keeps
         * only the last value.
         */
        public ThirdStepAdvertEditingFragment_.FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
            args.putSerializable(ADVERT_OPTIONS_ARG, advertOptions);
            return this;
        }

    }

}
