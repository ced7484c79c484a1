/*
 * This abstract base is shared by both package-selection screens. It receives the advert and a
 * certificate flag as fragment arguments and binds the progress, scroll and card views. Once views
 * are injected, init fills the two paid cards from the advert's buyable packages, shows the
 * container, and only then lets the subclass attach click handlers. A SpiceManager is owned per
 * instance and follows the fragment's start/stop lifecycle.
 */
package ru.albenix.amru.ui.fragments;

import android.view.View;
import android.widget.ScrollView;

import com.octo.android.robospice.SpiceManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.VasPackageFreeView;
import ru.albenix.amru.ui.widgets.VasPackageView;
import ru.albenix.amru.utils.ServicesUtils;

@EFragment
public abstract class VasPackagesBaseFragment extends NavigationFragment {

    @FragmentArg
    Advert advert;

    @FragmentArg
    boolean showCertificate;

    @ViewById
    TrafficLightProgressView tlpvProgress;

    @ViewById
    ScrollView svContainer;

    @ViewById
    VasPackageView package1;
    @ViewById
    VasPackageView package2;
    @ViewById
    VasPackageFreeView packageFree;

    /**
     * The manager is started with the activity in onStart and asked to stop in onStop, so it is
     * active only while the fragment is started.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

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


    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_vas_packages)
                .toolbarTitleRes(R.string.title_package_service_placement)
                .toolbarNavigationIcon(1);
    }

    @AfterViews
    void init() {

        // setPackages runs before initListeners, so a subclass override of setPackages, as in the
        // account variant, changes the cards before handlers are attached.
        setPackages();
        initListeners();
    }

    protected void setPackages() {
        // Only buyable packages are considered. Ids other than 101 and 100 are ignored, and a card
        // whose id is absent is left uninitialized.
        List<Service> packages = ServicesUtils.getBuyablePackages(advert.getServices());
        for (Service service : packages) {
            if (service.getId() == 101) {
                setSuperboostPackage(service);
            }
            if (service.getId() == 100) {
                setBoostPackage(service);
            }
        }

        // The container is shown even if the list was empty, so the screen never stays hidden.
        svContainer.setVisibility(View.VISIBLE);
    }

    private void setSuperboostPackage(Service service) {
        package1.initServicePackage(service);
    }

    private void setBoostPackage(Service service) {
        package2.initServicePackage(service);
    }

    /**
     * Subclasses attach card click handlers here, with cards already filled.
     */
    protected abstract void initListeners();

}
