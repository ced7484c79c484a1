/*
 * Calls the server's advert.actualizeAdverts method after the inherited token check, sending a
 * body whose only field is the method name. Success needs no local handling.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.BooleanResponse;

public class ActualizeAllAdsRequest extends BaseCheckTokenRequest<BooleanResponse> {
    public ActualizeAllAdsRequest() {
        super(BooleanResponse.class);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().actualizeAllAds(new Body());
    }

    @Override
    protected void loadDataSuccess(BooleanResponse data) {
    }

    public class Body extends BaseRequestModel {

        private String method = "advert.actualizeAdverts";
    }
}
