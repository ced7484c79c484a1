/*
 * Prepares PaymentWebActivity before its own code runs. The url, two display flags, the advert id
 * and the car name are read from the launch intent before the base onCreate. Setting
 * activity_payment_web then fires this instance's notifier, so onViewChanged binds the app bar,
 * toolbar, progress view, web view and the return button, wires the button to returnToUserAdverts
 * and calls afterViews. IntentBuilder_ writes these same keys, and its startForResult picks a
 * fragment, an activity or a plain context to launch the screen.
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
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Sets activity_payment_web as the content view of PaymentWebActivity and binds its views and
 * click handlers, then runs afterViews(). Reads the intent extras into fields. Start it through
 * intent(...).
 */
public final class PaymentWebActivity_
    extends PaymentWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder setters and injectExtras_, so both sides use identical names.
     */
    public final static String URL_EXTRA = "url";
    public final static String SHOW_BUTTON_EXTRA = "showButton";
    public final static String ADVERT_ID_EXTRA = "advertId";
    public final static String CAR_NAME_EXTRA = "carName";
    public final static String SHOW_CERTIFICATE_EXTRA = "showCertificate";
    /**
     * The notifier this activity registers on during onCreate; each setContentView variant fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration in init_ reaches it, and
        // keeps the previous one to restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are copied before the base onCreate, so url, showButton and the rest are set
        // when it runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations off this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and afterViews runs only
        // after the base onCreate has completed.
        setContentView(R.layout.activity_payment_web);
    }

    private void init_(Bundle savedInstanceState) {
        // Works only while onViewChangedNotifier_ is current, which is why onCreate calls init_
        // between the two swaps.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets findViewById see the new views. Every call
        // rebinds them and runs afterViews again.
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
     * The Fragment overloads make startForResult return the result to that fragment rather than to
     * its activity.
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
        // Any id absent from the layout gives a null field. Only buttonToUserAdverts is checked
        // for null before use.
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        webContent = ((WebView) hasViews.findViewById(R.id.webContent));
        buttonToUserAdverts = ((TextView) hasViews.findViewById(R.id.buttonToUserAdverts));
        // A layout without the button leaves returnToUserAdverts unwired instead of throwing.
        if (buttonToUserAdverts != null) {
            buttonToUserAdverts.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentWebActivity_.this.returnToUserAdverts();
                }

            }
            );
        }
        // Runs last, so afterViews sees every view field assigned.
        afterViews();
    }

    private void injectExtras_() {
        // Null when the intent has no extras, and then every field keeps its value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(SHOW_BUTTON_EXTRA)) {
                // Read only when the key exists, so a missing flag leaves showButton unchanged
                // instead of setting it to false.
                this.showButton = extras_.getBoolean(SHOW_BUTTON_EXTRA);
            }
            if (extras_.containsKey(ADVERT_ID_EXTRA)) {
                this.advertId = extras_.getString(ADVERT_ID_EXTRA);
            }
            if (extras_.containsKey(CAR_NAME_EXTRA)) {
                this.carName = extras_.getString(CAR_NAME_EXTRA);
            }
            if (extras_.containsKey(SHOW_CERTIFICATE_EXTRA)) {
                // Same rule as showButton: an absent key leaves the current value in place.
                this.showCertificate = extras_.getBoolean(SHOW_CERTIFICATE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the fields in step with a replacement intent. The views and afterViews are not
        // re-run, and keys missing from the new intent keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Extras added through these setters travel in the inherited intent and are read back by
     * injectExtras_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentWebActivity_.class);
        }

        /**
         * Takes its context from the fragment's activity and remembers the fragment so that the
         * result reaches it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PaymentWebActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaymentWebActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, framework fragment, Activity context, and
            // finally a plain context. The plain context starts the activity without any result,
            // so requestCode is discarded there.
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

        public IntentBuilder_ url(String url) {
            // Each setter returns the builder, so extras can be chained, for example
            // url(...).showButton(true).
            return super.extra(URL_EXTRA, url);
        }

        public IntentBuilder_ showButton(boolean showButton) {
            // Stored as a boolean, which injectExtras_ reads with getBoolean.
            return super.extra(SHOW_BUTTON_EXTRA, showButton);
        }

        public IntentBuilder_ advertId(String advertId) {
            return super.extra(ADVERT_ID_EXTRA, advertId);
        }

        public IntentBuilder_ carName(String carName) {
            return super.extra(CAR_NAME_EXTRA, carName);
        }

        public IntentBuilder_ showCertificate(boolean showCertificate) {
            return super.extra(SHOW_CERTIFICATE_EXTRA, showCertificate);
        }

    }

}
