/*
 * Completes DealerAdvertsFragment at run time. In onCreate it reads the alphaDealer argument and
 * restores advertList and currentSearchType before the parent's onCreate runs. Once the view is
 * created it binds the four views and then calls init and prepareCountView. It also saves those
 * two fields and clears the view references in onDestroyView. FragmentBuilder_ creates this
 * subclass with the dealer stored under ALPHA_DEALER_ARG.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;

public final class DealerAdvertsFragment_ extends DealerAdvertsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ALPHA_DEALER_ARG = "alphaDealer";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only while init_ registers this listener, and
        // the previous one is put back afterwards, so the registration goes to
        // onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so advertList and currentSearchType are already restored when the
        // parent sets isRestoreState.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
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
        contentView_ = null;
        // Also clears the inherited progress view, so no field keeps the old view tree alive.
        tlpvProgress = null;
        dealerListView = null;
        ccvComparisonCount = null;
        chvComparisonHint = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        dealerListView = ((RecyclerView) hasViews.findViewById(R.id.dealerListView));
        ccvComparisonCount = ((ComparisonCountView) hasViews.findViewById(R.id.ccv_comparison_count));
        chvComparisonHint = ((ComparisonHintView) hasViews.findViewById(R.id.chv_comparison_hint));
        // init and prepareCountView run only after all four views are bound, because both use
        // them.
        init();
        prepareCountView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ALPHA_DEALER_ARG)) {
                // Set only when the key is present; otherwise alphaDealer keeps its current value.
                alphaDealer = ((AlphaDealer) args_.getSerializable(ALPHA_DEALER_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These keys must match the ones read in restoreSavedInstanceState_.
        bundle_.putSerializable("advertList", advertList);
        bundle_.putSerializable("currentSearchType", currentSearchType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without these keys sets the fields to null, which replaces their initial
            // values.
            advertList = ((ArrayList<Advert> ) savedInstanceState.getSerializable("advertList"));
            currentSearchType = ((DisplaySearchType) savedInstanceState.getSerializable("currentSearchType"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DealerAdvertsFragment>
    {


        @Override
        public DealerAdvertsFragment build() {
            // Builds this subclass so that the argument injection and view binding above take
            // part.
            DealerAdvertsFragment_ fragment_ = new DealerAdvertsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ alphaDealer(AlphaDealer alphaDealer) {
            args.putSerializable(ALPHA_DEALER_ARG, alphaDealer);
            return this;
        }

    }

}
