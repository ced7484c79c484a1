/*
 * Shows the payment methods for a set of services bought for an advert, then turns the chosen
 * method into an order and opens a web payment screen. init shows the total price, then either
 * loads payment types over the network or redraws the ones restored from saved state, and each
 * method is placed in one of three containers by its type. A click logs analytics and creates
 * either a package order or a plain service order, then payOrder asks for a payment URL and starts
 * PaymentWebActivity_ for request 256. All requests go through the one spiceManager, which is
 * started in onStart and asked to stop in onStop.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Payment;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.CreateOrderRequest;
import ru.albenix.amru.net.request.CreatePackageOrderRequest;
import ru.albenix.amru.net.request.PayOrderRequest;
import ru.albenix.amru.net.request.PaymentTypeRequest;
import ru.albenix.amru.net.response.CreateOrderResponse;
import ru.albenix.amru.net.response.CreatePackageOrderResponse;
import ru.albenix.amru.net.response.PayOrderResponse;
import ru.albenix.amru.net.response.PaymentTypeResponse;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.PaymentWebActivity_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.PaymentTypeItemView;
import ru.albenix.amru.ui.widgets.PaymentTypeItemView_;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class PaymentFragment extends NavigationFragment {

    @FragmentArg
    Advert advert;
    @FragmentArg
    ArrayList<Service> servicesToPay;
    @FragmentArg
    boolean incognitoServiceAsPresent;
    @FragmentArg
    boolean fromAcc;
    @FragmentArg
    boolean showCertificate;
    /**
     * Stays null until the payment-type request succeeds; it is saved with the instance state, so
     * a recreated fragment redraws the list without a new request.
     */
    @InstanceState
    protected ArrayList<Payment> payments;
    @ViewById
    LinearLayout paymentContainer1;
    @ViewById
    LinearLayout paymentContainer2;
    @ViewById
    LinearLayout paymentContainer3;
    @ViewById
    ViewGroup content;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    TextView paymentPrice;


    /**
     * One manager is shared by all four request kinds in this class. It is started in onStart and
     * asked to stop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_payment)
                .custom()
                .toolbarTitleRes(R.string.title_payment_toolbar);
    }

    /**
     * Runs once the views are bound, including after the view is recreated. A null list means the
     * types were never loaded, so they are fetched; otherwise the kept or restored list is drawn
     * again.
     */
    @AfterViews
    void init() {
        initServices();

        if (payments == null) {
            loadPaymentTypes();
        } else {
            fillPayments();
        }
    }

    /**
     * The total for all of servicesToPay is computed by ServicesUtils and shown with the rouble
     * typeface from Convert.
     */
    protected void initServices() {
        paymentPrice.setText(Convert.stringWithRoubleTypeface(getContext(),
                ServicesUtils.getTotalPrice(servicesToPay)));
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    /**
     * For a null or empty list no rows are added, but content is still made visible, so the screen
     * shows empty sections rather than staying hidden.
     */
    private void fillPayments() {
        if (payments != null && payments.size() != 0) {
            for (Payment payment : payments) {
                addPayment((payment));
            }
        }
        content.setVisibility(View.VISIBLE);
    }

    /**
     * The switch has no default, so a type other than CARD, MOBILE_PHONE or ELECTRONIC_MONEY
     * builds a view that is never added to the layout.
     */
    private void addPayment(final Payment payment) {
        PaymentTypeItemView view = createPaymentTypeItemView(payment);

        switch (payment.getType()) {
            case CARD:
                paymentContainer1.addView(view);
                break;
            case MOBILE_PHONE:
                paymentContainer2.addView(view);
                break;
            case ELECTRONIC_MONEY:
                paymentContainer3.addView(view);
                break;
        }
    }

    /**
     * The click callback hands back the recurring choice made in the item view, together with the
     * payment this row was built for.
     */
    protected PaymentTypeItemView createPaymentTypeItemView(final Payment payment) {
        PaymentTypeItemView view = PaymentTypeItemView_.build(getContext());
        view.setNavigation(this);
        view.setPayment(payment, true);
        view.setOnItemClickCallback((recurring) -> onPaymentClick(payment, recurring));
        return view;
    }

    /**
     * The progress view stays visible until the request ends. On success the list is stored in
     * payments, so it can be saved with the instance state and later redrawn without reloading.
     */
    private void loadPaymentTypes() {
        tlpvProgress.setVisibility(View.VISIBLE);
        spiceManager.execute(new PaymentTypeRequest(), new MessageRequestListener<PaymentTypeResponse>(getActivity()) {
            @Override
            public void onRequestSuccess(PaymentTypeResponse response) {
                super.onRequestSuccess(response);
                payments = response.getPaymentTypes();
                fillPayments();
                tlpvProgress.setVisibility(View.GONE);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);

                tlpvProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The progress view is shown here and stays up across the order request; it is hidden only
     * when one of the requests fails or payOrder succeeds. The pair of analytics events sent
     * depends on fromAcc.
     */
    protected void onPaymentClick(final Payment payment, boolean recurring) {
        tlpvProgress.setVisibility(View.VISIBLE);

        if (fromAcc) {
            analytics.getVas().selectedPaymentMethodFromAcc(payment.getExternalCode());
            analytics.getVas().selectedVasesFromAcc(new AnalyticsVas.Services(servicesToPay, incognitoServiceAsPresent));
        } else {
            analytics.getVas().selectedPaymentMethod(payment.getExternalCode());
            analytics.getVas().selectedVases(new AnalyticsVas.Services(servicesToPay, incognitoServiceAsPresent));
        }

        // Recurring payment is kept only when the method allows it and the user asked for it. For
        // example, getRecurring() of 0 with recurring true gives false, whatever the user picked.
        recurring = payment.getRecurring() != 0 && recurring;

        createOrder(payment, recurring);
    }

    /**
     * When ServicesUtils finds buyable packages among servicesToPay, only the first one is ordered
     * as a package. Otherwise every service is ordered together by its id list.
     */
    protected void createOrder(final Payment payment, boolean recurring) {
        List<Service> packages = ServicesUtils.getBuyablePackages(servicesToPay);

        if (packages != null && packages.size() > 0) {
            createOrderForServicesPackage(packages.get(0), payment, recurring);
        } else {
            createOrderForServices(payment, recurring);
        }
    }

    /**
     * Unlike the plain service order, this request passes incognitoServiceAsPresent through. The
     * last flag is always false in both order requests.
     */
    private void createOrderForServicesPackage(Service packageService, final Payment payment, boolean recurring) {
        spiceManager.execute(new CreatePackageOrderRequest(
                        advert.getUserAdvertId(),
                        String.valueOf(packageService.getId()),
                        incognitoServiceAsPresent,
                        Registry.registry().getUserSettings().getUserId(),
                        false),
                new MessageRequestListener<CreatePackageOrderResponse>(getActivity()) {
                    @Override
                    public void onRequestSuccess(CreatePackageOrderResponse response) {
                        super.onRequestSuccess(response);
                        // On success the returned order id goes straight into payOrder, and the
                        // progress view stays visible until that request ends.
                        PaymentFragment.this.payOrder(response.getOrderId(), payment, recurring);
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);

                        tlpvProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void createOrderForServices(final Payment payment, boolean recurring) {
        spiceManager.execute(new CreateOrderRequest(
                        advert.getUserAdvertId(),
                        ServicesUtils.getServicesIds(servicesToPay),
                        false,
                        Registry.registry().getUserSettings().getUserId(),
                        false),
                new MessageRequestListener<CreateOrderResponse>(getActivity()) {
                    @Override
                    public void onRequestSuccess(CreateOrderResponse response) {
                        super.onRequestSuccess(response);
                        // Same chaining as the package order: the order id feeds payOrder with the
                        // same payment and recurring flag.
                        PaymentFragment.this.payOrder(response.getOrderId(), payment, recurring);
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);

                        tlpvProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The order is paid with the method's external code. The returned URL opens in
     * PaymentWebActivity_, whose result comes back through onPaymentResult.
     */
    private void payOrder(String orderId, final Payment payment, boolean recurring) {
        spiceManager.execute(new PayOrderRequest(orderId, payment.getExternalCode(), recurring),
                new MessageRequestListener<PayOrderResponse>(getActivity()) {
                    @Override
                    public void onRequestSuccess(PayOrderResponse response) {
                        super.onRequestSuccess(response);
                        String url = response.getUrl();
                        PaymentWebActivity_.IntentBuilder_ builder = PaymentWebActivity_.intent(PaymentFragment.this)
                                .url(url)
                                .showButton(isShowButtonReturnToUserAdverts(payment));

                        // Advert details and the certificate flag are passed only when the payment
                        // was not started from the account, where the advert fields are read.
                        if (!fromAcc) {
                            builder.advertId(advert.getId())
                                    .carName(advert.getFullCarName())
                                    .showCertificate(showCertificate);
                        }

                        // Request code 256 must match the value in @OnActivityResult on
                        // onPaymentResult, or the result is never handled.
                        builder.startForResult(256);

                        tlpvProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);

                        tlpvProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The return-to-adverts button is shown for phone and electronic-money payments, and not for
     * cards.
     */
    private boolean isShowButtonReturnToUserAdverts(Payment payment) {
        return payment.getType().equals(Payment.Types.MOBILE_PHONE)
                || payment.getType().equals(Payment.Types.ELECTRONIC_MONEY);
    }

    /**
     * This acts only when the host is MainActivity and the result code is 257. With extras, the
     * show_certificate_result flag picks the certificate screen or the success screen. Without
     * extras, it opens the user's adverts list.
     */
    @OnActivityResult(256)
    protected void onPaymentResult(int resultCode, Intent data) {
        if (getActivity() instanceof MainActivity) {
            if (resultCode == 257) {
                MainActivity mainActivity = (MainActivity) getActivity();

                if (data != null) {
                    String advertId = data.getStringExtra("advert_id_result");
                    String carName = data.getStringExtra("car_name_result");
                    boolean showCertificate = data.getBooleanExtra("show_certificate_result", false);

                    if (showCertificate) {
                        mainActivity.openCarPriceCertificate(advertId, carName);
                    } else {
                        mainActivity.openSuccessAdvertCreation(advertId, carName);
                    }
                } else {
                    mainActivity.openUserAdvertsScreen();
                }
            }
        }
    }
}
