/*
 * Loads one page of a dealer's adverts by building a fresh Query that holds the dealer id, the
 * page number and a fixed page size. It uses the list-by-query method and inherits the statistic
 * handling of BaseAdvertListByQueryRequest.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.Param;
import ru.albenix.amru.model.Query;

/**
 * Get advert list by dealer id
 */
public class AdvertListByDealerRequest extends BaseAdvertListByQueryRequest {

    public static final int PAGE_SIZE = 15;
    private String dealerId;
    private long currentPage;

    public AdvertListByDealerRequest(String dealerId, long page) {
        this.dealerId = dealerId;
        this.currentPage = page;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getAdvertListByDealer(new Body(dealerId, currentPage));
    }

    public class Body extends BaseRequestModel {

        private String method = "advert.getAdvertListByQuery";
        private Param params = new Param();

        public Body(String dealerId, long currentPage) {
            Query query = new Query();
            // For example, new AdvertListByDealerRequest(id, 3) sends page 3 with page size 15.
            query.setPageSize(PAGE_SIZE);
            query.setPage(currentPage);
            query.setDealerId(dealerId);
            params.setQuery(query);
        }

    }
}
