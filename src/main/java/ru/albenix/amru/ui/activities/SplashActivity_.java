/*
 * Wraps SplashActivity so its layout view and saved flags are in place without code in the parent
 * class. onCreate first makes this instance's notifier the current one, registers this activity as
 * its listener and restores three flags. It then runs SplashActivity.onCreate, and only afterwards
 * sets the layout; each setContentView overload fires onViewChanged, which looks up lvLogo.
 * onSaveInstanceState and restoreSavedInstanceState_ share the same three keys, and IntentBuilder_
 * starts the screen from a context or from either kind of fragment.
 */
package ru.albenix.amru.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.LogoView;

/**
 * Sets activity_splash as the content view, binds lvLogo and keeps the request and
 * animation flags across recreation.
 */
public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; the setContentView overloads fire it, and it calls back the
     * listeners registered while it was current, here this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one during init_ and super.onCreate, so
        // registerOnViewChangedListener attaches to it; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so SplashActivity.onCreate already sees the restored flags.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, and the override below then binds lvLogo, so lvLogo is still
        // unset while SplashActivity.onCreate runs.
        setContentView(R.layout.activity_splash);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Activity.findViewById is generic from API 26; this non-generic override is what implements
     * HasViews.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the view under this id in activity_splash is not a LogoView, the cast throws
        // ClassCastException.
        lvLogo = ((LogoView) hasViews.findViewById(R.id.lvLogo));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These keys must match the ones restoreSavedInstanceState_ reads.
        bundle_.putBoolean("queryRuns", queryRuns);
        bundle_.putBoolean("isAnimationEnded", isAnimationEnded);
        bundle_.putBoolean("isDataReceived", isDataReceived);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on a first launch, so the flags keep the values SplashActivity gives
        // them; a missing key reads as false.
        if (savedInstanceState != null) {
            queryRuns = savedInstanceState.getBoolean("queryRuns");
            isAnimationEnded = savedInstanceState.getBoolean("isAnimationEnded");
            isDataReceived = savedInstanceState.getBoolean("isDataReceived");
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context that builds the intent, while the
            // fragment is kept to receive the result.
            super(fragment.getActivity(), SplashActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context; in the fragment branches the fragment itself gets onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an activity cannot receive a result, so requestCode is
                // dropped and the screen is only started.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
