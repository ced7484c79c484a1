/*
 * Changes a subscription's email and rate on the server and mirrors the change locally. The Body
 * is built once in the constructor, with the rate reduced to its period. The same Body is both
 * sent and read back in loadDataSuccess, so the repository receives exactly the values that were
 * sent.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.response.UpdateSubscriptionResponse;

public class UpdateSubscriptionRequest extends BaseCheckTokenRequest<UpdateSubscriptionResponse> {

    private final Body body;

    public UpdateSubscriptionRequest(int id, String email, Subscription.Rate rate) {
        super(UpdateSubscriptionResponse.class);
        // Only rate.period() is kept; the Rate object itself is not stored.
        body = new Body(new Params(id, email, rate.period()));
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() throws Exception {
        return getService().updateSubscription(body);
    }

    @Override
    protected void loadDataSuccess(UpdateSubscriptionResponse updateSubscriptionResponse) {
        // The local save runs only when the server reports the update; otherwise the repository
        // stays as it was.
        if (updateSubscriptionResponse.isUpdated()) {
            Params params = body.params;
            RepositoryFactory.getInstance().getSubscriptionRepository().save(params.id, params.email, params.period);
        }
    }

    private static final class Params {
        private final int id;
        private final String email;
        private final int period;

        private Params(int id, String email, int period) {
            this.id = id;
            this.email = email;
            this.period = period;
        }
    }

    public static final class Body extends BaseRequestModel {

        private final String method;
        private final Params params;

        public Body(Params params) {
            method = "subscription.updateSubscription";
            this.params = params;
        }
    }
}
