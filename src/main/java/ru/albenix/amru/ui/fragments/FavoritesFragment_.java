/*
 * Fits FavoritesFragment into the AndroidAnnotations view lifecycle and state saving. onCreate
 * registers the fragment with its own notifier and restores clickedAdvert from saved state.
 * onCreateView keeps the root, or inflates the fallback layout, and onViewCreated fires the
 * notifier so onViewChanged binds six views and runs the three setup calls. onSaveInstanceState
 * writes clickedAdvert back, and onActivityResult dispatches results to the base handlers.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;

/**
 * Binds the views of FavoritesFragment (inflating fragment_favorites when the navigation gives no
 * view), then runs init(), prepareCountView(), initRoomManager(). Saves and restores the instance
 * state fields. Routes activity results by request code. Create it through builder().
 */
public final class FavoritesFragment_
    extends FavoritesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands on this instance's notifier because it is current until
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the view's lifetime.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false, since the fragment manager adds the returned view
            // to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_favorites, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each bound view is cleared with the root and bound again on the next view.
        listView = null;
        noFavoritesLayout = null;
        ccvComparisonCount = null;
        tlpvProgress = null;
        generalLayout = null;
        chvComparisonHint = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // clickedAdvert is restored before super.onCreate, so the base class's onCreate already
        // sees it.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        noFavoritesLayout = ((ActionMessageView) hasViews.findViewById(R.id.noFavoritesLayout));
        ccvComparisonCount = ((ComparisonCountView) hasViews.findViewById(R.id.ccv_comparison_count));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        generalLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.generalLayout));
        chvComparisonHint = ((ComparisonHintView) hasViews.findViewById(R.id.chv_comparison_hint));
        // The three calls run in this order after every lookup, each time a view is created.
        init();
        prepareCountView();
        initRoomManager();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Written under the key that restoreSavedInstanceState_ reads; the two strings must match.
        bundle_.putSerializable("clickedAdvert", clickedAdvert);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first start passes null, leaving clickedAdvert at its default.
        if (savedInstanceState != null) {
            clickedAdvert = ((Advert) savedInstanceState.getSerializable("clickedAdvert"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 220 hands the result data to onAddNoteResult and 525 hands the result code
        // to onAuthResult, whatever the result code; other codes stop after the super call.
        switch (requestCode) {
            case 220:
                onAddNoteResult(data);
                break;
            case 525:
                onAuthResult(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FavoritesFragment>
    {


        @Override
        public FavoritesFragment build() {
            FavoritesFragment_ fragment_ = new FavoritesFragment_();
            // The builder has no setters of its own; build() gives its bundle to the fragment as
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
