/*
 * Searches regions by free text through kladdr.getKladdrByQuery: the search string given to the
 * constructor becomes the query of a new Body on each loadData call, and the parsed
 * RegionsResponse is returned without further work.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.RegionsResponse;

public class RegionsByQueryRequest extends BaseRequest<RegionsResponse> {
    private String searchStr;

    public RegionsByQueryRequest(String searchStr) {
        super(RegionsResponse.class);
        this.searchStr = searchStr;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getRegionsByQuery(new Body(searchStr));
    }

    @Override
    protected void loadDataSuccess(RegionsResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method = "kladdr.getKladdrByQuery";
        private RegionParam params;

        public Body(String searchStr) {
            params = new RegionParam(searchStr);
        }

        private class RegionParam {
            private String query;

            /**
             * The argument is the search string passed in by Body, stored unchanged as query.
             */
            public RegionParam(String regionLevel) {
                this.query = regionLevel;
            }
        }
    }
}
