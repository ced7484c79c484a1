/*
 * Asks for a code to be sent to an email address through user.sendEmailCode. The address from the
 * constructor goes into a new Body on each loadData call, and success triggers nothing further.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.SendEmailCodeResponse;

public class SendEmailCodeRequest extends BaseRequest<SendEmailCodeResponse> {
    private String email;

    public SendEmailCodeRequest(String email) {
        super(SendEmailCodeResponse.class);
        this.email = email;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().sendEmail(new Body(email));
    }

    @Override
    protected void loadDataSuccess(SendEmailCodeResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "user.sendEmailCode";
        private Param params;

        public Body(String email) {
            this.params = new Param(email);
        }

        private class Param {
            /**
             * The address is sent unchanged, and nothing here checks its format.
             */
            private String email;

            public Param(final String email) {
                this.email = email;
            }
        }
    }
}
