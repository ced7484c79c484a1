/*
 * Generated AndroidAnnotations subclass that wires arguments, saved state and views into
 * SubscriptionResultFragment. onCreate swaps in this instance's notifier, injects fragment
 * arguments, restores saved fields and only then calls the base onCreate. After the view is
 * created, the notifier calls onViewChanged, which binds the views, loads dictionaries and calls
 * init. onDestroyView drops every view reference. The nested builder packs subscription or
 * subscriptionId into the arguments that injection reads back.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.ui.widgets.ComparisonCountView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintView;

public final class SubscriptionResultFragment_
        extends SubscriptionResultFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder and injectFragmentArguments_; changing one side alone
     * breaks argument passing.
     */
    public static final String SUBSCRIPTION_ARG = "subscription";
    public static final String SUBSCRIPTION_ID_ARG = "subscriptionId";
    /**
     * Null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned so it can be put back after super.onCreate, keeping
        // this fragment's registration apart from other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so base code executed there already sees the injected
        // arguments and restored fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists or after it is destroyed, lookups yield null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached so findViewById, and with it onViewChanged, can resolve child views.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared after super.onDestroyView, so base teardown still has the views, while
        // afterwards the fragment keeps no references to the destroyed layout.
        super.onDestroyView();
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
        // Registers with whichever notifier onCreate swapped in, which is this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Saved state is applied after the arguments; they use different keys, so neither
        // overwrites the other.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to its widget type; an id missing from the layout leaves that field
        // null.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        listView = ((RecyclerView) hasViews.findViewById(R.id.listView));
        filterButton = ((FloatingActionButton) hasViews.findViewById(R.id.filterButton));
        ivBottomBarShadow = ((ImageView) hasViews.findViewById(R.id.iv_bottom_bar_shadow));
        ccvComparisonCount = ((ComparisonCountView) hasViews.findViewById(R.id.ccv_comparison_count));
        chvComparisonHint = ((ComparisonHintView) hasViews.findViewById(R.id.chv_comparison_hint));
        // Dictionaries are set up before init, and init does nothing until the subscription is
        // present.
        initDictionaries();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Missing keys leave the defaults, null subscription and id 0, which sends afterCreate
            // down the fetch path.
            if (args_.containsKey(SUBSCRIPTION_ARG)) {
                subscription = ((Subscription) args_.getSerializable(SUBSCRIPTION_ARG));
            }
            if (args_.containsKey(SUBSCRIPTION_ID_ARG)) {
                subscriptionId = args_.getInt(SUBSCRIPTION_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Keys must match restoreSavedInstanceState_; the subscription itself is not saved here
        // because the arguments carry it across recreation.
        bundle_.putSerializable("query", query);
        bundle_.putString("subscriptionTitle", subscriptionTitle);
        bundle_.putSerializable("alphaDealerInfo", alphaDealerInfo);
        bundle_.putSerializable("dictionaries", dictionaries);
        bundle_.putSerializable("sortItem", sortItem);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            query = ((Query) savedInstanceState.getSerializable("query"));
            subscriptionTitle = savedInstanceState.getString("subscriptionTitle");
            alphaDealerInfo = ((AlphaDealer) savedInstanceState.getSerializable("alphaDealerInfo"));
            dictionaries = ((Dictionaries) savedInstanceState.getSerializable("dictionaries"));
            sortItem = ((Item) savedInstanceState.getSerializable("sortItem"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 155 routes the sort screen's result to onResultSearchOrder, while any
            // other code is handled by super alone.
            case 155:
                onResultSearchOrder(data);
                break;
            default:
                break;
        }
    }

    /**
     * Fluent builder whose setters fill the same args bundle that build attaches.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SubscriptionResultFragment>
    {

        @Override
        public SubscriptionResultFragment build() {
            // Instantiates the generated subclass, since injection and view binding live only
            // there.
            SubscriptionResultFragment_ fragment_ = new SubscriptionResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under SUBSCRIPTION_ARG, the key injectFragmentArguments_ reads.
         */
        public FragmentBuilder_ subscription(Subscription subscription) {
            args.putSerializable(SUBSCRIPTION_ARG, subscription);
            return this;
        }

        /**
         * Used when only the id is known; afterCreate then loads the subscription from the server.
         */
        public FragmentBuilder_ subscriptionId(int subscriptionId) {
            args.putInt(SUBSCRIPTION_ID_ARG, subscriptionId);
            return this;
        }

    }

}
