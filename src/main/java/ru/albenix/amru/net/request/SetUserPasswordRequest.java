/*
 * Sends a "user.setUserPassword" call. The request extends BaseRequest and overrides loadData
 * directly rather than a token-refresh hook. The constructor keeps the phone, token, password and
 * SMS flag, and each load builds a Body from them. The flag decides which of two param shapes is
 * sent, and nothing is done on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.SetUserPasswordResponse;

public class SetUserPasswordRequest extends BaseRequest<SetUserPasswordResponse> {

    private String phone;
    private String token;
    private String password;
    private boolean isGenerateFromSms;

    public SetUserPasswordRequest(String phone, String token, String password, boolean isGenerateFromSms) {
        super(SetUserPasswordResponse.class);
        this.phone = phone;
        this.token = token;
        this.password = password;
        this.isGenerateFromSms=isGenerateFromSms;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().setUserPassword(new Body(phone, token, password, isGenerateFromSms));
    }

    @Override
    protected void loadDataSuccess(SetUserPasswordResponse setUserPasswordResponse) {
    }


    public class Body extends BaseRequestModel {

        private String method = "user.setUserPassword";
        /**
         * Typed as Object so it can hold either Param or Param2; the params sent are the fields of
         * whichever class is stored.
         */
        private Object params;

        public Body(String phone, String token, String password, boolean isGenerateFromSms) {

            // When isGenerateFromSms is true the password is dropped and Param2 holds only phone
            // and token. For example, (p, t, "secret", true) sends phone and token, while (p, t,
            // "secret", false) sends all three.
            if (isGenerateFromSms)
                params = new Param2(phone, token);
            else
                params = new Param(phone, token, password);

        }

        private class Param2 {
            private String phone;
            private String token;

            public Param2(String phone, String token) {
                this.phone = phone;
                this.token = token;
            }
        }

        private class Param {
            private String phone;
            private String token;
            private String password;

            public Param(String phone, String token, String password) {
                this.phone = phone;
                this.token = token;
                this.password = password;
            }
        }
    }
}
