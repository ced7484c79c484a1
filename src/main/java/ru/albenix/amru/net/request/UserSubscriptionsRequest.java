/*
 * Loads one page of the user's subscriptions into the local subscription repository. The Body
 * holding the page number is built once and read again in loadDataSuccess. Page 0 counts as a
 * fresh start that clears existing rows, while later pages are appended. The class is marked
 * deprecated.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.db.repositories.SubscriptionRepository;
import ru.albenix.amru.net.response.UserSubscriptionsResponse;

@Deprecated
public class UserSubscriptionsRequest extends BaseCheckTokenRequest<UserSubscriptionsResponse> {

    public static final int PAGE_SIZE = 12;

    private final Body body;

    public UserSubscriptionsRequest(int page) {
        super(UserSubscriptionsResponse.class);
        body = new Body(new Params(page));
    }

    @Override
    protected Response loadDataAfterUpdateTokenIfNeeded() {
        return getService().getUserSubscriptions(body);
    }

    @Override
    protected void loadDataSuccess(UserSubscriptionsResponse response) {
        SubscriptionRepository repository = RepositoryFactory.getInstance().getSubscriptionRepository();
        // With page 0 and a non-empty list, rows are cleared without notify and the new list is
        // saved. With page 0 and a null or empty list, deleteAll is called instead. A later page
        // with no items leaves the store untouched.
        if (response.subscriptions() != null && !response.subscriptions().isEmpty()) {
            if (body.params.page == 0) {
                repository.deleteAllWithoutNotify();
            }
            repository.saveAll(response.subscriptions());
        } else {
            if (body.params.page == 0) {
                repository.deleteAll();
            }
        }
    }

    public static final class Params {
        /**
         * This flag is always sent as true, and no constructor argument changes it.
         */
        private final boolean withNotConfirmed = true;
        private final int page;

        public Params(int page) {
            this.page = page;
        }
    }

    public static final class Body extends BaseRequestModel {

        private final String method;
        private final Params params;

        public Body(Params params) {
            method = "subscription.getUserSubscriptions";
            this.params = params;
        }
    }
}
