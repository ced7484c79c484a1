/*
 * Prepares SubscriptionsFragment with its arguments, saved paging state, bound list views and
 * forwarded sign-in results. onCreate registers this instance with its own notifier, injects
 * confirmationHash and subscriptionId, and restores page and fullDownloaded, all before the
 * parent's onCreate. onCreateView keeps the parent's view or falls back to inflating
 * fragment_subscriptions. onViewCreated then fires onViewChanged, which binds the four views and
 * calls init() followed by checkConfirmation(). onSaveInstanceState writes page and fullDownloaded
 * for the next onCreate to read.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.ActionMessageView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Binds the views of SubscriptionsFragment (inflating fragment_subscriptions when the navigation
 * gives no view), then runs init(), checkConfirmation(). Reads the fragment arguments into fields.
 * Saves and restores the instance state fields. Routes activity results by request code. Create it
 * through builder().
 */
public final class SubscriptionsFragment_
    extends SubscriptionsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the confirmation hash, shared by confirmationHash() and injectFragmentArguments_.
     */
    public final static String CONFIRMATION_HASH_ARG = "confirmationHash";
    /**
     * Key for the integer subscription id, shared by subscriptionId() and
     * injectFragmentArguments_.
     */
    public final static String SUBSCRIPTION_ID_ARG = "subscriptionId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to the current notifier, so this one is installed for the
        // duration of onCreate and then swapped back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // No content view before onCreateView or after onDestroyView means every lookup in that
        // period yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return no view; the fragment then inflates its own layout so that
        // onViewChanged always has a hierarchy to search.
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the views of the destroyed hierarchy until onViewChanged binds new ones.
        listView = null;
        emptyLayout = null;
        tlpvProgress = null;
        swipeToRefresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs in onCreate before the parent's onCreate, so page and fullDownloaded hold their
        // saved values from the start.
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
        listView = ((RecyclerView) hasViews.findViewById(R.id.listView));
        emptyLayout = ((ActionMessageView) hasViews.findViewById(R.id.emptyLayout));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        swipeToRefresh = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeToRefresh));
        // Called once all four views are bound, and before checkConfirmation(), which therefore
        // runs after init() has finished.
        init();
        checkConfirmation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CONFIRMATION_HASH_ARG)) {
                confirmationHash = args_.getString(CONFIRMATION_HASH_ARG);
            }
            if (args_.containsKey(SUBSCRIPTION_ID_ARG)) {
                // Read with getInt, so the value must have been stored as an int, as
                // subscriptionId() does.
                subscriptionId = args_.getInt(SUBSCRIPTION_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Saved under keys that restoreSavedInstanceState_ reads back on recreation.
        bundle_.putInt("page", page);
        bundle_.putBoolean("fullDownloaded", fullDownloaded);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt and getBoolean return 0 and false for missing keys, so a bundle lacking them
            // resets paging to page 0 and not fully downloaded.
            page = savedInstanceState.getInt("page");
            fullDownloaded = savedInstanceState.getBoolean("fullDownloaded");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 221 is forwarded. onAuthResult receives just resultCode; the result
        // Intent is not passed on.
        switch (requestCode) {
            case 221:
                onAuthResult(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SubscriptionsFragment>
    {


        @Override
        public SubscriptionsFragment build() {
            SubscriptionsFragment_ fragment_ = new SubscriptionsFragment_();
            // The args bundle filled by confirmationHash() and subscriptionId() is attached for
            // onCreate to read.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ confirmationHash(String confirmationHash) {
            args.putString(CONFIRMATION_HASH_ARG, confirmationHash);
            return this;
        }

        public FragmentBuilder_ subscriptionId(int subscriptionId) {
            args.putInt(SUBSCRIPTION_ID_ARG, subscriptionId);
            return this;
        }

    }

}
