/*
 * Pays an order through vas.payOrder. On each loadData call, the order id, payment system name and
 * recurring flag given to the constructor are copied into nested Body and Params objects and sent
 * through payOrder. The parsed reply is returned as is, with no extra step on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.PayOrderResponse;

public class PayOrderRequest extends BaseRequest<PayOrderResponse> {
    private String orderId;
    private String paymentSystem;
    private boolean paymentRecurring;

    public PayOrderRequest(String orderId, String paymentSystem, boolean paymentRecurring) {
        super(PayOrderResponse.class);
        this.orderId = orderId;
        this.paymentSystem = paymentSystem;
        this.paymentRecurring = paymentRecurring;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().payOrder(new Body(orderId, paymentSystem, paymentRecurring));
    }

    @Override
    protected void loadDataSuccess(PayOrderResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "vas.payOrder";
        private Params params;

        public Body(String orderId, String paymentSystem, boolean paymentRecurring) {
            params = new Params(orderId, paymentSystem, paymentRecurring);
        }

        /**
         * Params is a non-static inner class of Body, so each instance belongs to the Body that
         * built it, and its three fields copy the constructor arguments unchanged.
         */
        private class Params {
            private String orderId;
            private String paymentSystem;
            private boolean paymentRecurring;

            public Params(String orderId, String paymentSystem, boolean paymentRecurring) {
                this.orderId = orderId;
                this.paymentSystem = paymentSystem;
                this.paymentRecurring = paymentRecurring;
            }
        }
    }
}
