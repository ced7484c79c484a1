/*
 * Asks user.checkUserExist whether a login exists, using the plain BaseRequest without token
 * checks. The class is marked deprecated; the phone is sent as the login and the result is
 * returned without local side effects.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.CheckUserExistResponse;

@Deprecated
public class CheckUserExistRequest extends BaseRequest<CheckUserExistResponse> {

    private String phone; //телефонный номер - используется как логин

    //region BaseRequest
    public CheckUserExistRequest(String phone) {
        super(CheckUserExistResponse.class);
        this.phone = phone;
    }

    @Override
    protected Response loadData() throws Exception {
        // Each call builds a fresh body from the stored phone.
        return getService().checkUserExist(new Body(phone));
    }

    @Override
    protected void loadDataSuccess(CheckUserExistResponse response) {
        //nothing
    }
    //endregion

    public class Body extends BaseRequestModel {

        private String method;
        private Param params;

        /**
         * The argument lands under params.login, so the server sees the key login and never a key
         * named phone.
         */
        public Body(String login) {
            method = "user.checkUserExist";
            params = new Param(login);
        }

        private class Param {
            private String login;

            public Param(String login) {
                this.login = login;
            }
        }
    }
}
