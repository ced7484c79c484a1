/*
 * Subclass of LastStepAdvertEditingFragment that binds its arguments, saved state and views.
 * onCreate registers this fragment on its own notifier, reads the advertOptions argument and
 * restores the saved query fields, all before the parent's onCreate. onCreateView keeps the root
 * view, and onViewCreated fires onViewChanged, which looks up every child view, attaches the click
 * handlers and finally calls init. onDestroyView drops the root and every view field.
 * onActivityResult sends two request codes to the parent's handlers, and FragmentBuilder_ creates
 * instances that carry advertOptions as an argument.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.AnyTouchButton;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class LastStepAdvertEditingFragment_
    extends LastStepAdvertEditingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * injectFragmentArguments_ and the builder use the literal "advertOptions" rather than this
     * constant, so the two must stay equal.
     */
    public final static String ADVERT_OPTIONS_ARG = "advertOptions";

    /**
     * Carries the one view-changed callback of this fragment; a fresh notifier per instance keeps
     * separate fragments from receiving each other's callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so advertOptions and the restored query fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups give null whenever no root view exists, so onViewChanged would then fill every
        // field with null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields point into the destroyed view; the next onViewCreated fills them again
        // through onViewChanged.
        contentView_ = null;
        tlpvProgress = null;
        scrollView = null;
        btnContinue = null;
        contactPersonView = null;
        regionView = null;
        inspectionPlaceView = null;
        phoneContactView = null;
        emailContactView = null;
        commentView = null;
        priceView = null;
        haggleView = null;
        descriptionView = null;
        countSymbolView = null;
        tvAverageCost = null;
        averageCostLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so views are bound and init is called only once the
        // parent has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LastStepAdvertEditingFragment_.FragmentBuilder_ builder() {
        return new LastStepAdvertEditingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_; a missing id gives null, and each cast assumes the
        // layout uses that widget type.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        btnContinue = ((AnyTouchButton) hasViews.findViewById(R.id.btnContinue));
        contactPersonView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.contactPersonView));
        regionView = ((ParameterView) hasViews.findViewById(R.id.regionView));
        inspectionPlaceView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.inspectionPlaceView));
        phoneContactView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.phoneContactView));
        emailContactView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.emailContactView));
        commentView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.commentView));
        priceView = ((ParameterViewWithEdit) hasViews.findViewById(R.id.priceView));
        haggleView = ((ParameterWithCheckBoxView) hasViews.findViewById(R.id.haggleView));
        descriptionView = ((EditText) hasViews.findViewById(R.id.descriptionView));
        countSymbolView = ((TextView) hasViews.findViewById(R.id.countSymbolView));
        tvAverageCost = ((TextView) hasViews.findViewById(R.id.tv_average_cost));
        averageCostLayout = hasViews.findViewById(R.id.averageCostLayout);
        {
            // The info icon may be absent from the layout; then no listener is set.
            View view = hasViews.findViewById(R.id.iv_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LastStepAdvertEditingFragment_.this.onInfoClick();
                    }

                });
            }
        }
        if (btnContinue!= null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LastStepAdvertEditingFragment_.this.onBtnContinueClick();
                }

            });
        }
        // Called last, when every view field and click listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key, advertOptions keeps whatever value it had before.
            if (args_.containsKey("advertOptions")) {
                advertOptions = ((AdvertOptions) args_.getSerializable("advertOptions"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Only these five fields survive recreation; queryKey lets addListenerIfPending find the
        // running update again.
        bundle_.putBoolean("queryRunsFromActivityResult", queryRunsFromActivityResult);
        bundle_.putBoolean("queryRuns", queryRuns);
        bundle_.putString("queryKey", queryKey);
        bundle_.putBoolean("isCheckedEmail", isCheckedEmail);
        bundle_.putBoolean("isValidEmail", isValidEmail);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // A null bundle means a fresh start and the fields keep their defaults; keys missing
            // from a bundle read as false, or null for queryKey.
            queryRunsFromActivityResult = savedInstanceState.getBoolean("queryRunsFromActivityResult");
            queryRuns = savedInstanceState.getBoolean("queryRuns");
            queryKey = savedInstanceState.getString("queryKey");
            isCheckedEmail = savedInstanceState.getBoolean("isCheckedEmail");
            isValidEmail = savedInstanceState.getBoolean("isValidEmail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 444 passes the result code to onAuthResult and 154 passes the returned
        // Intent to onResultRegion; any other code only reaches super.
        switch (requestCode) {
            case  444:
                onAuthResult((resultCode));
                break;
            case  154:
                onResultRegion((data));
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LastStepAdvertEditingFragment>
    {


        @Override
        public LastStepAdvertEditingFragment build() {
            // Builds the subclass so the binding above takes effect; the builder's args become the
            // fragment's arguments.
            LastStepAdvertEditingFragment_ fragment_ = new LastStepAdvertEditingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LastStepAdvertEditingFragment_.FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
            // Uses the key that injectFragmentArguments_ reads; the value travels through the
            // Bundle as a Serializable.
            args.putSerializable("advertOptions", advertOptions);
            return this;
        }

    }

}
