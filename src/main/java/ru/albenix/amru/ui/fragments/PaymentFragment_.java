/*
 * Extends PaymentFragment to wire up its fragment arguments, saved state, view lookup and activity
 * results. onCreate registers this fragment with a view-change notifier, reads the arguments and
 * restores payments. onViewCreated fires onViewChanged, which finds the views by id and then calls
 * init. onDestroyView clears every view reference, and FragmentBuilder_ writes the five arguments
 * under the same keys that injectFragmentArguments_ reads.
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

public final class PaymentFragment_
    extends PaymentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These key values match the string literals read back in injectFragmentArguments_; changing
     * one without the other leaves that field unset.
     */
    public final static String ADVERT_ARG = "advert";
    public final static String SERVICES_TO_PAY_ARG = "servicesToPay";
    public final static String INCOGNITO_SERVICE_AS_PRESENT_ARG = "incognitoServiceAsPresent";
    public final static String FROM_ACC_ARG = "fromAcc";
    public final static String SHOW_CERTIFICATE_ARG = "showCertificate";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in only for init_, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is then restored for
        // whoever created it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups return null before onCreateView and after onDestroyView, since they search only the
     * kept root view.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null
            : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that findViewById, and through it onViewChanged, can find the child
        // views.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so no destroyed view is kept. A recreated view binds them
        // again in onViewChanged.
        contentView_ = null;
        paymentContainer1 = null;
        paymentContainer2 = null;
        paymentContainer3 = null;
        content = null;
        tlpvProgress = null;
        paymentPrice = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The arguments are read before the saved state is restored, so the fields are set before
        // onViewChanged runs init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged, which binds the views and calls
        // init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaymentFragment_.FragmentBuilder_ builder() {
        return new PaymentFragment_.FragmentBuilder_();
    }

    /**
     * The views must be assigned before init, because init and the methods it calls use
     * paymentPrice, the containers, content and tlpvProgress.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        paymentContainer1 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer1));
        paymentContainer2 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer2));
        paymentContainer3 = ((LinearLayout) hasViews.findViewById(R.id.paymentContainer3));
        content = ((ViewGroup) hasViews.findViewById(R.id.content));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        paymentPrice = ((TextView) hasViews.findViewById(R.id.paymentPrice));
        init();
    }

    /**
     * A missing bundle or missing key leaves the field at its default: null for advert and
     * servicesToPay, false for the flags.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("advert")) {
                advert = ((Advert) args_.getSerializable("advert"));
            }
            if (args_.containsKey("servicesToPay")) {
                servicesToPay = ((ArrayList<Service> ) args_.getSerializable("servicesToPay"));
            }
            if (args_.containsKey("incognitoServiceAsPresent")) {
                incognitoServiceAsPresent = args_.getBoolean("incognitoServiceAsPresent");
            }
            if (args_.containsKey("fromAcc")) {
                fromAcc = args_.getBoolean("fromAcc");
            }
            if (args_.containsKey("showCertificate")) {
                showCertificate = args_.getBoolean("showCertificate");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The list is saved even when it is still null, so a restored fragment that never loaded
        // its types fetches them again.
        bundle.putSerializable("payments", payments);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the payments key yields null, which makes init load the payment
            // types from the network.
            payments = ((ArrayList<Payment> ) savedInstanceState.getSerializable("payments"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 256 is forwarded to onPaymentResult; any other code is ignored after the
        // superclass call.
        switch (requestCode) {
            case 256:
                onPaymentResult(resultCode, data);
                break;
        }
    }

    /**
     * Builds the fragment argument bundle through chained calls; each setter returns the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PaymentFragment_.FragmentBuilder_, PaymentFragment>
    {


        @Override
        public PaymentFragment build() {
            // The concrete PaymentFragment_ is created so that argument injection, view binding
            // and result routing all happen, even though the return type is PaymentFragment.
            PaymentFragment_ fragment_ = new PaymentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PaymentFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        public PaymentFragment_.FragmentBuilder_ servicesToPay(ArrayList<Service> servicesToPay) {
            args.putSerializable(SERVICES_TO_PAY_ARG, servicesToPay);
            return this;
        }

        public PaymentFragment_.FragmentBuilder_ incognitoServiceAsPresent(boolean incognitoServiceAsPresent) {
            args.putBoolean(INCOGNITO_SERVICE_AS_PRESENT_ARG, incognitoServiceAsPresent);
            return this;
        }

        public PaymentFragment_.FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean(FROM_ACC_ARG, fromAcc);
            return this;
        }

        public PaymentFragment_.FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean(SHOW_CERTIFICATE_ARG, showCertificate);
            return this;
        }

    }

}
