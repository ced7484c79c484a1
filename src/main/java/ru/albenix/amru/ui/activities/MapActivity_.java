/*
 * Extends MapActivity so that its fields are filled before its own code runs. The launch intent's
 * extras and the saved geoLocation are copied in before the base onCreate. Setting the layout then
 * fires this instance's notifier, so onViewChanged looks up the views, wires the phone button and
 * calls afterViews. A later setContentView repeats the view binding, and a later setIntent repeats
 * the extras read. The nested IntentBuilder_ writes extras under the same key constants that
 * injectExtras_ reads, and chooses whether a fragment, an activity or a plain context starts the
 * screen.
 */
package ru.albenix.amru.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.GeoLocation;
import ru.albenix.amru.model.Statistic;

/**
 * Sets activity_map as the content view of MapActivity and binds its views and click handlers,
 * then runs afterViews(). Reads the intent extras into fields. Saves and restores the instance
 * state fields. Start it through intent(...).
 */
public final class MapActivity_
    extends MapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is used both by IntentBuilder_ to write an extra and by injectExtras_ to read it,
     * so the two sides always agree on the name.
     */
    public final static String ADVERT_EXTRA = "advert";
    public final static String STATISTIC_CLICK_PHONE_EXTRA = "statisticClickPhone";
    public final static String IS_FROM_MESSAGES_EXTRA = "isFromMessages";
    /**
     * Owned by this instance. It is the static current notifier during onCreate, so listeners
     * registered then attach to it, and every setContentView variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current for init_ and the base onCreate, and keeps the
        // old one to put back afterwards. Without the swap, the registration in init_ would attach
        // to whichever notifier happened to be current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and the restored geoLocation are already in
        // their fields when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that later registrations by other components do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone and fires onViewChanged. Views are therefore bound, and
        // afterViews runs, only once the base onCreate has returned.
        setContentView(R.layout.activity_map);
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to the notifier installed in onCreate, which is why init_ must run between the
        // two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is in place, so findViewById in onViewChanged can see it.
        // Every call rebinds the fields and runs afterViews again.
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

    /**
     * The Context overload starts from that context. The Fragment overloads let startForResult
     * return the result to that fragment.
     */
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
        // findViewById returns null for an id absent from the current layout, so any of these
        // fields can be null if another layout was set.
        nameSellerView = ((TextView) hasViews.findViewById(R.id.nameSellerView));
        addressSellerView = ((TextView) hasViews.findViewById(R.id.addressSellerView));
        ivBack = ((ImageView) hasViews.findViewById(R.id.ivBack));
        showPhoneBtn = ((Button) hasViews.findViewById(R.id.showPhoneBtn));
        generalLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.generalLayout));
        phonesContainer = ((LinearLayout) hasViews.findViewById(R.id.phonesContainer));
        // Only the button is guarded because it is dereferenced here. A missing button leaves
        // phoneClick unwired instead of throwing.
        if (showPhoneBtn != null) {
            showPhoneBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_.this.phoneClick();
                }

            }
            );
        }
        // Called after every field above is assigned, so afterViews sees the bound views, or nulls
        // for absent ids.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras. In that case every field keeps
        // its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A field is set only when its key is present, so an absent key leaves the prior value
            // instead of clearing it. A value of another type under this key makes the cast throw
            // ClassCastException.
            if (extras_.containsKey(ADVERT_EXTRA)) {
                this.advert = ((Advert) extras_.getSerializable(ADVERT_EXTRA));
            }
            if (extras_.containsKey(STATISTIC_CLICK_PHONE_EXTRA)) {
                this.statisticClickPhone = ((Statistic) extras_.getSerializable(STATISTIC_CLICK_PHONE_EXTRA));
            }
            if (extras_.containsKey(IS_FROM_MESSAGES_EXTRA)) {
                // getBoolean is reached only if the key exists, so a missing extra keeps
                // isFromMessages at its current value rather than forcing false.
                this.isFromMessages = extras_.getBoolean(IS_FROM_MESSAGES_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the replacement intent. Views are
        // not rebound, afterViews does not re-run, and keys missing from the new intent leave the
        // old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        // The base state is saved first. geoLocation is stored under the key that
        // restoreSavedInstanceState_ reads, and a null value comes back as null.
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("geoLocation", geoLocation);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch the bundle is null and geoLocation keeps its initial value.
        // Restoration happens inside init_, before the base onCreate.
        if (savedInstanceState != null) {
            geoLocation = ((GeoLocation) savedInstanceState.getSerializable("geoLocation"));
        }
    }

    /**
     * Fluent builder: the setters add extras, and the constructor used decides which object starts
     * the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these; when both are null, the activity is started
         * from the context alone.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context. The fragment itself is kept so that a
            // result goes to its onActivityResult.
            super(fragment.getActivity(), MapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, framework fragment, Activity context, then a
            // plain context. A plain context cannot receive a result, so requestCode is dropped in
            // that branch. For example, a builder made from a support fragment returns the result
            // to that fragment even though the fragment's activity is also the context.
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

        public IntentBuilder_ advert(Advert advert) {
            // The cast selects the Serializable overload of extra, and returning the builder
            // allows calls to be chained.
            return super.extra(ADVERT_EXTRA, ((Serializable) advert));
        }

        public IntentBuilder_ statisticClickPhone(Statistic statisticClickPhone) {
            return super.extra(STATISTIC_CLICK_PHONE_EXTRA, ((Serializable) statisticClickPhone));
        }

        public IntentBuilder_ isFromMessages(boolean isFromMessages) {
            return super.extra(IS_FROM_MESSAGES_EXTRA, isFromMessages);
        }

    }

}
