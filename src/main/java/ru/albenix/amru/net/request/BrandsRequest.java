/*
 * Requests the brand list with brand.getBrandList and no arguments; the parsed BrandsResponse is
 * returned as is, because the success hook changes no local state.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.BrandsResponse;

public class BrandsRequest extends BaseRequest<BrandsResponse> {

    public BrandsRequest() {
        super(BrandsResponse.class);
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getBrands(new Body());
    }

    @Override
    protected void loadDataSuccess(BrandsResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method;
        private Object params;

        public Body() {
            method = "brand.getBrandList";
            // Gson writes a plain Object as {}, so params goes out as an empty JSON object rather
            // than being left out.
            params = new Object();
        }
    }
}
