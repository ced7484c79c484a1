/*
 * Fills GenerationActivity's extras and views before its own code uses them. onCreate copies
 * brand, model, generation and two strings from the intent, then runs GenerationActivity's
 * onCreate. It then sets the content view, which fires onViewChanged to bind four views and call
 * init(). IntentBuilder_ writes the five extras under the same keys that injectExtras_ reads.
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
import android.widget.ListView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.Generation;
import ru.albenix.amru.model.Model;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Sets activity_regions as the content view of GenerationActivity and binds its views, then runs
 * init(). Reads the intent extras into fields. Start it through intent(...).
 */
public final class GenerationActivity_
    extends GenerationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_. Renaming one side alone makes
     * that extra go unread.
     */
    public final static String BRAND_EXTRA = "brand";
    public final static String MODEL_EXTRA = "model";
    public final static String GENERATION_EXTRA = "generation";
    public final static String NAME_EXTRA_EXTRA = "nameExtra";
    public final static String ANALYTICS_FROM_SEARCH_EXTRA_EXTRA = "analyticsFromSearchExtra";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier becomes the current one, so registerOnViewChangedListener in
        // init_ attaches to it. The previous notifier is restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so GenerationActivity's onCreate already sees the values
        // from the intent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate. The override below fires onViewChanged, so init() runs only
        // after the extras are read and the superclass setup is done.
        setContentView(R.layout.activity_regions);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call re-runs onViewChanged, which means the views are bound again and init() runs
        // again.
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
        // Lookups use the current content. A missing id leaves that field null when init() is
        // called.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        init();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and then every field keeps its
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A key that is absent leaves its field unchanged. For example, brand keeps whatever
            // it held if brand() was never called on the builder.
            if (extras_.containsKey(BRAND_EXTRA)) {
                // Returns the Serializable the builder stored, cast without a check. A value of
                // another class under this key throws ClassCastException.
                this.brand = ((Brand) extras_.getSerializable(BRAND_EXTRA));
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                this.model = ((Model) extras_.getSerializable(MODEL_EXTRA));
            }
            if (extras_.containsKey(GENERATION_EXTRA)) {
                this.generation = ((Generation) extras_.getSerializable(GENERATION_EXTRA));
            }
            if (extras_.containsKey(NAME_EXTRA_EXTRA)) {
                // An extra put as null still counts as present, so the field becomes null.
                this.nameExtra = extras_.getString(NAME_EXTRA_EXTRA);
            }
            if (extras_.containsKey(ANALYTICS_FROM_SEARCH_EXTRA_EXTRA)) {
                this.analyticsFromSearchExtra = extras_.getString(ANALYTICS_FROM_SEARCH_EXTRA_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The new intent's extras overwrite only the keys it carries. Views are not rebound and
        // init() does not run again.
        injectExtras_();
    }

    /**
     * Chains the five extras onto an Intent for GenerationActivity_ and starts it from a context,
     * a platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GenerationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the Context for the Intent. The fragment itself is
            // kept only so that startForResult can route the result to it.
            super(fragment.getActivity(), GenerationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GenerationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context, so onActivityResult reaches whichever one started the screen.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A non-Activity context cannot get a result back, so requestCode is ignored here.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ brand(Brand brand) {
            // The cast picks the Serializable overload of extra. The strings below use the String
            // overload and are read back with getString.
            return super.extra(BRAND_EXTRA, ((Serializable) brand));
        }

        public IntentBuilder_ model(Model model) {
            return super.extra(MODEL_EXTRA, ((Serializable) model));
        }

        public IntentBuilder_ generation(Generation generation) {
            return super.extra(GENERATION_EXTRA, ((Serializable) generation));
        }

        public IntentBuilder_ nameExtra(String nameExtra) {
            return super.extra(NAME_EXTRA_EXTRA, nameExtra);
        }

        public IntentBuilder_ analyticsFromSearchExtra(String analyticsFromSearchExtra) {
            return super.extra(ANALYTICS_FROM_SEARCH_EXTRA_EXTRA, analyticsFromSearchExtra);
        }

    }

}
