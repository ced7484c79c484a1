/*
 * Extends FilterFragment with the lifecycle wiring it relies on. onCreate registers this object as
 * a view-change listener, copies builder arguments into fields and restores saved state, all
 * before the superclass runs. onCreateView keeps the inflated root so findViewById can search it,
 * and onViewCreated then fires onViewChanged, which looks up each widget, attaches the two click
 * handlers and calls init. onDestroyView drops every view reference, onSaveInstanceState writes
 * three state fields, and onActivityResult routes each request code to its handler.
 * FragmentBuilder_ packs arguments into a Bundle under the same keys that injectFragmentArguments_
 * reads back.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.ShowAdvertsButton;

public final class FilterFragment_ extends FilterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; renaming one side
     * alone breaks the round trip.
     */
    public final static String SELECTED_SELLER_ARG = "selectedSeller";
    public final static String SERP_ACTUAL_QUERY_ARG = "serpActualQuery";
    public final static String FROM_USER_ARG = "fromUser";
    /**
     * Root view returned by the superclass's onCreateView; it is null before creation and after
     * onDestroyView, so findViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * Per-instance notifier; the listener registered in init_ lands here because onCreate installs
     * this notifier as the current one first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration call in init_ adds listeners to whichever notifier is current,
        // so this one is swapped in first and the previous one is put back afterwards, leaving
        // other objects' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments and saved state are injected before super.onCreate, so the superclass already
        // sees them set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's own content view, so the lookups in onViewChanged resolve
        // against this fragment's layout.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view lets the old view hierarchy be released while the fragment
        // lives on without a view; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        flAddAdvert = null;
        btnAddAdvert = null;
        scrollView = null;
        tabLayout = null;
        modelView = null;
        brandView = null;
        regionView = null;
        generationView = null;
        bodyTypesView = null;
        driveTypesView = null;
        seatsCountView = null;
        doorsNumView = null;
        carColorsView = null;
        engineTypeView = null;
        carStateView = null;
        ptsView = null;
        certificationView = null;
        sellersView = null;
        wheelTypeView = null;
        mileageView = null;
        yearsView = null;
        searchOrderView = null;
        publicationView = null;
        enginePowerView = null;
        engineVolView = null;
        gearTypesView = null;
        priceMinView = null;
        priceMaxView = null;
        onlyWithPhotoView = null;
        onlyCustomsView = null;
        onlyDealerHasCarView = null;
        btnSearchResults = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass, when contentView_ is already set by onCreateView, so
        // findViewById can resolve the widgets during the notification.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Any lookup yields null if its id is absent from the layout, which is why the two click
     * listeners are attached only when their buttons exist. init is called last, after every field
     * has been bound and both listeners set.
     */
    public void onViewChanged(HasViews hasViews) {
        flAddAdvert = hasViews.findViewById(ru.albenix.amru.R.id.fl_add_advert);
        btnAddAdvert = hasViews.findViewById(ru.albenix.amru.R.id.btnAddAdvert);
        scrollView = ((ScrollView) hasViews.findViewById(ru.albenix.amru.R.id.scrollView));
        tabLayout = ((TabLayout) hasViews.findViewById(ru.albenix.amru.R.id.tabLayout));
        modelView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.modelView));
        brandView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.brandView));
        regionView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.regionView));
        generationView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.generationView));
        bodyTypesView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.bodyTypesView));
        driveTypesView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.driveTypesView));
        seatsCountView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.seatsCountView));
        doorsNumView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.doorsNumView));
        carColorsView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.carColorsView));
        engineTypeView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.engineTypeView));
        carStateView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.carStateView));
        ptsView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.ptsView));
        certificationView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.certificationView));
        sellersView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.sellersView));
        wheelTypeView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.wheelTypeView));
        mileageView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.mileageView));
        yearsView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.yearsView));
        searchOrderView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.searchOrderView));
        publicationView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.publicationView));
        enginePowerView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.enginePowerView));
        engineVolView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.engineVolView));
        gearTypesView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.gearTypesView));
        priceMinView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.priceMinView));
        priceMaxView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.priceMaxView));
        onlyWithPhotoView = ((ParameterWithCheckBoxView) hasViews.findViewById(ru.albenix.amru.R.id.onlyWithPhotoView));
        onlyCustomsView = ((ParameterWithCheckBoxView) hasViews.findViewById(ru.albenix.amru.R.id.onlyCustomsView));
        onlyDealerHasCarView = ((ParameterWithCheckBoxView) hasViews.findViewById(ru.albenix.amru.R.id.onlyDealerHasCarView));
        btnSearchResults = ((ShowAdvertsButton) hasViews.findViewById(ru.albenix.amru.R.id.btnSearchResults));
        if (btnAddAdvert!= null) {
            btnAddAdvert.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFragment_.this.onBtnAddAdvertClick();
                }

            }
            );
        }
        if (btnSearchResults!= null) {
            btnSearchResults.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFragment_.this.onBtnSearchResultsClick();
                }

            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each field is overwritten only when its key is present; a missing key keeps the field's
        // current value, and a null Bundle skips injection entirely.
        if (args_!= null) {
            if (args_.containsKey(SELECTED_SELLER_ARG)) {
                selectedSeller = args_.getString(SELECTED_SELLER_ARG);
            }
            if (args_.containsKey(SERP_ACTUAL_QUERY_ARG)) {
                serpActualQuery = ((Query) args_.getSerializable(SERP_ACTUAL_QUERY_ARG));
            }
            if (args_.containsKey(FROM_USER_ARG)) {
                fromUser = args_.getBoolean(FROM_USER_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Only dictionaries, queryKey and advertsCount survive recreation;
        // restoreSavedInstanceState_ reads them back under these same string keys.
        bundle_.putSerializable("dictionaries", dictionaries);
        bundle_.putString("queryKey", queryKey);
        bundle_.putInt("advertsCount", advertsCount);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means a fresh start, so the fields keep their defaults. On restore, an
        // absent advertsCount key reads as 0 and absent object keys read as null.
        if (savedInstanceState!= null) {
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
            queryKey = savedInstanceState.getString("queryKey");
            advertsCount = savedInstanceState.getInt("advertsCount");
        }
    }

    /**
     * The superclass is called first, then the request code picks the matching handler. The Intent
     * is passed on whatever the resultCode, so handlers also receive cancelled results, where data
     * may be null. Codes with no case, such as 102, 122 or 123, get only the superclass call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104 :
                this.onResultGeneration(data);
                break;
            case 105 :
                this.onResultBodyTypes(data);
                break;
            case 103 :
                this.onResultModel(data);
                break;
            case 106 :
                this.onResultDriveTypes(data);
                break;
            case 107 :
                this.onResultSeatsCount(data);
                break;
            case 108 :
                this.onResultDoorsNum(data);
                break;
            case 109 :
                this.onResultCarColors(data);
                break;
            case 110 :
                this.onResultEngineType(data);
                break;
            case 111 :
                this.onResultCarStateView(data);
                break;
            case 112 :
                this.onResultPtsView(data);
                break;
            case 113 :
                this.onResultSellersView(data);
                break;
            case 114 :
                this.onResultWheelTypeView(data);
                break;
            case 115 :
                this.onResultMileageView(data);
                break;
            case 116 :
                this.onResultYearsView(data);
                break;
            case 117 :
                this.onResultSearchOrder(data);
                break;
            case 118 :
                this.onResultPublicationView(data);
                break;
            case 119 :
                this.onResultEngineVolView(data);
                break;
            case 120 :
                this.onResultEnginePowerView(data);
                break;
            case 121 :
                this.onResultGearTypesView(data);
                break;
            case 101 :
                this.onResultRegion(data);
                break;
            case 124 :
                this.onResultCertification(data);
                break;
        }
    }

    /**
     * Fluent builder: each setter stores one value in the inherited args Bundle and returns this,
     * and build attaches that Bundle to a new fragment. Example: builder().fromUser(true).build()
     * yields a fragment whose onCreate sets fromUser to true.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FilterFragment>
    {


        @Override
        public FilterFragment build() {
            // Creates the subclass rather than FilterFragment, so the argument injection, view
            // binding and result routing above all take effect.
            FilterFragment_ fragment_ = new FilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ selectedSeller(String selectedSeller) {
            args.putString(SELECTED_SELLER_ARG, selectedSeller);
            return this;
        }

        public FragmentBuilder_ serpActualQuery(Query serpActualQuery) {
            args.putSerializable(SERP_ACTUAL_QUERY_ARG, serpActualQuery);
            return this;
        }

        public FragmentBuilder_ fromUser(boolean fromUser) {
            args.putBoolean(FROM_USER_ARG, fromUser);
            return this;
        }

    }

}
