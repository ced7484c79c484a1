/*
 * Extends FirstStepAdvertEditingFragment with the lifecycle wiring that binds its widgets, reads
 * its arguments and keeps its state across recreation. onCreate installs this instance's notifier,
 * registers the fragment as a listener, copies arguments from the Bundle and restores saved
 * fields, all before the parent's onCreate runs. onViewCreated later fires the notifier, which
 * lands in onViewChanged to look up each widget, attach the continue click handler and call
 * init(). onDestroyView drops the widget references, onSaveInstanceState writes the four fields
 * that restoreSavedInstanceState_ reads back, and onActivityResult routes request codes to the
 * parent's result handlers.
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
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertForEditing;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreator;

public final class FirstStepAdvertEditingFragment_ extends FirstStepAdvertEditingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys used both by FragmentBuilder_ when writing arguments and by
     * injectFragmentArguments_ when reading them, so writer and reader of each argument agree.
     */
    public static final String ADVERT_ID_ARG = "advertId";
    public static final String ADVERT_OPTIONS_CREATOR_ARG = "advertOptionsCreator";
    public static final String ADVERT_ARG = "advertArg";
    /**
     * Collects the listeners registered during onCreate and notifies them once the view exists; it
     * is held per instance, so each fragment binds only its own widgets.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Root view returned by the parent's onCreateView; null before the view is created and again
     * after onDestroyView, which is how findViewById reports that no view exists.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the
        // registerOnViewChangedListener call inside init_ lands on it; the previous notifier is
        // restored after super.onCreate, so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and saved state are applied before super.onCreate, so the parent's onCreate
        // already sees the injected and restored fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only inside this fragment's own root view, which is what onViewChanged queries
        // through HasViews; with no view it returns null instead of throwing.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound widget after the view is destroyed keeps the fragment from holding
        // a dead view tree while it stays alive, for example on the back stack; onViewChanged
        // rebinds them all when a new view is created.
        contentView_ = null;
        btnContinue = null;
        brandView = null;
        modelView = null;
        bodyTypesView = null;
        doorsNumView = null;
        seatsCountView = null;
        yearsView = null;
        modificationView = null;
        engineTypeView = null;
        engineVolView = null;
        enginePowerView = null;
        gearTypesView = null;
        driveTypesView = null;
        wheelTypeView = null;
        carStateView = null;
        carColorsView = null;
        carColorEffectView = null;
        aerographyView = null;
        mileageView = null;
        unRunningView = null;
        onGuaranteeView = null;
        customsClearedView = null;
        vinCodeView = null;
        ptsView = null;
        tlpvProgress = null;
        scrollView = null;
        contentLayout = null;
    }

    /**
     * Registers this fragment on the notifier installed in onCreate, then fills the argument
     * fields and the restored state fields; the two sets of fields do not overlap, so their order
     * does not matter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and triggers onViewChanged with this fragment as
        // the HasViews source, which in turn resolves ids through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for creating the fragment with arguments, e.g.
     * builder().advertId(id).advertArg(advert).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout has no view with that id; only
        // btnContinue is checked for null before use here.
        btnContinue = (ru.albenix.amru.ui.widgets.AnyTouchButton) hasViews.findViewById(R.id.btnContinue);
        brandView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.brandView);
        modelView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.modelView);
        bodyTypesView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.bodyTypesView);
        doorsNumView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.doorsNumView);
        seatsCountView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.seatsCountView);
        yearsView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.yearsView);
        modificationView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.modificationView);
        engineTypeView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.engineTypeView);
        engineVolView = (ru.albenix.amru.ui.widgets.ParameterViewWithEdit) hasViews.findViewById(R.id.engineVolView);
        enginePowerView = (ru.albenix.amru.ui.widgets.ParameterViewWithEdit) hasViews.findViewById(R.id.enginePowerView);
        gearTypesView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.gearTypesView);
        driveTypesView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.driveTypesView);
        wheelTypeView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.wheelTypeView);
        carStateView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.carStateView);
        carColorsView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.carColorsView);
        carColorEffectView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.carColorEffectView);
        aerographyView = (ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView) hasViews.findViewById(R.id.aerographyView);
        mileageView = (ru.albenix.amru.ui.widgets.ParameterViewWithEdit) hasViews.findViewById(R.id.mileageView);
        unRunningView = (ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView) hasViews.findViewById(R.id.unRunningView);
        onGuaranteeView = (ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView) hasViews.findViewById(R.id.onGuaranteeView);
        customsClearedView = (ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView) hasViews.findViewById(R.id.customsClearedView);
        vinCodeView = (ru.albenix.amru.ui.widgets.ParameterViewWithEdit) hasViews.findViewById(R.id.vinCodeView);
        ptsView = (ru.albenix.amru.ui.widgets.ParameterView) hasViews.findViewById(R.id.ptsView);
        tlpvProgress = (ru.albenix.amru.ui.widgets.TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress);
        scrollView = (ScrollView) hasViews.findViewById(R.id.scrollView);
        contentLayout = (ViewGroup) hasViews.findViewById(R.id.contentLayout);
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FirstStepAdvertEditingFragment_.this.onBtnContinueClick();
                }
            });
        }
        // init() runs last, after every widget field is assigned and the click listener is
        // attached, so it can rely on all of them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments Bundle, or a missing key, the field keeps the value the parent gives
        // it; only keys actually present overwrite a field.
        if (args_ != null) {
            if (args_.containsKey(ADVERT_OPTIONS_CREATOR_ARG)) {
                advertOptionsCreator = ((AdvertOptionsCreator) args_.getSerializable(ADVERT_OPTIONS_CREATOR_ARG));
            }
            if (args_.containsKey(ADVERT_ARG)) {
                advertArg = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
            if (args_.containsKey(ADVERT_ID_ARG)) {
                advertId = args_.getString(ADVERT_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Key strings here must match those in restoreSavedInstanceState_; the three objects are
        // stored through Serializable, so their classes must stay serializable.
        bundle_.putSerializable("dictionaries", dictionaries);
        bundle_.putSerializable("advertOptions", advertOptions);
        bundle_.putBoolean("btnContinueEnabled", btnContinueEnabled);
        bundle_.putSerializable("advertForEditing", advertForEditing);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means a first creation and leaves the fields untouched; a key missing from
        // a non-null Bundle yields null, or false for btnContinueEnabled.
        if (savedInstanceState != null) {
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
            advertOptions = ((AdvertOptions) savedInstanceState.getSerializable("advertOptions"));
            btnContinueEnabled = savedInstanceState.getBoolean("btnContinueEnabled");
            advertForEditing = ((AdvertForEditing) savedInstanceState.getSerializable("advertForEditing"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code dispatches to exactly one parent handler: 221 passes only resultCode,
        // the others pass the result Intent, and any other code does nothing beyond the parent's
        // own handling.
        switch (requestCode) {
            case 221:
                this.onAuthResult(resultCode);
                break;
            case 126:
                this.onResultModel(data);
                break;
            case 127:
                this.onResultYearsView(data);
                break;
            case 128:
                this.onResultBodyTypes(data);
                break;
            case 129:
                this.onResultSeatsNumView(data);
                break;
            case 130:
                this.onResultDoorsNumView(data);
                break;
            case 133:
                this.onResultModification(data);
                break;
            case 134:
                this.onResultEngineType(data);
                break;
            case 135:
                this.onResultGearType(data);
                break;
            case 136:
                this.onResultDriveType(data);
                break;
            case 137:
                this.onResultCarState(data);
                break;
            case 138:
                this.onResultPts(data);
                break;
            case 139:
                this.onResultWheelType(data);
                break;
            case 140:
                this.onResultColor(data);
                break;
            case 141:
                this.onResultEffect(data);
                break;
        }
    }

    /**
     * Accumulates arguments in the inherited args Bundle through chained setters, each returning
     * the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_ , FirstStepAdvertEditingFragment> {


        @Override
        public FirstStepAdvertEditingFragment build() {
            // Always instantiates this subclass rather than the parent, so the lifecycle wiring
            // above runs, while callers see only the parent type.
            FirstStepAdvertEditingFragment_ fragment_ = new FirstStepAdvertEditingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advertOptionsCreator(AdvertOptionsCreator advertOptionsCreator) {
            args.putSerializable(FirstStepAdvertEditingFragment_.ADVERT_OPTIONS_CREATOR_ARG, advertOptionsCreator);
            return this;
        }

        public FragmentBuilder_ advertArg(Advert advertArg) {
            args.putSerializable(FirstStepAdvertEditingFragment_.ADVERT_ARG, advertArg);
            return this;
        }

        public FragmentBuilder_ advertId(String advertId) {
            args.putString(FirstStepAdvertEditingFragment_.ADVERT_ID_ARG, advertId);
            return this;
        }

    }

}
