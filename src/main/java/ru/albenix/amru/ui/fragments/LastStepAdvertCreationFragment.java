/*
 * Runs the last step of creating an advert, where the user publishes it. runPublishRequest sends
 * AddAdvertAndGetServicesRequest through spiceManager under queryKey, and AddAdvertRequestListener
 * receives the result. On success it records analytics, builds an Advert from advertOptions and
 * the response, then opens either a pay-to-publish screen or a chain of follow-up screens inside
 * MainActivity. Before that chain opens, a server check decides whether a car price certificate
 * screen is added. Shared state comes from the parent class: advertOptions, queryKey, queryRuns,
 * spiceManager and tlpvProgress.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.AddAdvertAndGetServicesRequest;
import ru.albenix.amru.net.response.AddAdvertAndGetServicesResponse;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.utils.ServicesUtils;
import ru.albenix.amru.utils.ViewUtils;
import ru.albenix.amru.utils.analytics.AnalyticsAdAddingFormOld;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

/**
 * This class is not created directly: LastStepAdvertCreationFragment_ extends it and is the class
 * its builder instantiates.
 */
@EFragment
public class LastStepAdvertCreationFragment extends BaseLastStepAdvertCreationFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same authorization flag later picks the "ad done" analytics event, so both events
        // split users the same way.
        if (advertOptions.isAuthorizedInStartAddAdvert()) {
            AnalyticsAdAddingFormOld.adAddingFormStep4AuthorizedOriginally();
        } else {
            AnalyticsAdAddingFormOld.adAddingFormStep4UnAuthorizedOriginally();
        }
    }

    @Override
    public void afterViews() {
        if (!isRestoreState) {
            // Заполняем поля из advertOptions, если состояние не восстанавливалось
            updateUI(advertOptions);
        }
    }

    @Override
    protected void addListenerIfPending() {
        // Reattaches a listener to a request still running under queryKey, for example after the
        // fragment is recreated. If no such request is found, the listener's onRequestNotFound
        // falls back to the cache.
        spiceManager.addListenerIfPending(AddAdvertAndGetServicesResponse.class, queryKey, new AddAdvertRequestListener(getActivity()));
    }

    @Override
    protected void runPublishRequest() {
        AddAdvertAndGetServicesRequest request = new AddAdvertAndGetServicesRequest(advertOptions, Registry.registry().getUserSettings().getUserId());
        // The request carries the current user id from the registry. Reusing queryKey ties this
        // execution to addListenerIfPending and to the cache lookup in onRequestNotFound.
        spiceManager.execute(request, queryKey, -1L, new AddAdvertRequestListener(getActivity()));
    }

    @Override
    protected void screenAnalytics() {
        AnalyticsScreen.displayedScreen(getString(R.string.analytics_add_advert_step4));
    }

    private void onRequestCompletedSuccessfully(final AddAdvertAndGetServicesResponse response) {
        // A null response counts as a failure: a toast appears and no screen opens. Progress and
        // button state were already reset in onRequestFinish.
        if (response == null) {
            Toast.makeText(getActivity(), R.string.add_advert_failure, Toast.LENGTH_SHORT).show();
        } else {
            if (advertOptions.isAuthorizedInStartAddAdvert()) {
                AnalyticsAdAddingFormOld.adAddingFormAdDoneAuthorizedOriginally();
            } else {
                AnalyticsAdAddingFormOld.adAddingFormAdDoneAuthorizedInProcess();
            }
            // Uses the advert id the server assigned, which exists only after a successful
            // response.
            Registry.registry().getAnalytics().getAddingForm().addAdvert(response.getAdvertId());

            ViewUtils.showToast(R.string.add_advert_success);
            // Services are attached after conversion because checkPayForPublishOrProceed and
            // openNextPages decide everything from advert.getServices().
            final Advert advert = advertOptions.toAdvert(response);
            //add service
            advert.setServices(response.getServices());
            checkPayForPublishOrProceed(advert);
        }
    }

    /**
     * Проверить стоит ли платить за публикацию или продолжить с просмотром Услуги/Пакетов
     */
    private void checkPayForPublishOrProceed(final Advert advert) {
        // When payment is needed, only the pay screen opens, and the certificate check and service
        // screens are skipped. If the host is not MainActivity, nothing opens in either branch.
        if (ServicesUtils.needToPayForPublish(advert.getServices())) {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                analytics.getPaidPublication().paymentNeeded();
                // The lambda defers building the fragment until the activity asks for it, after
                // the user adverts screen is in place.
                activity.openUserAdvertsScreenWithAdditionalScreens(() ->
                        PayToPublishAdvertFragment_.builder()
                                .advert(advert)
                                .fromAcc(false)
                                .build()
                );
            }
        } else {
            checkCarPricePossibility(advert);
        }
    }

    /**
     * проверяем для объявления возможность получения справки об оценки стоимости
     *
     * @param advert созданное объявление
     */
    private void checkCarPricePossibility(final Advert advert) {
        // The progress view is shown again here, after onRequestFinish hid it, while the
        // certificate check runs.
        tlpvProgress.setVisibility(View.VISIBLE);
        // Both outcomes lead to openNextPages, so the flow moves on even when the check fails.
        serverApi.checkCertificationPossibility(advert.getId(), ExtendedRequestCallback.callback(
                possible -> {
                    //открываем след-ющие экраны
                    openNextPages(advert, possible);
                },
                e -> {
                    //ошибка в любом случае считаем что получение справки невозможно
                    openNextPages(advert, false);
                }));
    }

    /**
     * Открыть последующие экраны
     *
     * @param advert         объявление
     * @param withCarPrice   возможность показывать разворот экрана с информацией о стоимости машины
     */
    private void openNextPages(final Advert advert, final boolean withCarPrice) {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();

            // The list order is the screen order: success first, then the certificate, services
            // and packages. For example, with withCarPrice true, buyable services and no buyable
            // packages, the list is [success, certificate, services].
            List<Function0<Fragment>> creators = new ArrayList<>();
            creators.add(successCreationCreator(advert.getId(), advert.getFullCarName()));
            if (withCarPrice) {
                creators.add(carPriceCertificateCreator(advert.getId()));
            }
            if (ServicesUtils.hasBuyableServices(advert.getServices())) {
                // showCertificate carries the check result so the services screen knows whether a
                // certificate screen is in the chain.
                creators.add(() -> ConnectServicesFragment_.builder()
                        .advert(advert)
                        .fromAcc(false)
                        .showCertificate(withCarPrice)
                        .build());
            }
            if (ServicesUtils.hasBuyablePackages(advert.getServices())) {
                creators.add(() -> VasPackagesAfterAdvertCreationFragment_.builder()
                        .advert(advert)
                        .showCertificate(withCarPrice)
                        .build());
            }

            // The activity receives only creators, so each fragment is built when the activity
            // invokes it.
            activity.openUserAdvertsScreenWithAdditionalScreens(creators);
        }
    }

    /**
     * Фрагмент с информацией о том что объявление успешно размещено
     *
     * @param advertId Уникальный идентификатор объявления
     * @param carName Наименование автомобиля
     * @return Фрагмент с информацией о том что объявление успешно размещено
     */
    private Function0<Fragment> successCreationCreator(final String advertId, final String carName) {
        // Each invocation returns a new fragment holding only the captured id and car name, not
        // the whole advert.
        return () -> {
            AdvertCreationSuccessFragment successResultFragment = new AdvertCreationSuccessFragment();
            successResultFragment.setAdvertId(advertId);
            successResultFragment.setCarName(carName);
            return successResultFragment;
        };
    }

    /**
     * Фрагмент с информацией о получении справки об оценке стоимости автомобиля
     *
     * @param advertId Уникальный идентификатор объявления
     * @return Фрагмент с информацией о получении справки об оценке стоимости автомобиля
     */
    private Function0<Fragment> carPriceCertificateCreator(final String advertId) {
        // Builds a new fragment holding only the advert id.
        return () -> {
            CarPriceCertificateFragment carPriceCertificateFragment = new CarPriceCertificateFragment();
            carPriceCertificateFragment.setAdvertId(advertId);

            return carPriceCertificateFragment;
        };
    }

    /**
     * An inner, non-static class, so it can reach spiceManager, queryKey, advertOptions and the
     * fragment's handlers.
     */
    private class AddAdvertRequestListener extends MessageRequestListener<AddAdvertAndGetServicesResponse> {

        public AddAdvertRequestListener(final Activity context) {
            super(context);
        }

        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();

            // Tries the cached response under the same queryKey with a fresh listener bound to the
            // current activity, so a result that finished while the fragment was gone can still be
            // handled.
            spiceManager.getFromCache(AddAdvertAndGetServicesResponse.class, queryKey, 0L, new AddAdvertRequestListener(getActivity()));
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();

            // Clearing the flag, which the subclass also saves in instance state, lets a new
            // publish run start.
            queryRuns = false;

            tlpvProgress.setVisibility(View.GONE);
            // Re-evaluates the continue button from advertOptions now that the request is over,
            // whatever its outcome.
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void onRequestSuccess(final AddAdvertAndGetServicesResponse response) {
            // The parent handler runs first, then the response goes to
            // onRequestCompletedSuccessfully, which also handles a null response.
            super.onRequestSuccess(response);

            onRequestCompletedSuccessfully(response);
        }
    }
}
