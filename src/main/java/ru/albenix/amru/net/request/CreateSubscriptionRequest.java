/*
 * Creates a saved-search subscription with subscription.createSubscription, after any token
 * update. The body is built once, from the search options, an email and a rate. When the server
 * reports it created the subscription, the returned one is saved in the local subscription
 * repository.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.response.CreateSubscriptionResponse;

public class CreateSubscriptionRequest extends BaseCheckTokenRequest<CreateSubscriptionResponse> {

    /**
     * Built in the constructor, so options.toQuery and period.period run once, and options or
     * period being null fails there rather than at send time.
     */
    private final Body body;

    public CreateSubscriptionRequest(SearchOptions options, String email, Subscription.Rate period) {
        super(CreateSubscriptionResponse.class);
        body = new Body(new Params(options.toQuery(), email, period));
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().createSubscription(body);
    }

    @Override
    protected void loadDataSuccess(CreateSubscriptionResponse response) {
        // Only a reply that reports creation is persisted; other successful replies leave the
        // repository unchanged.
        if (response.isCreated())
            RepositoryFactory.getInstance().getSubscriptionRepository().save(response.subscription());
    }

    public static final class Body extends BaseRequestModel {

        private final String method;
        private final Params params;

        public Body(Params params) {
            this.method = "subscription.createSubscription";
            this.params = params;
        }
    }

    /**
     * Static and final with final fields, so a Params value is fixed once the request exists.
     */
    public static final class Params {

        private final Query query;
        private final String email;
        /**
         * The rate is stored as its int period, and that number is what the server receives.
         */
        private final int period;

        public Params(Query query, String email, Subscription.Rate period) {
            this.query = query;
            this.email = email;
            this.period = period.period();
        }
    }
}
