/*
 * Loads the popular regions list with kladdr.getPopularKladdrs. It takes no input and params is an
 * empty Object, so each call sends an identical Body, and the reply needs no extra handling.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.RegionsResponse;

public class RegionsRequest extends BaseRequest<RegionsResponse> {

    public RegionsRequest() {
        super(RegionsResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getRegions(new Body());
    }

    @Override
    protected void loadDataSuccess(RegionsResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method = "kladdr.getPopularKladdrs";
        private Object params = new Object();
    }
}
