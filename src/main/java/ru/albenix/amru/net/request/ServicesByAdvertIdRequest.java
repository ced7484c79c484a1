/*
 * Fetches the services attached to one advert. The advert id given to the constructor goes into a
 * Body for the "vas.getServicesByAdvertId" call, and that call runs inside the token-checking flow
 * inherited from BaseCheckTokenRequest. A successful result is not acted on here.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ServicesByAdvertIdResponse;

public class ServicesByAdvertIdRequest extends BaseCheckTokenRequest<ServicesByAdvertIdResponse> {

    private String advertId;

    public ServicesByAdvertIdRequest(String advertId) {
        super(ServicesByAdvertIdResponse.class);
        this.advertId = advertId;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        // A fresh Body is built from the stored id each time the inherited flow asks for data.
        return getService().getServicesByAdvertId(new Body(advertId));
    }

    @Override
    protected void loadDataSuccess(ServicesByAdvertIdResponse servicesByAdvertIdResponse) {
    }


    public class Body extends BaseRequestModel {

        private String method = "vas.getServicesByAdvertId";
        private Param params;

        public Body(String email) {
            params = new Param(email);
        }

        private class Param {
            private String advertId;

            public Param(String advertId) {
                this.advertId = advertId;
            }
        }
    }
}
