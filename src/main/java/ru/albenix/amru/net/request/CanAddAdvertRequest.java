/*
 * Asks user.canAddAdvert whether the current user may add an advert. It goes through the
 * token-checking base, so the call runs after any token update it needs; the result is only
 * returned.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.CanAddAdvertResponse;

public class CanAddAdvertRequest extends BaseCheckTokenRequest<CanAddAdvertResponse> {

    public CanAddAdvertRequest() {
        super(CanAddAdvertResponse.class);
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().canAddAdvert(new Body());
    }

    @Override
    protected void loadDataSuccess(CanAddAdvertResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method;

        /**
         * No params field exists, so the body holds only the envelope fields and the method name.
         */
        public Body() {
            method = "user.canAddAdvert";
        }
    }
}
