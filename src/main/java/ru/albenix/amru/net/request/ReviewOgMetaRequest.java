/*
 * Calls meta.getOgMeta for one review: the review id from the constructor goes into a new Body on
 * each loadData call, and the reply is returned without further handling.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ReviewOgMetaResponse;

public class ReviewOgMetaRequest extends BaseRequest<ReviewOgMetaResponse> {
    private String reviewId;

    public ReviewOgMetaRequest(String reviewId) {
        super(ReviewOgMetaResponse.class);
        this.reviewId = reviewId;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getReviewOgMeta(new Body(reviewId));
    }

    @Override
    protected void loadDataSuccess(ReviewOgMetaResponse response) {
        //nothing
    }


    public class Body extends BaseRequestModel {
        private String method = "meta.getOgMeta";
        private Param params;

        public Body(String reviewId) {
            params = new Param(reviewId);
        }

        private class Param {
            /**
             * type is fixed to "review", so this request can only ask about reviews, and the id
             * travels as id beside it.
             */
            private String type = "review";
            private String id;

            public Param(String reviewId) {
                this.id = reviewId;
            }
        }
    }
}
