/*
 * Deletes one subscription with subscription.deleteSubscriptions, after any token update. The id
 * is wrapped in a one-element list because the call takes a list. On a successful reply the same
 * ids are read back from the body and removed from the local repository, so the local store
 * follows the server.
 */
package ru.albenix.amru.net.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.net.response.DeleteSubscriptionResponse;

public class DeleteSubscriptionRequest extends BaseCheckTokenRequest<DeleteSubscriptionResponse> {

    /**
     * Kept as a field so loadDataSuccess can read back the exact ids that were sent.
     */
    private final Body body;

    public DeleteSubscriptionRequest(int subscriptionId) {
        super(DeleteSubscriptionResponse.class);
        body = new Body(new Params(subscriptionId));
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() throws Exception {
        return getService().deleteSubscription(body);
    }

    @Override
    protected void loadDataSuccess(DeleteSubscriptionResponse response) {
        // A reply that parsed but reports failure leaves the local subscriptions in place.
        if (response.wasSuccessful()) {
            final List<Long> ids = new ArrayList<>();
            // Each Integer is unboxed and widened to long, because deleteByIds takes Long ids; for
            // example, 42 becomes 42L.
            for (int id: body.params.subscriptionIds)
                ids.add((long)id);
            RepositoryFactory.getInstance().getSubscriptionRepository().deleteByIds(ids);
        }
    }

    public static final class Body extends BaseRequestModel {

        private final String method;
        private final Params params;

        public Body(Params params) {
            this.method = "subscription.deleteSubscriptions";
            this.params = params;
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    private static final class Params {

        private final List<Integer> subscriptionIds;

        private Params(int subscriptionId) {
            // An immutable one-element list, so the body always carries exactly one id.
            this.subscriptionIds = Collections.singletonList(subscriptionId);
        }
    }
}
