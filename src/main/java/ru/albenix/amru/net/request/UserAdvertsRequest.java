/*
 * Lists the adverts of one user. The user id from the constructor is wrapped in an
 * "advert.getUserAdverts" Body on each load, inside the token-checking flow inherited from
 * BaseCheckTokenRequest. The list response is left unhandled on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.UserAdvertsListResponse;

public class UserAdvertsRequest extends BaseCheckTokenRequest<UserAdvertsListResponse> {

    private String userId;

    public UserAdvertsRequest(String userId) {
        super(UserAdvertsListResponse.class);
        this.userId = userId;

    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().getUserAdverts(new Body(userId));
    }

    @Override
    protected void loadDataSuccess(UserAdvertsListResponse service) {
    }


    public class Body extends BaseRequestModel {

        private String method = "advert.getUserAdverts";
        private UserAdvertsParam params;

        /**
         * The argument ends up as the userId param, so callers pass the user id here.
         */
        public Body(String email) {
            params = new UserAdvertsParam(email);
        }

        private class UserAdvertsParam {
            private String userId;

            public UserAdvertsParam(String userId) {
                this.userId = userId;
            }
        }
    }
}
