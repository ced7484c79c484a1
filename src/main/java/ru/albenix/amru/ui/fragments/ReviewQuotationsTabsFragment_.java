/*
 * Fills ReviewQuotationsTabsFragment's quality and advert from the arguments, keeps currentTab and
 * totalQuotations across recreation, and binds viewPager and appBarLayout. During onCreate, init_
 * registers with this instance's notifier, injects the arguments and restores the saved integers,
 * all before the parent's onCreate. onViewCreated fires the notifier, whose onViewChanged looks
 * the two views up in contentView_ and then calls init(). onSaveInstanceState writes the two
 * integers under the same keys that restoreSavedInstanceState_ reads.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.ReviewQuality;

/**
 * Binds the views of ReviewQuotationsTabsFragment, then runs init(). Reads the fragment arguments
 * into fields. Saves and restores the instance state fields. Create it through builder().
 */
public final class ReviewQuotationsTabsFragment_
    extends ReviewQuotationsTabsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the quality value, used by both quality() and injectFragmentArguments_.
     */
    public final static String QUALITY_ARG = "quality";
    /**
     * Key for the advert value, used by both advert() and injectFragmentArguments_.
     */
    public final static String ADVERT_ARG = "advert";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ is attached to it,
        // and puts the previous one back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no view has been created, or once it has been destroyed.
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
        super.onDestroyView();
        contentView_ = null;
        // Drops references to the destroyed view hierarchy; onViewChanged reassigns them if the
        // view is recreated.
        viewPager = null;
        appBarLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Restores state after the arguments are injected; the two touch different fields, so
        // neither overwrites the other.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, after contentView_ has
        // been assigned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        // Runs with viewPager and appBarLayout already bound, and with currentTab and
        // totalQuotations already restored if there was saved state.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Absent keys leave the fields untouched; each stored value is cast back to the type
            // the builder put in.
            if (args_.containsKey(QUALITY_ARG)) {
                quality = ((ReviewQuality) args_.getSerializable(QUALITY_ARG));
            }
            if (args_.containsKey(ADVERT_ARG)) {
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These key strings must match those in restoreSavedInstanceState_, or the values come
        // back as 0.
        bundle_.putInt("currentTab", currentTab);
        bundle_.putInt("totalQuotations", totalQuotations);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt returns 0 for a missing key, so a bundle saved without these entries resets
            // both counters to 0.
            currentTab = savedInstanceState.getInt("currentTab");
            // For example, a fragment saved with totalQuotations 7 has that value back in the
            // field before super.onCreate runs.
            totalQuotations = savedInstanceState.getInt("totalQuotations");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReviewQuotationsTabsFragment>
    {


        @Override
        public ReviewQuotationsTabsFragment build() {
            ReviewQuotationsTabsFragment_ fragment_ = new ReviewQuotationsTabsFragment_();
            // The bundle collected by quality() and advert() becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ quality(ReviewQuality quality) {
            args.putSerializable(QUALITY_ARG, quality);
            return this;
        }

        public FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

    }

}
