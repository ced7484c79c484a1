/*
 * Lists the generations of one model with generation.getModelGenerationList, sending the brand and
 * model ids. It uses the plain BaseRequest, and the result is returned without any local caching.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.GenerationsResponse;

public class GenerationRequest extends BaseRequest<GenerationsResponse> {

    private String modelId;
    private String brandId;

    /**
     * The brand comes first here, even though the fields are declared model first; both are
     * strings, so a swap compiles.
     */
    public GenerationRequest(String brandId, String modelId) {
        super(GenerationsResponse.class);
        this.modelId = modelId;
        this.brandId = brandId;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getGenerations(new Body(brandId, modelId));
    }

    @Override
    protected void loadDataSuccess(GenerationsResponse response) {

    }

    public class Body extends BaseRequestModel {
        /**
         * Set by a field initializer instead of in the constructor, as the other bodies do; the
         * JSON is the same.
         */
        private String method = "generation.getModelGenerationList";
        /**
         * Declared as Object, but Gson serializes the runtime Parameter, so brandId and modelId
         * still appear under params.
         */
        private Object params;

        public Body(String brandId, String modelId) {
            this.params = new Parameter(brandId, modelId);
        }

        private class Parameter {
            private String brandId;
            private String modelId;

            public Parameter(String brandId, String modelId) {
                this.brandId = brandId;
                this.modelId = modelId;
            }
        }
    }
}
