/*
 * Extends FirstStepAdvertCreationFragment to bind its layout views to the parent's fields, read
 * the creator argument, save and restore three state fields, and route activity results by request
 * code. onCreate installs this instance's notifier while init_ runs and super.onCreate runs. init_
 * registers the listener, injects arguments and restores saved state before the parent sees the
 * Bundle. After super.onViewCreated, the notifier calls onViewChanged, which looks up each view,
 * attaches the continue click handler and only then calls init(). onDestroyView drops every view
 * reference, and the nested builder creates instances with the creator already stored in their
 * arguments.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreator;
import ru.albenix.amru.ui.widgets.AnyTouchButton;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class FirstStepAdvertCreationFragment_
  extends FirstStepAdvertCreationFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Key used by injectFragmentArguments_ to read the creator; the builder writes the same literal
   * string, so the two must change together.
   */
  public final static String ADVERT_OPTIONS_CREATOR_ARG = "advertOptionsCreator";
  /**
   * Root returned by the parent's onCreateView; it is null before the view exists and after
   * onDestroyView, and findViewById searches only inside it.
   */
  private View contentView_;
  /**
   * Per-instance notifier: onCreate makes it current so init_'s registration lands on it, and
   * onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
  }

  @Override
  public View findViewById(int id) {
        // Returns null instead of throwing when there is no view, so a lookup made without a view
        // leaves the bound field null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound view after super.onDestroyView lets the old hierarchy
        // be released while the fragment object lives on; the next onViewChanged binds them again.
        contentView_ = null;
        this.btnContinue = null;
        this.brandView = null;
        this.modelView = null;
        this.bodyTypesView = null;
        this.doorsNumView = null;
        this.seatsCountView = null;
        this.yearsView = null;
        this.modificationView = null;
        this.engineTypeView = null;
        this.engineVolView = null;
        this.enginePowerView = null;
        this.gearTypesView = null;
        this.driveTypesView = null;
        this.wheelTypeView = null;
        this.carStateView = null;
        this.carColorsView = null;
        this.carColorEffectView = null;
        this.aerographyView = null;
        this.mileageView = null;
        this.unRunningView = null;
        this.onGuaranteeView = null;
        this.customsClearedView = null;
        this.vinCodeView = null;
        this.ptsView = null;
        this.tlpvProgress = null;
        this.scrollView = null;
        this.contentLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Arguments are injected first and saved state second, so the three saved fields come from
        // the Bundle even on recreation.
        restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's own view setup, so the fields are bound only once the hierarchy
        // is complete.
        onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FirstStepAdvertCreationFragment_.FragmentBuilder_ builder() {
        return new FirstStepAdvertCreationFragment_.FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back only after super.onCreate, so any registration during
        // the parent's onCreate also targets this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
        // Lookups go through this class's findViewById, i.e. within contentView_; a missing id
        // yields null, and a view of another class throws ClassCastException at the cast.
        btnContinue = ((AnyTouchButton) hasViews.findViewById(R.id.btnContinue));
        brandView = ((ParameterView) hasViews.findViewById(R.id.brandView));
        modelView = ((ParameterView) hasViews.findViewById(R.id.modelView));
        bodyTypesView = ((ParameterView) hasViews.findViewById(R.id.bodyTypesView));
        doorsNumView = ((ParameterView) hasViews.findViewById(R.id.doorsNumView));
        seatsCountView = ((ParameterView) hasViews.findViewById(R.id.seatsCountView));
        yearsView = ((ParameterView) hasViews.findViewById(R.id.yearsView));
        modificationView = ((ParameterView) hasViews.findViewById(R.id.modificationView));
        engineTypeView = ((ParameterView) hasViews.findViewById(R.id.engineTypeView));
        engineVolView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.engineVolView));
        enginePowerView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.enginePowerView));
        gearTypesView = ((ParameterView) hasViews.findViewById(R.id.gearTypesView));
        driveTypesView = ((ParameterView) hasViews.findViewById(R.id.driveTypesView));
        wheelTypeView = ((ParameterView) hasViews.findViewById(R.id.wheelTypeView));
        carStateView = ((ParameterView) hasViews.findViewById(R.id.carStateView));
        carColorsView = ((ParameterView) hasViews.findViewById(R.id.carColorsView));
        carColorEffectView = ((ParameterView) hasViews.findViewById(R.id.carColorEffectView));
        aerographyView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.aerographyView));
        mileageView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.mileageView));
        unRunningView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.unRunningView));
        onGuaranteeView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.onGuaranteeView));
        customsClearedView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.customsClearedView));
        vinCodeView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.vinCodeView));
        ptsView = ((ParameterView) hasViews.findViewById(R.id.ptsView));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        contentLayout = ((ViewGroup) hasViews.findViewById(R.id.contentLayout));
        // Without a continue button in the layout no listener is attached, but init() still runs.
        if (btnContinue!= null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click is forwarded to the parent's handler, so overriding
                    // onBtnContinueClick in a subclass changes this behaviour.
                    FirstStepAdvertCreationFragment_.this.onBtnContinueClick();
                }

            }
            );
        }
        // init() runs last so it sees every field bound and the click listener in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADVERT_OPTIONS_CREATOR_ARG)) {
                // The field is replaced only when both the Bundle and the key exist; otherwise it
                // keeps whatever value it already had.
                advertOptionsCreator = ((AdvertOptionsCreator) args_.getSerializable(ADVERT_OPTIONS_CREATOR_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parent saves its state first; the three fields are then added under fixed keys that
        // restoreSavedInstanceState_ reads back.
        super.onSaveInstanceState(outState);
        outState.putSerializable("dictionaries", dictionaries);
        outState.putSerializable("advertOptions", advertOptions);
        outState.putBoolean("btnContinueEnabled", btnContinueEnabled);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // On first creation the Bundle is null and the fields keep their initial values; a
            // Bundle lacking the boolean key gives false, leaving the button disabled.
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
            advertOptions = ((AdvertOptions) savedInstanceState.getSerializable("advertOptions"));
            btnContinueEnabled = savedInstanceState.getBoolean("btnContinueEnabled");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listed code passes only the result Intent to its handler; resultCode is not
        // forwarded. Codes not listed, including 131 and 132, are ignored after super has run.
        switch (requestCode) {
            case 126 :
                onResultModel(data);
                break;
            case 127 :
                onResultYearsView(data);
                break;
            case 128 :
                onResultBodyTypes(data);
                break;
            case 129 :
                onResultSeatsNumView(data);
                break;
            case 130 :
                onResultDoorsNumView(data);
                break;
            case 133 :
                onResultModification(data);
                break;
            case 134 :
                onResultEngineType(data);
                break;
            case 135 :
                onResultGearType(data);
                break;
            case 136 :
                onResultDriveType(data);
                break;
            case 137 :
                onResultCarState(data);
                break;
            case 138 :
                onResultPts(data);
                break;
            case 139 :
                onResultWheelType(data);
                break;
            case 140 :
                onResultColor(data);
                break;
            case 141 :
                onResultEffect(data);
                break;
            default:
                break;
        }
    }

    /**
     * Collects arguments in the inherited args Bundle through chained calls, then hands them to
     * the instance made by build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FirstStepAdvertCreationFragment_.FragmentBuilder_, FirstStepAdvertCreationFragment>
    {


        @Override
        public FirstStepAdvertCreationFragment build() {
            // Arguments are attached before any lifecycle call, so injectFragmentArguments_ finds
            // them in onCreate.
            FirstStepAdvertCreationFragment_ fragment_ = new FirstStepAdvertCreationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FirstStepAdvertCreationFragment_.FragmentBuilder_ advertOptionsCreator(AdvertOptionsCreator advertOptionsCreator) {
            // Stored with putSerializable, so the creator travels by serialization inside the
            // arguments Bundle; returning this allows chaining before build().
            args.putSerializable("advertOptionsCreator", advertOptionsCreator);
            return this;
        }

    }

}
