/*
 * Loads one review by id through review.getById: the id from the constructor goes into the Param
 * of a new Body on every loadData call, and the parsed ReviewByIdResponse is returned with no
 * extra step on success.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.ReviewByIdResponse;

public class ReviewByIdRequest extends BaseRequest<ReviewByIdResponse> {
    private String reviewId;

    public ReviewByIdRequest(String reviewId) {
        super(ReviewByIdResponse.class);
        this.reviewId = reviewId;
    }

    @Override
    protected Response loadData() throws Exception {
        return getService().getReviewById(new Body(reviewId));
    }

    @Override
    protected void loadDataSuccess(ReviewByIdResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method = "review.getById";
        private Param params;

        public Body(String reviewId) {
            params = new Param(reviewId);
        }

        private class Param {
            /**
             * The review id travels under the plain field name id.
             */
            private String id;

            public Param(String id) {
                this.id = id;
            }
        }
    }
}
