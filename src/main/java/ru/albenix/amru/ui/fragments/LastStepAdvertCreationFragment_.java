/*
 * Is the concrete fragment that the builder creates, and wires arguments, saved state, views and
 * clicks into fields and hooks declared in the parent classes. onCreate registers this fragment
 * with its own notifier, injects advertOptions, restores the saved flags and only then runs the
 * parent onCreate. onViewCreated fires the notifier, and onViewChanged then looks up every view,
 * attaches click handlers and calls init(). onDestroyView drops the view references, and
 * onActivityResult routes results by request code.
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

import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.ui.widgets.AnyTouchButton;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class LastStepAdvertCreationFragment_
        extends LastStepAdvertCreationFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by FragmentBuilder_.advertOptions and injectFragmentArguments_.
     */
    public final static String ADVERT_OPTIONS_ARG = "advertOptions";

    /**
     * Root view returned from onCreateView. It is null before the view is created and after
     * onDestroyView, so findViewById returns null then.
     */
    private View contentView_;

    /**
     * A per-instance notifier, so onViewChanged runs only for this fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier so the registration in init_ goes to this
        // fragment's notifier. The previous one is put back afterwards. init_ runs before
        // super.onCreate because the parent onCreate reads advertOptions, which would otherwise
        // still be null.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls every bound view after the view is destroyed, so a fragment kept on the back stack
        // does not hold the old view hierarchy. onViewChanged binds them again on the next view
        // creation.
        super.onDestroyView();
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
        // Must run while this fragment's notifier is the current one, which holds only inside
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Restoring runs after argument injection and does not touch advertOptions, which always
        // comes from the arguments.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has run.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through this fragment's findViewById, so a view missing from the
        // layout leaves its field null.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(ru.albenix.amru.R.id.tlpv_progress));
        scrollView = ((ScrollView) hasViews.findViewById(ru.albenix.amru.R.id.scrollView));
        btnContinue = ((AnyTouchButton) hasViews.findViewById(ru.albenix.amru.R.id.btnContinue));
        contactPersonView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.contactPersonView));
        regionView = ((ParameterView) hasViews.findViewById(ru.albenix.amru.R.id.regionView));
        inspectionPlaceView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.inspectionPlaceView));
        phoneContactView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.phoneContactView));
        emailContactView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.emailContactView));
        commentView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.commentView));
        priceView = ((ParameterViewWithEdit) hasViews.findViewById(ru.albenix.amru.R.id.priceView));
        haggleView = ((ParameterWithCheckBoxView) hasViews.findViewById(ru.albenix.amru.R.id.haggleView));
        descriptionView = ((EditText) hasViews.findViewById(ru.albenix.amru.R.id.descriptionView));
        countSymbolView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.countSymbolView));
        tvAverageCost = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_average_cost));
        averageCostLayout = hasViews.findViewById(ru.albenix.amru.R.id.averageCostLayout);
        {
            // This view has no field and only gets a click handler. The null check skips it when
            // the layout lacks it.
            View view = hasViews.findViewById(ru.albenix.amru.R.id.iv_info);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LastStepAdvertCreationFragment_.this.onInfoClick();
                    }

                }
                );
            }
        }
        // A click on the continue button goes to onBtnContinueClick.
        if (btnContinue!= null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LastStepAdvertCreationFragment_.this.onBtnContinueClick();
                }

            }
            );
        }
        // Runs after all view fields are assigned, so init() can rely on them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADVERT_OPTIONS_ARG)) {
                // Assigned only when the key is present; otherwise advertOptions keeps whatever
                // value it already had.
                advertOptions = ((AdvertOptions) args_.getSerializable(ADVERT_OPTIONS_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These keys must match the ones read in restoreSavedInstanceState_.
        bundle_.putBoolean("queryRunsFromActivityResult", queryRunsFromActivityResult);
        bundle_.putBoolean("queryRuns", queryRuns);
        bundle_.putString("queryKey", queryKey);
        bundle_.putBoolean("isCheckedEmail", isCheckedEmail);
        bundle_.putBoolean("isValidEmail", isValidEmail);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle and the fields keep their defaults. Missing
        // boolean keys read as false, and a missing queryKey reads as null.
        if (savedInstanceState!= null) {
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
        // Only two request codes are handled, each after the parent's handling: 154 passes the
        // data intent to onResultRegion, and 444 passes only the result code to onAuthResult. Any
        // other code is ignored.
        switch (requestCode) {
            default:
                break;
            case 154:
                onResultRegion(data);
                break;
            case 444:
                onAuthResult(resultCode);
                break;
        }
    }

    /**
     * Collects the arguments for a new fragment. Its only setter stores advertOptions under
     * ADVERT_OPTIONS_ARG.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LastStepAdvertCreationFragment>
    {


        @Override
        public LastStepAdvertCreationFragment build() {
            LastStepAdvertCreationFragment_ fragment_ = new LastStepAdvertCreationFragment_();
            // The collected bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advertOptions(AdvertOptions advertOptions) {
            // Stores the options as a Serializable, and injectFragmentArguments_ casts them back
            // to AdvertOptions.
            args.putSerializable(ADVERT_OPTIONS_ARG, advertOptions);
            return this;
        }

    }

}
