/*
 * Third step of the older advert-creation form. On creation it logs one of two analytics events,
 * chosen by whether the user was authorized when adding the advert began. Continue hides the
 * keyboard, clears focus and pushes the last step with the same advertOptions.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;

@EFragment
public class ThirdStepAdvertCreationFragment extends BaseThirdStepAdvertCreationFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (advertOptions.isAuthorizedInStartAddAdvert()) {
            AnalyticsAdAddingFormOld.adAddingFormStep3AuthorizedOriginally();
        } else {
            AnalyticsAdAddingFormOld.adAddingFormStep3UnAuthorizedOriginally();
        }
    }

    /**
     * Overrides the base hook with an empty body, so no post-view setup runs for this step.
     */
    @Override
    protected void afterView() {
    }

    @Click(R.id.btnContinue)
    protected void onBtnContinueClick() {
        Util.hideKeyboard(getActivity());
        // getCurrentFocus returns null when no view has focus.
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
        openNextStep();
    }

    private void openNextStep() {
        addFragment(LastStepAdvertCreationFragment_.builder().advertOptions(advertOptions).build());
    }

    @Override
    protected void screenAnalytics() {
        // Does not call super, so only this step's screen event is reported.
        AnalyticsScreen.displayedScreen(R.string.analytics_add_advert_step3);
    }
}
