/*
 * Sends user.changePassword with the user id, the new password and a code, after any token update
 * the base performs. Nothing is cached locally on success; the parsed response is only returned to
 * the caller.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ChangePasswordResponse;

public class ChangePasswordRequest extends BaseCheckTokenRequest<ChangePasswordResponse> {

    private String userId;
    private String newPassword;
    private String code;

    public ChangePasswordRequest(String userId, String newPassword, String code) {
        super(ChangePasswordResponse.class);
        this.userId = userId;
        this.newPassword = newPassword;
        this.code = code;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        // A new Body is built on every call from the values stored in the constructor.
        return getService().changePassword(new Body(userId, newPassword, code));
    }

    @Override
    protected void loadDataSuccess(ChangePasswordResponse response) {

    }

    public class Body extends BaseRequestModel {

        private String method;
        private Param params;

        /**
         * The constructor's newPassword becomes the password JSON key inside params.
         */
        public Body(String userId, String newPassword, String code) {
            method = "user.changePassword";
            params = new Param(userId, newPassword, code);
        }

        private class Param {

            private String userId;
            private String password;
            private String repeatPassword;
            private String code;

            public Param(String userId, String password, String code) {
                this.userId = userId;
                this.password = password;
                // The confirmation field gets the same value, so the body always carries an
                // identical password and repeatPassword.
                this.repeatPassword = password;
                this.code = code;
            }
        }
    }
}
