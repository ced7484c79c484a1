/*
 * Asks the service for the model list of one brand: loadData wraps the brand id in a new Body on
 * each call and passes it to getModels, and a successful reply triggers no extra work.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ModelsResponse;

public class ModelsRequest extends BaseRequest<ModelsResponse> {
    private String brandId;

    public ModelsRequest(String brandId) {
        super(ModelsResponse.class);
        this.brandId = brandId;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getModels(new Body(brandId));
    }

    @Override
    protected void loadDataSuccess(ModelsResponse response) {

    }

    public class Body extends BaseRequestModel {
        private String method = "model.getModelList";
        /**
         * params is typed Object but always holds a Param that carries only the brand id.
         */
        private Object params;

        public Body(String brandId) {
            params = new Param(brandId);
        }

        private class Param {
            private String brandId;

            public Param(String brandId) {
                this.brandId = brandId;
            }
        }
    }
}
