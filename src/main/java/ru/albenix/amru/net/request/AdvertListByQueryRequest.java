/*
 * Loads adverts matching a Query supplied by the caller through the list-by-query method, forcing
 * a page size of 15. Statistic handling comes from BaseAdvertListByQueryRequest.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.Param;
import ru.albenix.amru.model.Query;

/**
 * Get advert list by query.
 */
@Deprecated
public class AdvertListByQueryRequest extends BaseAdvertListByQueryRequest {

    public static final int PAGE_SIZE = 15;
    private Query query;

    public AdvertListByQueryRequest(Query query) {
        this.query = query;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertList(new Body(query));
    }

    public final static class Body extends BaseRequestModel {

        private String method = "advert.getAdvertListByQuery";
        private Param params = new Param();

        public Body(Query query) {

            // This writes into the caller's Query object, so its page size stays 15 after the body
            // is built.
            query.setPageSize(PAGE_SIZE);

            params.setQuery(query);
        }
    }
}
