/*
 * Sends vas.createPackageOrder for an advert with a single service id, an anonymous flag, a user
 * id and an auth flag. It uses the plain BaseRequest without token handling, and the success hook
 * leaves local state untouched.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.CreatePackageOrderResponse;

public class CreatePackageOrderRequest extends BaseRequest<CreatePackageOrderResponse> {

    private String userId;
    private String userAdvertId;
    /**
     * Unlike the plain order request, only one service id is sent, as a JSON string rather than an
     * array.
     */
    private String serviceId;
    private boolean addAnonymous;
    private boolean auth;

    /**
     * The argument order is advert id, service, addAnonymous, userId, auth; the two booleans sit
     * apart, with userId between them.
     */
    public CreatePackageOrderRequest(String userAdvertId, String serviceId,boolean addAnonymous, String userId, boolean auth) {
        super(CreatePackageOrderResponse.class);
        this.userAdvertId = userAdvertId;
        this.serviceId = serviceId;
        this.userId = userId;
        this.addAnonymous = addAnonymous;
        this.auth = auth;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().createPackageOrder(new Body(userAdvertId, serviceId, addAnonymous, userId, auth));
    }

    @Override
    protected void loadDataSuccess(CreatePackageOrderResponse response) {
    }

    public class Body extends BaseRequestModel {

        private String method;
        private Params params;

        public Body(String advertId, String serviceId,boolean addAnonymous, String userId, boolean auth) {
            // The outer userAdvertId is written under the key advertId inside params.
            method = "vas.createPackageOrder";
            this.params = new Params(advertId, serviceId, addAnonymous, userId, auth);
        }

        private class Params {
            private String advertId;
            private String serviceId;
            private boolean addAnonymous;
            private String userId;
            private boolean auth;

            /**
             * The values are copied unchanged, so each JSON key matches the field name and the
             * booleans go out as true or false.
             */
            public Params(String advertId, String serviceId,boolean addAnonymous, String userId, boolean auth) {
                this.advertId = advertId;
                this.serviceId = serviceId;
                this.addAnonymous = addAnonymous;
                this.userId = userId;
                this.auth = auth;
            }
        }
    }
}
