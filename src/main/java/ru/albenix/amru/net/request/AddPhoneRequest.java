/*
 * Sends a user id, a phone number and a code to the server's user.addPhone method after the
 * inherited token check. On success, the phone given to the constructor is stored in user
 * settings, not any value taken from the response.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.CheckCodeResponse;

public class AddPhoneRequest extends BaseCheckTokenRequest<CheckCodeResponse> {

    private String userId;
    private String phone;
    private String code;

    public AddPhoneRequest(String userId, String phone, String code) {
        super(CheckCodeResponse.class);
        this.phone = phone;
        this.userId = userId;
        this.code = code;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().addPhone(new AddPhoneRequest.Body(userId, phone, code));
    }

    @Override
    protected void loadDataSuccess(CheckCodeResponse data) {
        // Uses the constructor's phone, so the stored value is exactly what was sent, whatever the
        // response contains.
        Registry.registry().getUserSettings().cutAndSetPhone(phone);
    }

    public class Body extends BaseRequestModel {

        private String method = "user.addPhone";
        private Param params;


        public Body(String userId, String phone, String code) {
            params = new Param(userId, phone, code);
        }

        /**
         * Nested so that params groups userId, phone and code under one object next to method.
         */
        private class Param {

            private String userId;
            private String phone;
            private String code;


            public Param(String userId, String phone, String code) {
                this.userId = userId;
                this.phone = phone;
                this.code = code;
            }
        }
    }
}
