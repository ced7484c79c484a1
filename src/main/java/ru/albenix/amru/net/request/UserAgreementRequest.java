/*
 * Fetches the user agreement page with a "page.getUserAgreement" call that takes no inputs, using
 * the plain loadData path of BaseRequest.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.UserAgreementResponse;

public class UserAgreementRequest extends BaseRequest<UserAgreementResponse> {

    public UserAgreementRequest() {
        super(UserAgreementResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getUserAgreement(new Body());
    }

    @Override
    protected void loadDataSuccess(UserAgreementResponse UserAgreementResponse) {
    }

    public class Body extends BaseRequestModel {
        private String method = "page.getUserAgreement";
        /**
         * This is an empty Object rather than null, so params is still set even though the call
         * takes no arguments.
         */
        private Object params = new Object();
    }
}
