/*
 * Adds to the standalone quotation screen the same argument injection, state saving and view
 * lookup as the base list, running in the order onCreate, onCreateView, onViewCreated,
 * onViewChanged, init. It has no layout fallback of its own, because the view comes from the
 * superclass chain, whose navigation names the list layout. Its builder fills in advert, quality
 * and type, and build returns this class so that the wiring is active.
 */
package ru.albenix.amru.ui.fragments;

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
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.model.ReviewQuotation;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class ReviewQuotationsStandaloneFragment_
    extends ReviewQuotationsStandaloneFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * You should use the builder to start this fragment
     * 
     */
    public ReviewQuotationsStandaloneFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run, then put back.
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
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes only from the superclass, and findViewById then searches within it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Views are dropped after super.onDestroyView, which also clears the list adapter, so the
        // next view starts fresh.
        super.onDestroyView();
        contentView_ = null;
        quotationsList = null;
        tlpvProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields from the arguments and the saved state are ready before super.onCreate runs and
        // before anything reads quality or totalQuotations.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs init while still inside
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReviewQuotationsStandaloneFragment_.FragmentBuilder_ builder() {
        return new ReviewQuotationsStandaloneFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the layout that the navigation inflates, because init uses these
        // fields directly.
        quotationsList = ((RecyclerView) hasViews.findViewById(R.id.quotationsList));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves its field untouched, so an absent type means the unfiltered
            // list.
            if (args_.containsKey("advert")) {
                advert = ((Advert) args_.getSerializable("advert"));
            }
            if (args_.containsKey("quality")) {
                quality = ((ReviewQuality) args_.getSerializable("quality"));
            }
            if (args_.containsKey("type")) {
                type = args_.getString("type");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // totalQuotations is saved so the rebuilt toolbar can show the count subtitle at once.
        outState.putString("queryKey", queryKey);
        outState.putBoolean("queryRuns", queryRuns);
        outState.putInt("currentPage", currentPage);
        outState.putInt("quotationsCount", quotationsCount);
        outState.putInt("totalQuotations", totalQuotations);
        outState.putSerializable("quotations", quotations);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle and quotations stays null, so init requests the
        // first page.
        if (savedInstanceState!= null) {
            queryKey = savedInstanceState.getString("queryKey");
            queryRuns = savedInstanceState.getBoolean("queryRuns");
            currentPage = savedInstanceState.getInt("currentPage");
            quotationsCount = savedInstanceState.getInt("quotationsCount");
            totalQuotations = savedInstanceState.getInt("totalQuotations");
            quotations = ((ArrayList<ReviewQuotation> ) savedInstanceState.getSerializable("quotations"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReviewQuotationsStandaloneFragment_.FragmentBuilder_, ReviewQuotationsStandaloneFragment>
    {


        @Override
        public ReviewQuotationsStandaloneFragment build() {
            // Arguments are set before the fragment is attached, as Android fragment arguments
            // require.
            ReviewQuotationsStandaloneFragment_ fragment_ = new ReviewQuotationsStandaloneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReviewQuotationsStandaloneFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable("advert", advert);
            return this;
        }

        public ReviewQuotationsStandaloneFragment_.FragmentBuilder_ quality(ReviewQuality quality) {
            args.putSerializable("quality", quality);
            return this;
        }

        /**
         * Leaving this uncalled leaves type null, which gives the unfiltered list.
         */
        public ReviewQuotationsStandaloneFragment_.FragmentBuilder_ type(String type) {
            args.putString("type", type);
            return this;
        }

    }

    /**
     * Same strings as the bundle keys used by the builder and by injectFragmentArguments_.
     */
    public static final String ADVERT_ARG = "advert";

    public static final String QUALITY_ARG = "quality";

    public static final String TYPE_ARG = "type";

}
