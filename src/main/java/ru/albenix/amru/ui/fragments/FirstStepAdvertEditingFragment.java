/*
 * Editing variant of the first advert step: it loads an existing advert's editable data into the
 * shared form, then passes the options and photos to the second editing step. Loading needs both
 * an authorized user and dictionaries, so afterView, putDictionaries and the auth result each
 * start preparePage once the other condition is met. preparePage hides the form behind the
 * progress view and chains requests: the advert by id when only the id was given, then its editing
 * data, then all its info. It then fills advertOptions and shows the form again. Failures of the
 * editing-data request end the activity with a toast.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;

import clearnet.error.ClearNetworkException;
import clearnet.error.ResponseErrorException;
import clearnet.model.RpcErrorResponse;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.AdvertForEditing;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.InfoTypes;
import ru.albenix.amru.model.QueryAdvertInfo;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.IAuthorizer;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.ViewUtils;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public class FirstStepAdvertEditingFragment extends BaseFirstStepAdvertCreationFragment {

    /**
     * Request code for the registration screen; onAuthResult handles its result.
     */
    public static final int REQUEST_CODE_AUTH = 221;

    @FragmentArg Advert advertArg;
    /**
     * Used only when advertArg is null, in which case the advert is first fetched by this id.
     */
    @FragmentArg String advertId;

    /**
     * Non-null means editing data was already loaded, so afterView skips every request and only
     * refills the form.
     */
    @InstanceState AdvertForEditing advertForEditing;

    private final IAuthorizer authorizer = Registry.registry().getAuthorizer();

    /**
     * Set only when the advert was fetched by id; only then can a 403 from the edit request turn
     * into an auth message.
     */
    private boolean fromDeepLink;

    @Override
    protected void afterView() {
        if (advertForEditing == null) {
            if (authorizer.isAuthorized()) {
                // The edit data is read against the dictionaries; without them putDictionaries starts it.
                if (dictionaries != null) preparePage();
            } else {
                startActivityForResult(new Intent(getActivity(), RegistrationActivity.class), REQUEST_CODE_AUTH);
            }
        } else {
            if (!isRestoreState) {
                // Refills from the existing advertOptions without any request, and only when
                // isRestoreState is false.
                updateUI(advertOptions);
            }
        }
    }

    @Override
    public void putDictionaries(Dictionaries dictionaries) {
        // Read before super stores the new value, so only the first delivery can start loading;
        // later deliveries never reload.
        boolean first = this.dictionaries == null;
        super.putDictionaries(dictionaries);
        if (first && advertForEditing == null && authorizer.isAuthorized()) preparePage();
    }

    private void preparePage() {
        changeContentProgressVisibilityState(true);
        if (advertArg != null) {
            requestAllForEdit();
        } else {
            fromDeepLink = true;
            serverApi.getAdvertById(advertId, ExtendedRequestCallback.callback((AdvertDetail responseAdvert) -> {
                advertArg = responseAdvert;
                requestAllForEdit();
            }));
        }
    }

    private void requestAllForEdit() {
        // The info query is built from the editing response, so the two requests must run in this
        // order.
        serverApi.getAdvertForEdit(advertArg.getId(), ExtendedRequestCallback.callback((AdvertForEditing response) -> {
                    advertForEditing = response; // запрашиваю все инфо для редактирования уже загруженного объявления

                    serverApi.getAllAdvertInfo(new QueryAdvertInfo(response), ExtendedRequestCallback.callback((InfoTypes resp) -> {
                        advertOptions.setDataEditedAdvert(getContext(), response, advertArg, resp, dictionaries);
                        updateUI(advertOptions);
                        changeContentProgressVisibilityState(false);
                    }));
                },
                (ClearNetworkException exception) -> {
                    // Covers failures of the getAdvertForEdit request; a response error with code
                    // 403 for an advert opened by id is reported as an auth problem, and every
                    // other failure gives the generic message.
                    if (fromDeepLink && exception.getKind() == ClearNetworkException.KIND.RESPONSE_ERROR) {
                        ResponseErrorException errorException = (ResponseErrorException) exception;
                        RpcErrorResponse error = (RpcErrorResponse) errorException.error;
                        if (error.getCode() == 403) {
                            finishWithWrongAuth();
                        } else {
                            finishWithToast(R.string.error_something_wrong);
                        }
                    } else {
                        finishWithToast(R.string.error_something_wrong);
                    }
                }));
    }

    /**
     * Shows either the progress view or the form with its button, never both.
     */
    private void changeContentProgressVisibilityState(boolean isProgressVisible) {
        scrollView.setVisibility(isProgressVisible ? View.GONE : View.VISIBLE);
        btnContinue.setVisibility(isProgressVisible ? View.GONE : View.VISIBLE);
        tlpvProgress.setVisibility(isProgressVisible ? View.VISIBLE : View.GONE);
    }

    @OnActivityResult(REQUEST_CODE_AUTH)
    protected void onAuthResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Without dictionaries, loading starts later from putDictionaries.
            if (dictionaries != null) preparePage();
        } else {
            finishWithWrongAuth();
        }
    }

    private void finishWithWrongAuth() {
        // Picks error_wrong_auth when a user is logged in and error_no_auth otherwise.
        finishWithToast(authorizer.isAuthorized() ? R.string.error_wrong_auth : R.string.error_no_auth);
    }

    private void finishWithToast(@StringRes int messageId) {
        ViewUtils.showToast(messageId);
        getActivity().finish();
    }

    @Click(R.id.btnContinue)
    protected void onBtnContinueClick() {
        // Clicks do nothing while btnContinueEnabled is false.
        if (btnContinueEnabled) {
            Util.hideKeyboard(getActivity());

            if (getActivity().getCurrentFocus() != null) {
                getActivity().getCurrentFocus().clearFocus();
            }

            SecondStepAdvertEditingFragment f = SecondStepAdvertEditingFragment_
                    .builder()
                    .advertOptions(advertOptions)
                    .photos(advertForEditing.attachPhotos())
                    .build();

            addFragment(f);
        }
    }

}
