/*
 * Sends user.changeEmail with the user id, the new email and a code. On success it stores the new
 * email in the user settings, so the local copy changes only after the server accepted it.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.CheckCodeResponse;

public class ChangeEmailRequest extends BaseCheckTokenRequest<CheckCodeResponse> {

    private String email;
    private String userId;
    private String code;

    /**
     * The argument order is userId, email, code, which differs from the field order above.
     */
    public ChangeEmailRequest(String userId, String email, String code) {
        super(CheckCodeResponse.class);
        this.email = email;
        this.userId = userId;
        this.code = code;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().changeEmail(new Body(userId, email, code));
    }

    @Override
    protected void loadDataSuccess(CheckCodeResponse response) {
        // Stores the email that was sent rather than any value from the response; an error reply
        // throws first, so this is skipped.
        Registry.registry().getUserSettings().setEmail(email);
    }


    public class Body extends BaseRequestModel {
        private String method;
        private Param params;

        public Body(String userId, String email, String code) {
            method = "user.changeEmail";
            // Param is an inner class of Body, so the values go out under params as userId, email
            // and code.
            params = new Param(userId, email, code);
        }

        private class Param {
            private String userId;
            private String email;
            private String code;

            public Param(String userId, String email, String code) {
                this.userId = userId;
                this.email = email;
                this.code = code;
            }
        }
    }
}
