/*
 * This variant is opened from the account and mirrors the after-creation flow. Its events go
 * through selectFromAcc, and it passes fromAcc(true) to the previews. It overrides setPackages to
 * turn the free card into a "buy separate services" option after the base fills the paid cards.
 * Tapping that option logs a SERVICES event and navigates back instead of opening a preview.
 */
package ru.albenix.amru.ui.fragments;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.model.Service;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class VasPackagesFromAccFragment extends VasPackagesBaseFragment {

    @Override
    protected void initListeners() {

        package1.setOnCardClickListener(view -> {
                    Service superboost = ServicesUtils.getServiceById(advert.getServices(), 101);
                    // The event type is decided first and then logged once. A missing service with
                    // id 101 yields the non-incognito type.
                    AnalyticsVas.Type type;
                    if (superboost != null && superboost.isFakeNumber()) {
                        type = AnalyticsVas.Type.SUPERBOOST_INCOGNITO;
                    } else {
                        type = AnalyticsVas.Type.SUPERBOOST;
                    }

                    analytics.getVas().selectFromAcc(type);

                    addFragment(AdvertPreviewSuperboostFragment_.builder()
                                    .advert(advert)
                                    .fromAcc(true)
                                    .showCertificate(showCertificate)
                                    .serviceId(101)
                                    .build()
                    );
                }
        );

        package2.setOnCardClickListener(view -> {
                    Service boost = ServicesUtils.getServiceById(advert.getServices(), 100);
                    AnalyticsVas.Type type;
                    if (boost != null && boost.isFakeNumber()) {
                        type = AnalyticsVas.Type.BOOST_INCOGNITO;
                    } else {
                        type = AnalyticsVas.Type.BOOST;
                    }
                    analytics.getVas().selectFromAcc(type);

                    addFragment(AdvertPreviewBoostFragment_.builder()
                                    .advert(advert)
                                    .fromAcc(true)
                                    .showCertificate(showCertificate)
                                    .serviceId(100)
                                    .build()
                    );
                }
        );

        packageFree.setOnCardClickListener(view -> {
                    // The free card here stands for buying separate services, hence the SERVICES
                    // type.
                    analytics.getVas().selectFromAcc(AnalyticsVas.Type.SERVICES);

                    // No preview is pushed; the user simply returns to the previous screen.
                    back();
                }
        );
    }

    @Override
    protected void setPackages() {
        // super runs first, so the paid cards are filled and the container is shown before the
        // free card's view is switched.
        super.setPackages();
        packageFree.changeViewToBuySeparateServices();
    }
}
