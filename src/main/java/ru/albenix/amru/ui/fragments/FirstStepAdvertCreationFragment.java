/*
 * Drives the first step of creating an advert. onCreate records on advertOptions whether the user
 * was signed in when the form opened and logs the matching analytics event. afterView hides the
 * form behind a progress view until an external id is obtained; signed-in users must first pass a
 * CanAddAdvertRequest, after which getExternalId stores the id and check value in advertOptions
 * and shows the form. The continue button hands the same advertOptions object to the second step.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruException;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.AdvertExternalIdRequest;
import ru.albenix.amru.net.request.CanAddAdvertRequest;
import ru.albenix.amru.net.response.AdvertExternalIdResponse;
import ru.albenix.amru.net.response.CanAddAdvertResponse;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.PreferencesApp;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;

@EFragment
public class FirstStepAdvertCreationFragment extends BaseFirstStepAdvertCreationFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is captured once here on advertOptions, which travels on to later steps, so it
        // reflects the sign-in state at the start of the flow.
        if(PreferencesApp.isAuthUser()){
            advertOptions.setAuthorizedInStartAddAdvert(true);
            AnalyticsAdAddingFormOld.adAddingFormStep1AuthorizedOriginally();
        } else {
            advertOptions.setAuthorizedInStartAddAdvert(false);
            AnalyticsAdAddingFormOld.adAddingFormStep1UnAuthorizedOriginally();
        }

    }

    @Override
    protected NavigationBuilder buildNavigation(){
        return super.buildNavigation().toolbarNavigationIcon(1);
    }

    @Override
    protected void afterView(){
        // A non-null external id skips both requests and leaves the visibility of the form and
        // progress view untouched.
        if(advertOptions.getExternalId() == null){
            contentLayout.setVisibility(View.GONE);
            tlpvProgress.setVisibility(View.VISIBLE);
            if(PreferencesApp.isAuthUser()){
                spiceManager.execute(new CanAddAdvertRequest(), new MessageRequestListener<CanAddAdvertResponse>(getActivity()){
                    @Override
                    public void onRequestSuccess(CanAddAdvertResponse booleanResponse) {
                        super.onRequestSuccess(booleanResponse);
                        getExternalId();
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);
                        // Only a failure caused by AmruException redirects to the user's adverts
                        // screen, and only when the host is MainActivity; in every failure case
                        // this listener leaves the form hidden and the progress view showing.
                        if(spiceException.getCause() != null && spiceException.getCause() instanceof AmruException){
                            if(FirstStepAdvertCreationFragment.this.getActivity() instanceof MainActivity){
                                MainActivity activity = (MainActivity) FirstStepAdvertCreationFragment.this.getActivity();
                                activity.openUserAdvertsScreen();
                            }
                        }
                    }
                });
            } else {
                getExternalId();
            }
        }
        // Runs without waiting for the pending requests, so fields are filled from advertOptions
        // while still hidden; it is skipped when isRestoreState is set.
        if(!isRestoreState) updateUI(advertOptions);
    }

    private void getExternalId(){
        // On failure only the base listener's handling runs, so the form stays hidden and
        // advertOptions keeps a null external id.
        spiceManager.execute(new AdvertExternalIdRequest(), new MessageRequestListener<AdvertExternalIdResponse>(getActivity()){
            @Override
            public void onRequestSuccess(AdvertExternalIdResponse response) {
                super.onRequestSuccess(response);
                advertOptions.setExternalId(response.getExternalId());
                advertOptions.setCheck(response.getCheck());
                contentLayout.setVisibility(View.VISIBLE);
                tlpvProgress.setVisibility(View.GONE);
            }
        });
    }

    @Click(R.id.btnContinue)
    protected void onBtnContinueClick(){
        // Clicks are ignored unless btnContinueEnabled is set; the keyboard is hidden and focus
        // cleared before the next step is added on top.
        if(btnContinueEnabled){
            Util.hideKeyboard(getActivity());
            if(getActivity().getCurrentFocus()!=null) getActivity().getCurrentFocus().clearFocus();
            addFragment(SecondStepAdvertCreationFragment_.builder().advertOptions(advertOptions).build());
        }
    }

    @Override
    protected void screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_add_advert_step1));
    }
}
