/*
 * Registers a user by phone through user.userRegistration. loadData builds a new Body from the
 * login and the second constructor argument. The Body nests them one level deeper than the other
 * requests here: params holds a UserReg whose userReg field holds the UserRegParam.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.RegistrationResponse;
import ru.albenix.amru.utils.Convert;

public class RegistrationRequest extends BaseRequest<RegistrationResponse> {
    private String login;
    private String password;

    public RegistrationRequest(String login, String password) {
        super(RegistrationResponse.class);
        this.login = login;
        this.password = password;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().registration(new Body(login, password));
    }

    @Override
    protected void loadDataSuccess(RegistrationResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "user.userRegistration";
        private UserReg params;

        public Body(String login, String password) {
            UserReg userReg = new UserReg();
            userReg.setUserReg(new UserRegParam(login, password));
            this.params = userReg;
        }

        private class UserRegParam {
            private String login;
            private Integer code;
            private String loginType;

            public void setLogin(String login) {
                this.login = login;
            }

            public void setCode(Integer code) {
                this.code = code;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }

            /**
             * The second argument is parsed with Integer.valueOf, so "0123" becomes 123. A
             * non-numeric value such as "abc" throws NumberFormatException while loadData builds
             * the Body, before any call is made.
             */
            public UserRegParam(String login, String code) {
                this.login = Convert.getOnlyDigitsPhone(login);
                this.code = Integer.valueOf(code);
                // loginType is always "phone" here, so email registration can't be expressed
                // through this constructor.
                this.loginType = "phone";
            }
        }

        private class UserReg {
            UserRegParam userReg;

            public void setUserReg(UserRegParam userReg) {
                this.userReg = userReg;
            }
        }
    }
}
