/*
 * Asks the server to unpublish one advert belonging to one user. The user id and advert id from
 * the constructor go into the params of an "advert.unPublishAdvert" Body, which is built anew on
 * each load inside the token-checking flow. The reply is read as a BooleanResponse, and success
 * needs no further handling.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.BooleanResponse;

public class UnPublishAdvertRequest extends BaseCheckTokenRequest<BooleanResponse> {

    private String userId;
    private String advertId;

    public UnPublishAdvertRequest(String userId, String advertId) {
        super(BooleanResponse.class);
        this.userId = userId;
        this.advertId = advertId;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().unPublishAdvert(new Body(userId, advertId));
    }

    @Override
    protected void loadDataSuccess(BooleanResponse booleanResponse) {
    }


    public class Body extends BaseRequestModel {

        private String method = "advert.unPublishAdvert";
        private Param params;

        public Body(String userId, String advertId) {
            // Both ids go into one nested Param, so they are sent under params rather than beside
            // method.
            params = new Param(userId, advertId);
        }

        private class Param {
            private String userId;
            private String advertId;

            public Param(String userId, String advertId) {
                this.userId = userId;
                this.advertId = advertId;
            }
        }
    }
}
