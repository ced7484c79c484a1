/*
 * Sends user.changePhone with the user id, the new phone and a code. After a successful reply it
 * writes the phone into the local user settings, so local state follows the server only on
 * success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.CheckCodeResponse;

public class ChangePhoneRequest extends BaseCheckTokenRequest<CheckCodeResponse> {

    private String phone;
    private String userId;
    private String code;

    /**
     * The argument order is userId, phone, code; mixing up the first two strings would still
     * compile.
     */
    public ChangePhoneRequest(String userId, String phone, String code) {
        super(CheckCodeResponse.class);
        this.phone = phone;
        this.userId = userId;
        this.code = code;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().changePhone(new Body(userId, phone, code));
    }

    @Override
    protected void loadDataSuccess(CheckCodeResponse response) {
        // Passes the raw constructor value to cutAndSetPhone, not a value from the response; an
        // error reply throws before this runs.
        Registry.registry().getUserSettings().cutAndSetPhone(phone);
    }


    public class Body extends BaseRequestModel {

        private String method;
        private Param params;

        public Body(String userId, String phone, String code) {
            method = "user.changePhone";
            // Serialized as params with the keys userId, phone and code.
            params = new Param(userId, phone, code);
        }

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
