/*
 * Holds a subscription list built through constructors rather than setters, so both the response
 * and its Result are immutable once created.
 */
package ru.albenix.amru.net.response;

import java.util.List;

import ru.albenix.amru.model.Subscription;

public class UserSubscriptionsResponse extends BaseResponse {
    private final Result result;

    /**
     * Accepts a null result, in which case subscriptions() throws NullPointerException.
     */
    public UserSubscriptionsResponse(Result result) {
        this.result = result;
    }

    public List<Subscription> subscriptions() {
        return result.subscriptions;
    }

    /**
     * The constructor is private, so only code inside UserSubscriptionsResponse can create a
     * Result.
     */
    private static final class Result {
        private final List<Subscription> subscriptions;

        private Result(List<Subscription> subscriptions) {
            this.subscriptions = subscriptions;
        }
    }
}
