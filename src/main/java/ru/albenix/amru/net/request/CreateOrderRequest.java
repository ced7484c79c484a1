/*
 * Sends vas.createOrder for an advert with one or more service ids and flags for a payment attempt
 * and authorization. It uses the plain BaseRequest, so no token is checked or updated first, and
 * nothing is stored locally on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.CreateOrderResponse;

public class CreateOrderRequest extends BaseRequest<CreateOrderResponse> {

    private String userId;
    private String userAdvertId;
    /**
     * Sent as a JSON array under params.serviceIds; for example, {"a","b"} is written as
     * ["a","b"].
     */
    private String[] serviceIds;
    private boolean auth;
    private boolean tryPayment;

    /**
     * The argument order is advert id, services, tryPayment, userId, auth; it differs from the
     * field order, and loadData passes the values in this same order.
     */
    public CreateOrderRequest(String userAdvertId, String[] serviceIds, boolean tryPayment,String userId, boolean auth) {
        super(CreateOrderResponse.class);
        this.userAdvertId = userAdvertId;
        this.serviceIds = serviceIds;
        this.tryPayment =  tryPayment;
        this.userId = userId;
        this.auth = auth;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().createOrder(new Body(userAdvertId, serviceIds, tryPayment,userId, auth));
    }

    @Override
    protected void loadDataSuccess(CreateOrderResponse response) {
    }

    public class Body extends BaseRequestModel {

        private String method;
        private Params params;

        public Body(String advertId, String[] serviceIds, boolean tryPayment, String userId, boolean auth) {
            // The outer userAdvertId is written under the key advertId inside params.
            method = "vas.createOrder";
            this.params = new Params(advertId, serviceIds, tryPayment, userId, auth);
        }

        private class Params {
            private String advertId;
            private String[] serviceIds;
            private boolean tryPayment;
            private String userId;
            private boolean auth;

            /**
             * Each argument is copied one for one, so the JSON keys are exactly these field names.
             */
            public Params(String advertId, String[] serviceIds, boolean tryPayment, String userId, boolean auth) {
                this.advertId = advertId;
                this.serviceIds = serviceIds;
                this.tryPayment = tryPayment;
                this.userId = userId;
                this.auth = auth;
            }
        }
    }
}
