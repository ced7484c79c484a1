/*
 * After an advert is created, this screen routes taps on the package cards to preview screens. The
 * base class fills the cards, then calls initListeners here. The two paid cards log a selection
 * event, choosing the incognito variant when the matching service has a fake number, and open a
 * preview for that service id. The free card opens a plain preview and logs nothing. When a pushed
 * screen reports a confirm click back through onFragmentResult, this screen pops the back stack.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.View;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class VasPackagesAfterAdvertCreationFragment extends VasPackagesBaseFragment {

    @Override
    protected void initListeners() {
        package1.setOnCardClickListener(view -> {
                    // The lookup uses id 101, the same id the base class uses to fill package1. It
                    // can return null, and the check below then falls through to the plain
                    // SUPERBOOST event.
                    Service superboost = ServicesUtils.getServiceById(advert.getServices(), 101);
                    if (superboost != null && superboost.isFakeNumber()) {
                        analytics.getVas().selectAfterAdd(AnalyticsVas.Type.SUPERBOOST_INCOGNITO);
                    } else {
                        analytics.getVas().selectAfterAdd(AnalyticsVas.Type.SUPERBOOST);
                    }

                    // serviceId is passed explicitly so that the preview works on the same service
                    // whose card was tapped.
                    addFragment(AdvertPreviewSuperboostFragment_.builder()
                                    .advert(advert)
                                    .showCertificate(showCertificate)
                                    .serviceId(101)
                                    .build()
                    );
                }
        );

        package2.setOnCardClickListener(view -> {
                    // This is the same pattern as the first card, keyed by id 100, which the base
                    // class uses for package2.
                    Service boost = ServicesUtils.getServiceById(advert.getServices(), 100);
                    if (boost != null && boost.isFakeNumber()) {
                        analytics.getVas().selectAfterAdd(AnalyticsVas.Type.BOOST_INCOGNITO);
                    } else {
                        analytics.getVas().selectAfterAdd(AnalyticsVas.Type.BOOST);
                    }

                    addFragment(AdvertPreviewBoostFragment_.builder()
                                    .advert(advert)
                                    .showCertificate(showCertificate)
                                    .serviceId(100)
                                    .build()
                    );
                }
        );

        // The free card passes only the advert, with no certificate flag or service id, and sends
        // no analytics event.
        packageFree.setOnCardClickListener(view -> {
                    addFragment(AdvertPreviewFreeFragment_.builder()
                                    .advert(advert)
                                    .build()
                    );
                }
        );
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);

        // A detached fragment has no activity, so both the key and the activity are checked before
        // the most recent back stack entry is popped.
        if (args.containsKey("confirm_clicked_arg") && getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void screenAnalytics() {
        // The screen view is reported under the add-advert step 6 analytics string.
        AnalyticsScreen.displayedScreen(R.string.analytics_add_advert_step6);
    }
}
