/*
 * Asks the server how many adverts match a Query, wrapping it in the model Param under the advert
 * count method. It extends BaseRequest directly, so no token refresh comes before the call, and
 * the success hook does nothing.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.Param;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.net.response.AdvertCountResponse;

/**
 * Get adverts count.
 */
public class AdvertCountsRequest extends BaseRequest<AdvertCountResponse> {

    private Query query;

    public AdvertCountsRequest(Query query) {
        super(AdvertCountResponse.class);
        this.query = query;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertCount(new Body(query));
    }

    @Override
    protected void loadDataSuccess(AdvertCountResponse data) {

    }

    public class Body extends BaseRequestModel {

        public String method = "advert.getAdvertCount";
        public Param params = new Param();


        public Body(Query query) {
            params.setQuery(query);
        }
    }


}
