/*
 * Sends a password recovery call carrying the login, the new password entered twice and a code,
 * with the login kind taken from isPhone. On success, and only for phone logins, the login is
 * handed to the user settings through cutAndSetPhone. An email login leaves the settings
 * untouched.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.NewPasswordResponse;

public class NewPasswordRequest extends BaseRequest<NewPasswordResponse> {
    private String code;
    private String login;
    private String password;
    private String password2;
    private boolean isPhone;

    public NewPasswordRequest(String login, boolean isPhone, String password, String password2,
                              String code) {
        super(NewPasswordResponse.class);
        this.login = login;
        this.isPhone = isPhone;
        this.password = password;
        this.password2 = password2;
        this.code = code;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().newPassword(new Body(login, isPhone, password, password2, code));
    }

    @Override
    protected void loadDataSuccess(NewPasswordResponse response) {
        // isPhone was fixed in the constructor; when it is false nothing is stored.
        if (isPhone) {
            Registry.registry().getUserSettings().cutAndSetPhone(login);
        }
    }

    public class Body extends BaseRequestModel {
        public String method = "user.recoveryPassword";
        public Param params;

        public Body(String login, boolean isPhone, String password, String password2, String code) {
            params = new Param(login, isPhone, password, password2, code);
        }

        private class Param {
            public String login;
            public String password;
            public String repeatPassword;
            public String loginType;
            public String code;

            public Param(String login, boolean isPhone, String password, String password2, String code) {
                this.login = login;
                this.password = password;
                // loginType is the string "phone" when isPhone is true and "email" otherwise, and
                // no other value is possible.
                if (isPhone) {
                    this.loginType = "phone";
                } else {
                    this.loginType = "email";
                }
                // The second password goes out as repeatPassword next to password, so both entries
                // are sent as typed.
                this.repeatPassword = password2;
                this.code = code;
            }
        }
    }
}
