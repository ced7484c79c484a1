/*
 * Fetches the available payment types with vas.getPaymentType; the call takes no arguments, so
 * every run sends the same Body.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.PaymentTypeResponse;

public class PaymentTypeRequest extends BaseRequest<PaymentTypeResponse> {

    public PaymentTypeRequest() {
        super(PaymentTypeResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getPaymentType(new Body());
    }

    @Override
    protected void loadDataSuccess(PaymentTypeResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method = "vas.getPaymentType";
        /**
         * params is an empty Object, as the call has no arguments to carry.
         */
        private Object params = new Object();
    }
}
