/*
 * Lets the user pick paid add-on services for an advert and then either pay for them or leave.
 * After the view is bound, setServices fills up to four preset cards from the advert's buyable
 * services and makes each shown card visible. Tapping a card flips its checkbox and adds or
 * removes the matching Service in checkedServices. updateButton recomputes the total each time the
 * selection changes and on every resume, and switches the confirm button between a payment action
 * and a go-back action. The advert and the two flags arrive as fragment arguments, and the
 * selection survives recreation through saved instance state.
 */
package ru.albenix.amru.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class ConnectServicesFragment extends NavigationFragment {

    /**
     * Bound in the subclass to the view with id tlpv_progress; every other view field here is
     * bound to the id that matches its own name.
     */
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    Button confirm;

    @ViewById
    ViewGroup container;

    @ViewById
    ViewGroup serviceContainer1;
    @ViewById
    ImageView serviceImage1;
    @ViewById
    CheckBox checkBox1;
    @ViewById
    TextView serviceTitle1;
    @ViewById
    TextView serviceHint1;
    @ViewById
    TextView serviceDescription1;
    @ViewById
    TextView servicePrice1;

    @ViewById
    ViewGroup serviceContainer2;
    @ViewById
    ImageView serviceImage2;
    @ViewById
    CheckBox checkBox2;
    @ViewById
    TextView serviceTitle2;
    @ViewById
    TextView serviceHint2;
    @ViewById
    TextView serviceDescription2;
    @ViewById
    TextView servicePrice2;

    @ViewById
    ViewGroup serviceContainer3;
    @ViewById
    ImageView serviceImage3;
    @ViewById
    CheckBox checkBox3;
    @ViewById
    TextView serviceTitle3;
    @ViewById
    TextView serviceHint3;
    @ViewById
    TextView serviceDescription3;
    @ViewById
    TextView servicePrice3;

    @ViewById
    View serviceContainer4TopDivider;
    @ViewById
    View serviceContainer4BottomDivider;

    @ViewById
    ViewGroup serviceContainer4;
    @ViewById
    ImageView serviceImage4;
    @ViewById
    CheckBox checkBox4;
    @ViewById
    TextView serviceTitle4;
    @ViewById
    TextView serviceHint4;
    @ViewById
    TextView serviceDescription4;
    @ViewById
    TextView servicePrice4;

    /**
     * Services the user has ticked, in tap order. It is the list priced by updateButton, sent to
     * analytics and handed to the payment screen, so it must stay in step with the four
     * checkboxes.
     */
    @InstanceState
    ArrayList<Service> checkedServices = new ArrayList<>();

    /**
     * Read by setServices and by each card's click handler; a null advert makes both throw.
     */
    @FragmentArg
    Advert advert;
    /**
     * Chooses which pair of analytics events the two button listeners report, and is passed on to
     * the payment screen.
     */
    @FragmentArg
    boolean fromAcc;
    /**
     * Only forwarded to the payment screen; nothing else in this class reads it.
     */
    @FragmentArg
    boolean showCertificate;

    /**
     * Uses the fragment_connect_services layout with a title resource, and passes zero as the
     * navigation icon.
     */
    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_connect_services)
                .toolbarNavigationIcon(0)
                .toolbarTitleRes(R.string.title_services_connection);
    }

    /**
     * Runs once the view fields are bound, so the card views exist when setServices writes to
     * them.
     */
    @AfterViews
    void init() {
        setServices();
    }

    /**
     * Runs on every resume, including a return from the payment screen, so the button text,
     * colours and listener match the current checkedServices.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateButton();
    }

    /**
     * Toggles card one with the entry at index 0 of the advert's full services list, not the
     * buyable list that setServices filtered. That list needs at least one element or get throws
     * IndexOutOfBoundsException. The other three handlers do the same with indexes 1 to 3.
     */
    @Click(R.id.serviceContainer1)
    public void toggleCard1() {
        toggleCheckBox(checkBox1, advert.getServices().get(0));
    }

    @Click(R.id.serviceContainer2)
    public void toggleCard2() {
        toggleCheckBox(checkBox2, advert.getServices().get(1));
    }

    @Click(R.id.serviceContainer3)
    public void toggleCard3() {
        toggleCheckBox(checkBox3, advert.getServices().get(2));
    }

    @Click(R.id.serviceContainer4)
    public void toggleCard4() {
        toggleCheckBox(checkBox4, advert.getServices().get(3));
    }

    /**
     * Only services that ServicesUtils.getBuyableServices keeps get a card. Ids outside 1 to 4 are
     * ignored, and a card whose id is absent keeps whatever visibility the layout gives it.
     */
    private void setServices() {
        List<Service> services = ServicesUtils.getBuyableServices(advert.getServices());
        for (Service service : services) {
            // Ids map to cards out of numeric order: id 2 fills card 1, id 3 fills card 2, id 1
            // fills card 3 and id 4 fills card 4.
            switch (service.getId()) {
                case 1:
                    setServicePremium(service);
                    break;
                case 2:
                    setServiceVip(service);
                    break;
                case 3:
                    setServiceTurbo(service);
                    break;
                case 4:
                    setServiceIncognito(service);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each setter copies icon, title, hint, description and a rouble-formatted price into one
     * card's views, then makes that card visible.
     */
    private void setServiceVip(Service vip) {
        serviceImage1.setImageResource(vip.getSmallIconServiceRes());
        serviceTitle1.setText(vip.getTitle());
        serviceHint1.setText(vip.getHint());
        serviceDescription1.setText(vip.getDescription());
        servicePrice1.setText(Convert.stringWithRoubleTypeface(getContext(), vip.getPrice()));
        serviceContainer1.setVisibility(View.VISIBLE);
    }

    private void setServiceTurbo(Service turbo) {
        serviceImage2.setImageResource(turbo.getSmallIconServiceRes());
        serviceTitle2.setText(turbo.getTitle());
        serviceHint2.setText(turbo.getHint());
        serviceDescription2.setText(turbo.getDescription());
        servicePrice2.setText(Convert.stringWithRoubleTypeface(getContext(), turbo.getPrice()));
        serviceContainer2.setVisibility(View.VISIBLE);
    }

    private void setServicePremium(Service premium) {
        serviceImage3.setImageResource(premium.getSmallIconServiceRes());
        serviceTitle3.setText(premium.getTitle());
        serviceHint3.setText(premium.getHint());
        serviceDescription3.setText(premium.getDescription());
        servicePrice3.setText(Convert.stringWithRoubleTypeface(getContext(), premium.getPrice()));
        serviceContainer3.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other cards, card 4 also has dividers above and below it, and they are shown
     * together with it.
     */
    private void setServiceIncognito(Service incognito) {
        serviceImage4.setImageResource(incognito.getSmallIconServiceRes());
        serviceTitle4.setText(incognito.getTitle());
        serviceHint4.setText(incognito.getHint());
        serviceDescription4.setText(incognito.getDescription());
        servicePrice4.setText(Convert.stringWithRoubleTypeface(getContext(), incognito.getPrice()));
        serviceContainer4.setVisibility(View.VISIBLE);
        serviceContainer4TopDivider.setVisibility(View.VISIBLE);
        serviceContainer4BottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the checkbox first and then reads its new state, so a checked box means the service
     * was just added and an unchecked one means it was just removed.
     */
    private void toggleCheckBox(CheckBox view, Service service) {
        view.setChecked(!view.isChecked());
        if (view.isChecked()) {
            checkedServices.add(service);
        } else {
            // ArrayList.remove drops the first element equal to service by its equals method, and
            // does nothing if none is found.
            checkedServices.remove(service);
        }
        updateButton();
    }

    /**
     * Asks ServicesUtils.getTotalPrice for the price of the current selection. Any total above
     * zero turns the button green and sends the user to payment. Zero, for example with nothing
     * ticked, greys the button out and makes a tap go back. A new listener replaces the old one on
     * each call.
     */
    private void updateButton() {
        int price = ServicesUtils.getTotalPrice(checkedServices);
        if (price > 0) {
            confirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            confirm.setText(Convert.stringWithRoubleAndPrefix(getContext(), price, getString(R.string.text_button_connect)));
            confirm.setOnClickListener(new OnButtonClickNavigateToPaymentListener());
        } else {
            confirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.t_primary));
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.disabled));
            confirm.setText(R.string.text_button_connect_services);
            confirm.setOnClickListener(new OnButtonClickPublishListener());
        }
    }

    /**
     * Handles the zero-total case. It logs the selection, flagged false, and a services
     * confirmation, using the account events when fromAcc is set and the after-adding events
     * otherwise, then navigates back.
     */
    private class OnButtonClickPublishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (fromAcc) {
                analytics.getVas().selectServicesFromAcc(new AnalyticsVas.Services(checkedServices, false));
                analytics.getVas().confirmFromAcc(AnalyticsVas.Type.SERVICES);
            } else {
                analytics.getVas().selectServicesAfterFreeAdd(new AnalyticsVas.Services(checkedServices, false));
                analytics.getVas().confirmAfterAdd(AnalyticsVas.Type.SERVICES);
            }
            back();
        }
    }

    /**
     * Handles the positive-total case: logs a services selection for the path given by fromAcc,
     * then opens the payment screen.
     */
    private class OnButtonClickNavigateToPaymentListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (fromAcc) {
                analytics.getVas().selectFromAcc(AnalyticsVas.Type.SERVICES);
            } else {
                analytics.getVas().selectAfterAdd(AnalyticsVas.Type.SERVICES);
            }
            // Hands the advert, the checked services and both flags to PaymentFragment_ as
            // arguments built through its builder.
            addFragment(PaymentFragment_.builder()
                    .advert(advert)
                    .servicesToPay(checkedServices)
                    .fromAcc(fromAcc)
                    .showCertificate(showCertificate).build());
        }
    }

}
