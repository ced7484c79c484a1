/*
 * Creates an advert and then fetches the services offered for it, chaining two requests into one
 * result. Both sub-requests run synchronously on the current thread, sharing this request's
 * context and service. The advert id returned by the first request is the input of the second. The
 * combined response copies the advert id, the user advert id and the service list. An
 * AmruException from either step switches this request to a one-shot retry policy before it is
 * rethrown.
 */
package ru.albenix.amru.net.request;

import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.AmruException;
import ru.albenix.amru.net.OneShotRetryPolicy;
import ru.albenix.amru.net.response.AddAdvertAndGetServicesResponse;
import ru.albenix.amru.net.response.AddAdvertResponse;
import ru.albenix.amru.net.response.ServicesByAdvertIdResponse;

public class AddAdvertAndGetServicesRequest extends RequestContextHolder<AddAdvertAndGetServicesResponse> {
    private AdvertOptions advertOptions;
    private String userId;

    public AddAdvertAndGetServicesRequest(AdvertOptions advertOptions, String userId) {
        super(AddAdvertAndGetServicesResponse.class);
        this.advertOptions = advertOptions;
        this.userId = userId;
    }

    @Override
    public AddAdvertAndGetServicesResponse loadDataFromNetwork() throws Exception {
        try {
            AddAdvertRequest addAdvertRequest = new AddAdvertRequest(advertOptions, userId);
            addAdvertRequest.setContext(getContext());
            addAdvertRequest.setService(getService());
            // The add request must finish first, because its advert id feeds the services lookup
            // below.
            AddAdvertResponse addAdvertResponse = addAdvertRequest.loadDataFromNetwork();

            ServicesByAdvertIdRequest servicesByAdvertIdRequest = new ServicesByAdvertIdRequest(addAdvertResponse.getAdvertId());
            servicesByAdvertIdRequest.setContext(getContext());
            servicesByAdvertIdRequest.setService(getService());
            // If this call fails, the advert created above is not undone.
            ServicesByAdvertIdResponse servicesByAdvertIdResponse = servicesByAdvertIdRequest.loadDataFromNetwork();

            AddAdvertAndGetServicesResponse addAdvertAndGetServicesResponse = new AddAdvertAndGetServicesResponse(
                    addAdvertResponse.getAdvertId(),
                    addAdvertResponse.getUserAdvertId(),
                    servicesByAdvertIdResponse.getServices()
            );

            return addAdvertAndGetServicesResponse;
        } catch (AmruException exp) {
            // Only AmruException changes the retry policy. Any other exception leaves the policy
            // as it is and propagates unchanged.
            setRetryPolicy(new OneShotRetryPolicy());
            throw exp;
        }
    }
}
