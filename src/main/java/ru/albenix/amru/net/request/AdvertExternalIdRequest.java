/*
 * Calls the server's getExternalIdForNewAdvert method after the inherited token check. The success
 * hook does nothing, so callers read the id from the returned response.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.AdvertExternalIdResponse;

public class AdvertExternalIdRequest extends BaseCheckTokenRequest<AdvertExternalIdResponse> {

    public AdvertExternalIdRequest() {
        super(AdvertExternalIdResponse.class);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().getAdvertExternalId(new Body());
    }

    @Override
    protected void loadDataSuccess(AdvertExternalIdResponse data) {

    }

    public class Body extends BaseRequestModel {
        private String method = "advert.getExternalIdForNewAdvert";
        /**
         * A bare Object has no fields, so params is sent as an empty object instead of being left
         * out.
         */
        private Object params = new Object();
    }
}
