/*
 * Loads several adverts at once by id, always asking the server to include metadata through
 * withMeta. The list is kept by reference and placed as it is into the body built on each loadData
 * call.
 */
package ru.albenix.amru.net.request;

import java.util.List;

import retrofit.client.Response;

import ru.albenix.amru.net.response.AdvertsByIdsResponse;

/**
 * Note! Max count adverts is {@link AdvertsByIdsRequest#MAX_ADVERTS}
 */
public class AdvertsByIdsRequest extends BaseRequest<AdvertsByIdsResponse> {

    /**
     * Nothing here checks the list size, so callers must split longer id lists into chunks of at
     * most 20.
     */
    public static final int MAX_ADVERTS = 20;

    private List<String> ids;


    public AdvertsByIdsRequest(List<String> ids) {
        super(AdvertsByIdsResponse.class);

        this.ids = ids;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertsByIds(new Body(ids));
    }

    @Override
    protected void loadDataSuccess(AdvertsByIdsResponse data) {

    }

    public class Body extends BaseRequestModel {

        private String method = "advert.getAdvertsByIds";
        private Param params;


        public Body(List<String> ids) {
            params = new Param(ids);
        }

        private class Param {

            private List<String> ids;
            private boolean withMeta;


            public Param(List<String> ids) {
                this.ids = ids;
                this.withMeta = true;
            }
        }


    }

}
