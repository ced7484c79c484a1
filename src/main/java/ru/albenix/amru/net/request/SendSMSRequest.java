/*
 * Requests an SMS code for a phone number through user.sendSMSCode: the number from the
 * constructor goes unchanged into a new Body on every loadData call, and a successful reply needs
 * no extra step.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.SendSmsResponse;

public class SendSMSRequest extends BaseRequest<SendSmsResponse> {
    /**
     * phone has package access, unlike the private fields of the other requests, so classes in
     * this package can read or change it before loadData runs.
     */
    String phone;

    public SendSMSRequest(String phone) {
        super(SendSmsResponse.class);
        this.phone = phone;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().sendSms(new Body(phone));
    }

    @Override
    protected void loadDataSuccess(SendSmsResponse response) {
        //Nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "user.sendSMSCode";
        private Param params;

        public Body(String phone) {
            this.params = new Param(phone);
        }

        private class Param {
            private String phone;

            public Param(final String phone) {
                this.phone = phone;
            }
        }
    }
}
