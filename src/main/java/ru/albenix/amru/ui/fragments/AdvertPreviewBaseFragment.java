/*
 * Shows a preview page for one paid service package of an advert and starts payment for it. The
 * fragment arguments carry the advert and a service id, and retrieveService looks that id up in
 * the advert's own service list. Both the toolbar title and the views filled in init come from
 * that service. Subclasses supply initAdvert, which draws the advert card, and analytics, which
 * runs when confirm is pressed, just before the payment fragment is added.
 */
package ru.albenix.amru.ui.fragments;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.VasPackageServicesListView;
import ru.albenix.amru.utils.ContextExtKt;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ServicesUtils;

@EFragment
public abstract class AdvertPreviewBaseFragment extends NavigationFragment {

    @ViewById
    ImageView packageIcon;
    @ViewById
    TextView packageTitle;
    @ViewById
    TextView packageDescription;
    @ViewById
    TextView oldPrice;
    @ViewById
    TextView economy;
    @ViewById
    Button confirm;
    @ViewById
    VasPackageServicesListView servicesList;

    /**
     * -1 marks an id that was never passed, which lets retrieveService tell a missing argument
     * from an unknown id.
     */
    @FragmentArg
    int serviceId = -1;
    @FragmentArg
    boolean fromAcc;
    @FragmentArg
    boolean showCertificate;
    @FragmentArg
    Advert advert;

    @NonNull
    @Override
    protected NavigationBuilder buildNavigation() {
        // The title comes from retrieveService, so advert and serviceId must already be set when
        // navigation is built.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_advert_preview)
                .toolbarTitle(retrieveService().getTitle());
    }

    @AfterViews
    void init() {
        initService(retrieveService());
    }

    /**
     * Both failures throw NullPointerException: while serviceId is still -1 the message says the
     * argument was not passed, otherwise it names the id, e.g. "Unknown serviceId 7".
     */
    private Service retrieveService() {
        Service service = ServicesUtils.getServiceById(advert.getServices(), serviceId);
        if (service == null) {
            if (serviceId == -1) {
                throw new NullPointerException("ServiceId has not been passed as fragment argument");
            } else {
                throw new NullPointerException("Unknown serviceId " + serviceId);
            }
        }
        return service;
    }

    private void initService(Service selectedPackage) {
        packageIcon.setBackground(ContextExtKt.getDrawableCompat(getContext(), selectedPackage.getLargeIconPackageRes()));
        packageTitle.setText(selectedPackage.getTitle());
        packageDescription.setText(selectedPackage.getDescription());
        oldPrice.setText(Convert.stringWithRoubleTypeface(getContext(), selectedPackage.getOldPrice()));
        // OR-ing in the flag keeps the existing paint flags and adds a strike-through to the old
        // price.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        economy.setText(Convert.stringEconomy(selectedPackage.getPrice(), selectedPackage.getOldPrice()));
        confirm.setText(Convert.stringWithRoubleAndPrefix(getContext(), selectedPackage.getPrice(), getString(R.string.text_button_connect)));
        List<Service> packageServices = ServicesUtils.getPackageServices(advert.getServices(), selectedPackage);
        // For a package that uses a fake number, the service with id 4 is added to the list when
        // the advert offers it; if the advert has no such service, the list stays as it was.
        if (selectedPackage.isFakeNumber()) {
            Service incognitoService = ServicesUtils.getServiceById(advert.getServices(), 4);
            if (incognitoService != null) {
                packageServices.add(incognitoService);
            }
        }
        servicesList.setServices(packageServices);
        // The subclass draws its card after the package views are filled and before the click
        // listener is attached.
        initAdvert();
        confirm.setOnClickListener(view -> {
            analytics();
            ArrayList<Service> packageToPay = new ArrayList<>(1);
            // Only the selected package is paid for, and it is looked up again by serviceId. The
            // extra service is passed separately as a flag read from the list's anonymous checkbox
            // at click time.
            packageToPay.add(ServicesUtils.getServiceById(advert.getServices(), serviceId));
            addFragment(PaymentFragment_.builder()
                    .advert(advert)
                    .incognitoServiceAsPresent(servicesList.isAnonymousServiceChecked())
                    .fromAcc(fromAcc)
                    .showCertificate(showCertificate)
                    .servicesToPay(packageToPay).build());
        });
    }

    /**
     * Subclasses render the advert card in their own container.
     */
    protected abstract void initAdvert();

    /**
     * Subclasses report the confirm click here; it runs before the payment fragment is added.
     */
    protected abstract void analytics();


}
