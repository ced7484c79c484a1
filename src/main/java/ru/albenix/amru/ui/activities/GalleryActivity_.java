/*
 * Fills GalleryActivity's extras and views before its own code runs. onCreate copies the intent
 * extras into currentPosition and photoPathList, lets GalleryActivity's onCreate run, then sets
 * activity_gallery. That triggers onViewChanged, which looks up three views and calls afterViews.
 * IntentBuilder_ writes the extra keys that injectExtras_ reads.
 */
package ru.albenix.amru.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.HackyViewPager;

/**
 * Full-screen gallery: reads the photo list and start position from the intent, then
 * binds the views and runs afterViews.
 */
public final class GalleryActivity_
    extends GalleryActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CURRENT_POSITION_EXTRA = "currentPosition";
    public final static String PHOTO_PATH_LIST_EXTRA = "photoPathList";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one, so the registration
        // inside init_ attaches to it. The replaced notifier is put back once the superclass
        // onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras are already in the fields when
        // GalleryActivity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate. Through the override below it fires onViewChanged, so
        // afterViews runs only after the superclass setup.
        setContentView(R.layout.activity_gallery);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Full screen is requested on the window before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call, not just the first, re-runs onViewChanged. The views are looked up again and
        // afterViews runs again.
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
        // A layout lacking one of these ids leaves that field null when afterViews runs.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        viewPager = ((HackyViewPager) hasViews.findViewById(R.id.viewPager));
        numberPhotoView = ((TextView) hasViews.findViewById(R.id.numberPhotoView));
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // getExtras is null for an intent without extras. Only keys that are present overwrite
            // a field, so a missing key keeps the earlier value.
            if (extras_.containsKey(CURRENT_POSITION_EXTRA)) {
                this.currentPosition = extras_.getInt(CURRENT_POSITION_EXTRA);
            }
            if (extras_.containsKey(PHOTO_PATH_LIST_EXTRA)) {
                this.photoPathList = ((ArrayList<String>) extras_.getSerializable(PHOTO_PATH_LIST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the new intent's extras. Values from the old intent remain unless the new one
        // carries the key. The views are not rebound here, and afterViews is not run again.
        injectExtras_();
    }

    /**
     * Chains extras onto an Intent for GalleryActivity_. It keeps the starting fragment, if any,
     * so that a result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GalleryActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), GalleryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GalleryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // dropped and the screen is simply started.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ currentPosition(int currentPosition) {
            return super.extra(CURRENT_POSITION_EXTRA, currentPosition);
        }

        public IntentBuilder_ photoPathList(ArrayList<String> photoPathList) {
            // The cast selects the Serializable overload of extra, which matches the
            // getSerializable read in injectExtras_.
            return super.extra(PHOTO_PATH_LIST_EXTRA, ((Serializable) photoPathList));
        }

    }

}
