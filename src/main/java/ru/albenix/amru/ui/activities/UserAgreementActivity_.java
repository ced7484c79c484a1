/*
 * Wraps UserAgreementActivity so that its type comes from the launching intent and its four views
 * are bound before afterViews runs. onCreate makes this instance's notifier the current one,
 * registers as its listener and reads the type extra. It then runs UserAgreementActivity.onCreate
 * and sets the layout last; the setContentView override triggers onViewChanged. The builder's type
 * method and injectExtras_ share TYPE_EXTRA, and setIntent reads the extra again whenever a new
 * intent is set.
 */
package ru.albenix.amru.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Sets activity_user_agreement as the content view of UserAgreementActivity and binds its views,
 * then runs afterViews(). Reads the intent extras into fields. Start it through intent(...).
 */
public final class UserAgreementActivity_
    extends UserAgreementActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the builder's type method writes the value and injectExtras_ reads it back.
     */
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // type is read before super.onCreate, so the parent's onCreate already has it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because this comes after super.onCreate, afterViews runs at the end of onCreate with all
        // four views set.
        setContentView(R.layout.activity_user_agreement);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        webContent = ((WebView) hasViews.findViewById(R.id.webContent));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        // Called last, so afterViews can use all four views. A view missing from the layout is
        // null here, and a view of another class fails the cast.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // With no extras or no such key, type keeps its current value; after setIntent this
            // means the old intent's type stays in place.
            if (extras_.containsKey(TYPE_EXTRA)) {
                // The builder's type method stores this value as a Serializable; a value of
                // another class under this key fails the cast.
                this.type = ((UserAgreementTypes) extras_.getSerializable(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed; the views are not rebound and afterViews does not run
        // again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserAgreementActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserAgreementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserAgreementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context; a plain context starts the screen without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ type(UserAgreementTypes type) {
            // Stores the value as a Serializable extra under TYPE_EXTRA and returns the builder
            // for chaining.
            return super.extra(TYPE_EXTRA, ((Serializable) type));
        }

    }

}
