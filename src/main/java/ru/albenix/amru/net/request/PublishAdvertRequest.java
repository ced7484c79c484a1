/*
 * Publishes one advert of one user through advert.publishAdvert. Because it extends
 * BaseCheckTokenRequest, the call goes in loadDataAfterUpdateTokenIfNeeded rather than loadData.
 * The user id and advert id are wrapped in a new Body each time, and the parsed boolean reply gets
 * no extra handling.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.BooleanResponse;

public class PublishAdvertRequest extends BaseCheckTokenRequest<BooleanResponse> {
    private String advertId;
    private String userId;

    /**
     * The constructor takes userId before advertId, the reverse of the field order, and both pass
     * unchanged into Param.
     */
    public PublishAdvertRequest(String userId, String advertId) {
        super(BooleanResponse.class);
        this.userId = userId;
        this.advertId = advertId;
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().publishAdvert(new Body(userId, advertId));
    }

    @Override
    protected void loadDataSuccess(BooleanResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "advert.publishAdvert";
        private Param params;

        public Body(String userId, String advertId) {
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
