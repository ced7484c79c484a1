/*
 * Payment screen for paid publication, built on PaymentFragment. Before the parent's service setup
 * runs, it narrows the services to pay to the advert's pay-to-publish service. Each payment type
 * gets its own row, and choosing one shows progress, logs an analytics event picked by fromAcc,
 * and creates a non-recurring order.
 */
package ru.albenix.amru.ui.fragments;

import android.view.View;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.model.Payment;
import ru.albenix.amru.ui.widgets.PaymentTypeItemView;
import ru.albenix.amru.ui.widgets.PaymentTypeItemView_;
import ru.albenix.amru.utils.ServicesUtils;

@EFragment
public class PayToPublishPaymentFragment extends PaymentFragment {

    @Override
    protected void initServices() {
        // A new list is built on every call, so any servicesToPay argument is replaced before the
        // parent's setup reads it.
        servicesToPay = new ArrayList<>();
        // 6 is the id of the pay-to-publish service
        servicesToPay.add(ServicesUtils.getServiceById(advert.getServices(), 6));
        super.initServices();
    }

    @Override
    protected PaymentTypeItemView createPaymentTypeItemView(Payment payment) {
        PaymentTypeItemView result = PaymentTypeItemView_.build(getContext());
        result.setNavigation(this);
        result.setPayment(payment, false);

        // The row's checked state reaches onPaymentClick as its recurring argument.
        result.setOnItemClickCallback(checked -> {
            onPaymentClick(payment, checked);
        });
        return result;
    }

    @Override
    protected void onPaymentClick(Payment payment, boolean recurring) {
        tlpvProgress.setVisibility(View.VISIBLE);
        if (fromAcc) {
            analytics.getPaidPublication().selectedPaymentMethodPayedPublicationFromAcc(payment.getExternalCode());
        } else {
            analytics.getPaidPublication().selectedPaymentMethodPayedPublication(payment.getExternalCode());
        }
        // The recurring argument is ignored here; the order is always created with false.
        createOrder(payment, false);
    }
}
