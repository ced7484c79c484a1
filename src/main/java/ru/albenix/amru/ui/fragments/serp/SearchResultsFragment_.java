/*
 * Wires up the annotations of SearchResultsFragment with AndroidAnnotations: view binding, the
 * filter click, the subscribe options item, saved instance state and a builder. onCreate installs
 * this fragment's own OnViewChangedNotifier while init_ registers the listener and restores saved
 * fields, then puts the previous notifier back. onViewCreated later fires onViewChanged, which
 * binds the views and then calls initDictionaries, init and prepareFAB in that order.
 * onDestroyView clears every bound view so none outlives its layout.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;

public final class SearchResultsFragment_
    extends SearchResultsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is restored after super.onCreate, so the registration done in
        // init_ lands only in this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Saved fields are restored before super.onCreate, so the base class already sees the
        // restored query and dictionaries.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup in
        // onViewChanged would then yield null.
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
        // Clearing the layout and view fields keeps the fragment from holding on to the destroyed
        // view hierarchy.
        contentView_ = null;
        tlpvProgress = null;
        appBarLayout = null;
        listView = null;
        filterButton = null;
        ivBottomBarShadow = null;
        ccvComparisonCount = null;
        chvComparisonHint = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the base class has set up the view, so the bindings below see the
        // finished layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks the id; only filterButton is checked before
        // use.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        listView = ((RecyclerView) hasViews.findViewById(R.id.listView));
        filterButton = ((FloatingActionButton) hasViews.findViewById(R.id.filterButton));
        ivBottomBarShadow = ((ImageView) hasViews.findViewById(R.id.iv_bottom_bar_shadow));
        ccvComparisonCount = ((ComparisonCountView) hasViews.findViewById(R.id.ccv_comparison_count));
        chvComparisonHint = ((ComparisonHintView) hasViews.findViewById(R.id.chv_comparison_hint));
        if (filterButton != null) {
            filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchResultsFragment_.this.onFilterBtnClick();
                }

            });
        }
        // The order matters: init reads sellers from the dictionaries, and prepareFAB needs
        // filterButton bound.
        initDictionaries();
        init();
        prepareFAB();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the subscribe item and passes every other item to the base class.
        if (item.getItemId() == R.id.subscribeMenuItem) {
            subscribeMenuItemClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putSerializable("query", query);
        outState.putString("subscriptionTitle", subscriptionTitle);
        outState.putSerializable("alphaDealerInfo", alphaDealerInfo);
        outState.putSerializable("dictionaries", dictionaries);
        outState.putBoolean("fabShowedOnce", fabShowedOnce);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            query = ((Query) savedInstanceState.getSerializable("query"));
            subscriptionTitle = savedInstanceState.getString("subscriptionTitle");
            alphaDealerInfo = ((AlphaDealer) savedInstanceState.getSerializable("alphaDealerInfo"));
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
            // A missing key reads as false, so the FAB animation would play again.
            fabShowedOnce = savedInstanceState.getBoolean("fabShowedOnce");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 155 is routed to the sort-order handler; any other code gets just
            // the base handling.
            case 155:
                onResultSearchOrder(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchResultsFragment>
    {


        @Override
        public SearchResultsFragment build() {
            // Builds this subclass, not the base class, so the annotation wiring takes effect, and
            // attaches the arguments gathered by the builder.
            SearchResultsFragment_ fragment_ = new SearchResultsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
