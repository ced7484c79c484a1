/*
 * Adds the AndroidAnnotations wiring that the list fragment depends on. onCreate reads the
 * fragment arguments and the saved state into fields. Views are looked up by id once the view
 * exists, and then init runs. onCreate installs this instance's OnViewChangedNotifier around
 * super.onCreate, and onViewCreated fires it, which leads to onViewChanged. A nested builder
 * stores advert, quality and type in the arguments bundle under the keys that
 * injectFragmentArguments_ reads.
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

public final class ReviewQuotationsFragment_
    extends ReviewQuotationsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * You should use the builder to start this fragment
     * 
     */
    public ReviewQuotationsFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone after super.onCreate, so this notifier is current only while this
        // fragment is being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the list layout is inflated here; passing false
        // leaves attaching the view to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_review_quotations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared after the superclass runs, so no view outlives its own view
        // lifecycle.
        super.onDestroyView();
        contentView_ = null;
        quotationsList = null;
        tlpvProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before saved state is restored, and both happen before
        // super.onCreate, so the fields are set before any superclass creation code runs.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so init runs inside onViewCreated, before onStart checks
        // isRequestedInViewCreation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReviewQuotationsFragment_.FragmentBuilder_ builder() {
        return new ReviewQuotationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        quotationsList = ((RecyclerView) hasViews.findViewById(R.id.quotationsList));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        // init must run after both lookups, because it uses quotationsList and tlpvProgress at
        // once.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the bundle overwrite fields; with no type key, type stays null and
        // the list is unfiltered.
        if (args_!= null) {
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
        // Each key written here must match the key read in restoreSavedInstanceState_, or the
        // value is lost on recreation.
        outState.putString("queryKey", queryKey);
        outState.putBoolean("queryRuns", queryRuns);
        outState.putInt("currentPage", currentPage);
        outState.putInt("quotationsCount", quotationsCount);
        outState.putInt("totalQuotations", totalQuotations);
        outState.putSerializable("quotations", quotations);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            queryKey = savedInstanceState.getString("queryKey");
            queryRuns = savedInstanceState.getBoolean("queryRuns");
            currentPage = savedInstanceState.getInt("currentPage");
            quotationsCount = savedInstanceState.getInt("quotationsCount");
            totalQuotations = savedInstanceState.getInt("totalQuotations");
            // A null bundle means first creation, so the fields keep their initial values,
            // including the null list that makes init load the first page.
            quotations = ((ArrayList<ReviewQuotation> ) savedInstanceState.getSerializable("quotations"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReviewQuotationsFragment_.FragmentBuilder_, ReviewQuotationsFragment>
    {


        @Override
        public ReviewQuotationsFragment build() {
            // Returns this subclass, so the argument, state and view wiring above is active for
            // the built fragment.
            ReviewQuotationsFragment_ fragment_ = new ReviewQuotationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReviewQuotationsFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable("advert", advert);
            return this;
        }

        public ReviewQuotationsFragment_.FragmentBuilder_ quality(ReviewQuality quality) {
            args.putSerializable("quality", quality);
            return this;
        }

        public ReviewQuotationsFragment_.FragmentBuilder_ type(String type) {
            args.putString("type", type);
            return this;
        }

    }

    /**
     * These values equal the bundle keys used by the builder and by injectFragmentArguments_.
     */
    public static final String ADVERT_ARG = "advert";

    public static final String QUALITY_ARG = "quality";

    public static final String TYPE_ARG = "type";

}
