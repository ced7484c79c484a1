/*
 * Wires a ThirdStepAdvertCreationFragment into the fragment lifecycle: its view fields, arguments,
 * saved state, click handling and activity results. onCreate installs this instance's
 * OnViewChangedNotifier while init_ registers the fragment as a listener, reads the advertOptions
 * argument and restores dictionaries. onViewCreated then fires the notifier, so onViewChanged
 * looks up each view by id, attaches the continue click and calls init(). onDestroyView clears
 * those view references, and the nested builder is how callers create an instance with
 * advertOptions set.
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

public final class ThirdStepAdvertCreationFragment_
  extends ThirdStepAdvertCreationFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key written by the builder's advertOptions method and read back by
   * injectFragmentArguments_.
   */
  public final static String ADVERT_OPTIONS_ARG = "advertOptions";
  /**
   * Collects the listeners registered during onCreate and is triggered once the view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view returned by onCreateView; it is null before that and after onDestroyView, so
   * findViewById returns null then.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only for init_ and super.onCreate, so registrations made
    // there land on this fragment's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so advertOptions and dictionaries are already set when the
    // parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups search the inflated content view rather than the activity, so calls before
    // onCreateView or after onDestroyView yield null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation is left to the parent; the result is kept so findViewById can search it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping each view reference lets the old view hierarchy be collected while the fragment
    // instance lives on, for example on the back stack. onViewChanged reassigns them when a new
    // view is created.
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

  private void init_(Bundle savedInstanceState) {
    // Registration goes to whichever notifier is current, which is onViewChangedNotifier_ because
    // onCreate swapped it in.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // Arguments and saved state set different fields, so neither overwrites the other.
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState) ;
    // Must follow super.onViewCreated; it triggers onViewChanged with this fragment as the
    // HasViews source, so lookups go through contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for creating the fragment with arguments, e.g.
   * builder().advertOptions(options).build().
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast to the field's declared type; an id absent from the layout leaves its
    // field null.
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
    // The listener is attached only when the button was found; clicks go to onBtnContinueClick.
    if (btnContinue != null) {
      btnContinue.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onBtnContinueClick();
        }

      }
      );
    }
    // Called last so init() sees every view field already assigned.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or no advertOptions key, advertOptions keeps the value it already had.
    if (args_!= null) {
      if (args_.containsKey(ADVERT_OPTIONS_ARG)) {
        advertOptions = ((AdvertOptions) args_.getSerializable(ADVERT_OPTIONS_ARG));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only dictionaries is saved here; advertOptions comes back through the fragment arguments
    // when the fragment is recreated.
    outState.putSerializable("dictionaries", dictionaries);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On a first creation savedInstanceState is null and dictionaries is left unchanged.
    if (savedInstanceState != null) {
      dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first, then the request code selects one handler. Each handler gets the result
    // Intent, which may be null; resultCode is not passed on.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // inject ActivityResults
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
      // Request codes other than 142 to 152 get no handling beyond the super call.
      default:
        break;
    }
  }

  /**
   * Accumulates arguments in its args Bundle; build() attaches that Bundle to a new instance.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ThirdStepAdvertCreationFragment> {


    @Override
    public ThirdStepAdvertCreationFragment build() {
      // Instantiates this subclass rather than the parent, so the lifecycle wiring above applies
      // to every built fragment.
      ThirdStepAdvertCreationFragment_ fragment_ = new ThirdStepAdvertCreationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Returns this so calls can be chained before build().
     */
    public FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
      args.putSerializable(ADVERT_OPTIONS_ARG, advertOptions);
      return this;
    }


  }

}
