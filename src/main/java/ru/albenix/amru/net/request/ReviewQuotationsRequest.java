/*
 * Fetches one page of review quotations for a brand, model, generation and quality, with a type
 * filter, through review.getQuotations. Both constructors store the same six values, but the
 * second takes qualityId as an int and turns it into a string, so 7 becomes "7". loadData builds a
 * new Body each time, and the page size sent is always 15.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ReviewQuotationsResponse;

public class ReviewQuotationsRequest extends BaseRequest<ReviewQuotationsResponse> {
    private String brandId;
    private String modelId;
    private String generationId;
    private String qualityId;
    private String type;
    private int page;
    private static final int PAGE_SIZE = 15;

    public ReviewQuotationsRequest(String brandId, String modelId, String generationId,
                                   String qualityId, String type, int page) {
        super(ReviewQuotationsResponse.class);
        this.brandId = brandId;
        this.modelId = modelId;
        this.generationId = generationId;
        this.qualityId = qualityId;
        this.type = type;
        this.page = page;
    }

    public ReviewQuotationsRequest(String brandId, String modelId, String generationId,
                                   int qualityId, String type, int page) {
        super(ReviewQuotationsResponse.class);
        this.brandId = brandId;
        this.modelId = modelId;
        this.generationId = generationId;
        this.qualityId = String.valueOf(qualityId);
        this.type = type;
        this.page = page;
    }

    @Override
    protected Response loadData() throws Exception {
        // type is not passed here: Body is an inner class and reads type straight from the
        // enclosing request.
        return getService().getReviewQuotations(new Body(brandId, modelId, generationId, qualityId,
                page));
    }

    @Override
    protected void loadDataSuccess(ReviewQuotationsResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "review.getQuotations";
        private Param params;

        /**
         * The parameters are, in order, the brand, model, generation and quality ids, then the
         * page number, and they go into Param in the same order.
         */
        public Body(String брэнд, String модель, String поколение, String модификация, int page) {
            params = new Param(брэнд, модель, поколение, модификация,
                    type, page);
        }

        private class Param {
            private String brandId;
            private String modelId;
            private String generationId;
            private String qualityId;
            private String type;
            /**
             * pageSize comes from PAGE_SIZE, so it can't be set per request, and only page varies
             * between calls.
             */
            private int pageSize = PAGE_SIZE;
            private int page;

            public Param(String брэнд, String модель, String поколение, String модификация,
                         String type, int page) {
                this.brandId = брэнд;
                this.modelId = модель;
                this.generationId = поколение;
                this.qualityId = модификация;
                this. type = type;
                this.page = page;
            }
        }
    }
}
