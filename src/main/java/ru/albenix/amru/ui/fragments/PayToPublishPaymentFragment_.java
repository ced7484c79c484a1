/*
 * Subclass of PayToPublishPaymentFragment that fills its argument, view and saved-state fields.
 * onCreate installs its own notifier, registers itself, reads the arguments, then restores
 * payments from the saved state. onViewCreated fires the notifier, and onViewChanged binds the
 * payment containers, content, progress and price views, then calls init(). The payments list is
 * saved and restored under the "payments" key. Activity results with request code 256 go on to
 * onPaymentResult. FragmentBuilder_ stores the five arguments under the key constants.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Payment;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class PayToPublishPaymentFragment_ extends PayToPublishPaymentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match between the builder methods and injectFragmentArguments_.
     */
    public static final String ADVERT_ARG = "advert";
    public static final String FROM_ACC_ARG = "fromAcc";
    /**
     * This key and SHOW_CERTIFICATE_ARG fill fields inherited from PaymentFragment; no code in
     * this fragment or its parent class here reads them.
     */
    public static final String INCOGNITO_SERVICE_AS_PRESENT_ARG = "incognitoServiceAsPresent";
    public static final String SERVICES_TO_PAY_ARG = "servicesToPay";
    public static final String SHOW_CERTIFICATE_ARG = "showCertificate";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration in init_ to this instance's notifier, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists, before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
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
        paymentContainer1 = null;
        paymentContainer2 = null;
        paymentContainer3 = null;
        content = null;
        // The progress view is cleared too, so onPaymentClick must not run once the view is
        // destroyed.
        tlpvProgress = null;
        paymentPrice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs after argument injection, so payments saved before a recreation win over the fresh
        // state.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PayToPublishPaymentFragment_.FragmentBuilder_ builder() {
        return new PayToPublishPaymentFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        paymentContainer1 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer1));
        paymentContainer2 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer2));
        paymentContainer3 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer3));
        content = ((ViewGroup) hasViews.findViewById(R.id.content));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        paymentPrice = ((TextView) hasViews.findViewById(R.id.paymentPrice));
        // Runs only after every view field is bound, because the parent's setup uses these views.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADVERT_ARG)) {
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
            if (args_.containsKey(SERVICES_TO_PAY_ARG)) {
                // The stored value is replaced whenever initServices in
                // PayToPublishPaymentFragment runs, since that method builds a new list.
                servicesToPay = ((ArrayList<Service>) args_.getSerializable(SERVICES_TO_PAY_ARG));
            }
            if (args_.containsKey(INCOGNITO_SERVICE_AS_PRESENT_ARG)) {
                incognitoServiceAsPresent = args_.getBoolean(INCOGNITO_SERVICE_AS_PRESENT_ARG);
            }
            if (args_.containsKey(FROM_ACC_ARG)) {
                fromAcc = args_.getBoolean(FROM_ACC_ARG);
            }
            if (args_.containsKey(SHOW_CERTIFICATE_ARG)) {
                showCertificate = args_.getBoolean(SHOW_CERTIFICATE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Saved under the same "payments" key that restoreSavedInstanceState_ reads back.
        bundle_.putSerializable("payments", payments);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means first creation, so payments keeps whatever the parent set it to.
        if (savedInstanceState == null) {
        } else {
            // The cast is unchecked and is valid only because onSaveInstanceState stored an
            // ArrayList of Payment under this key.
            payments = ((ArrayList<Payment>) savedInstanceState.getSerializable("payments"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the parent first; only code 256 is then handed on to
        // onPaymentResult, and other codes get nothing more.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                onPaymentResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PayToPublishPaymentFragment_.FragmentBuilder_, PayToPublishPaymentFragment>
    {


        @Override
        public PayToPublishPaymentFragment build() {
            // Builds this subclass so that arguments and views are injected; args is the builder's
            // filled Bundle.
            PayToPublishPaymentFragment_ fragment_ = new PayToPublishPaymentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PayToPublishPaymentFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        /**
         * Allowed by the builder, but PayToPublishPaymentFragment's initServices replaces this
         * list.
         */
        public PayToPublishPaymentFragment_.FragmentBuilder_ servicesToPay(ArrayList<Service> servicesToPay) {
            args.putSerializable(SERVICES_TO_PAY_ARG, servicesToPay);
            return this;
        }

        public PayToPublishPaymentFragment_.FragmentBuilder_ incognitoServiceAsPresent(boolean incognitoServiceAsPresent) {
            args.putBoolean(INCOGNITO_SERVICE_AS_PRESENT_ARG, incognitoServiceAsPresent);
            return this;
        }

        /**
         * Controls which analytics event onPaymentClick logs.
         */
        public PayToPublishPaymentFragment_.FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean(FROM_ACC_ARG, fromAcc);
            return this;
        }

        public PayToPublishPaymentFragment_.FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean(SHOW_CERTIFICATE_ARG, showCertificate);
            return this;
        }

    }

}
