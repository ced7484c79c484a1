/*
 * Fits FavoritePagerFragment into the AndroidAnnotations view lifecycle. onCreate registers the
 * fragment with its own notifier and copies subscriptionId and confirmationHash from the arguments
 * into base fields. onViewCreated fires the notifier, and onViewChanged binds the tab layout, app
 * bar and pager from the root kept by onCreateView before calling init(). onDestroyView clears the
 * root and those three views.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Binds the views of FavoritePagerFragment, then runs init(). Reads the fragment arguments into
 * fields. Create it through builder().
 */
public final class FavoritePagerFragment_
    extends FavoritePagerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys used by both the builder and injectFragmentArguments_.
     */
    public final static String SUBSCRIPTION_ID_ARG = "subscriptionId";
    public final static String CONFIRMATION_HASH_ARG = "confirmationHash";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier around init_ is what makes registration land on this
        // instance's notifier; the previous one is restored after super.onCreate.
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
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the root; onViewChanged binds them again for the next view.
        tabLayout = null;
        appBarLayout = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the base class sees the arguments from its own onCreate
        // on.
        injectFragmentArguments_();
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
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        // init() runs with all three views bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the containsKey check, a missing subscriptionId would read as 0 and
            // overwrite the field; with it, the base class's starting value stays.
            if (args_.containsKey(SUBSCRIPTION_ID_ARG)) {
                subscriptionId = args_.getInt(SUBSCRIPTION_ID_ARG);
            }
            if (args_.containsKey(CONFIRMATION_HASH_ARG)) {
                confirmationHash = args_.getString(CONFIRMATION_HASH_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FavoritePagerFragment>
    {


        @Override
        public FavoritePagerFragment build() {
            FavoritePagerFragment_ fragment_ = new FavoritePagerFragment_();
            // The builder's bundle becomes the arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining.
         */
        public FragmentBuilder_ subscriptionId(int subscriptionId) {
            args.putInt(SUBSCRIPTION_ID_ARG, subscriptionId);
            return this;
        }

        public FragmentBuilder_ confirmationHash(String confirmationHash) {
            args.putString(CONFIRMATION_HASH_ARG, confirmationHash);
            return this;
        }

    }

}
