/*
 * Fetches a fixed content page as HTML through the page.get method, with the alias hardcoded in
 * the body, so every instance sends the same request. It needs no token refresh, and its success
 * hook does nothing.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.AdvertisementRulesResponse;

/**
 * Get terms and conditions
 *
 */
public class AdvertisementRulesRequest extends BaseRequest<AdvertisementRulesResponse> {


    public AdvertisementRulesRequest() {
        super(AdvertisementRulesResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertisementRules(new Body());
    }

    @Override
    protected void loadDataSuccess(AdvertisementRulesResponse data) {

    }

    public class Body extends BaseRequestModel {

        private String method = "page.get";
        private Param params = new Param();

        private class Param {

            private String alias = "/advertisement-rules/";
            private String format = "html";
        }
    }
}
