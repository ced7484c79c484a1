/*
 * Builds a fixed body for advice.getPlan from the advert id and the format "html", sends it
 * through the service's getPlan and does nothing extra with the parsed reply.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.net.response.GetPlanResponse;

public final class GetPlanRequest extends BaseRequest<GetPlanResponse> {

    public static final String KEY = "advice.getPlan";

    /**
     * The body is built once in the constructor, so every run of this request sends the same
     * advert id.
     */
    private final Body body;

    public GetPlanRequest(final String advertId) {
        super(GetPlanResponse.class);

        final Params params = new Params(advertId);
        this.body = new Body(params);
    }

    @Override
    protected Response loadData() throws Exception {
        return this.getService().getPlan(this.body);
    }

    @Override
    protected void loadDataSuccess(final GetPlanResponse response) {
        // empty
    }

    public static final class Body extends BaseRequestModel {
        private final String method = KEY;

        private final Params params;

        public Body(final Params params) {
            this.params = params;
        }
    }

    /**
     * Params is private, so callers supply only the advert id, and format is always "html".
     */
    private static final class Params {
        private final String format = "html";
        private final String advertId;

        private Params(final String advertId) {
            this.advertId = advertId;
        }
    }
}
