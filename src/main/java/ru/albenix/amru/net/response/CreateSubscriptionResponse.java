/*
 * Reports whether a subscription was created and returns it. Both getters read result and throw
 * when it is absent, and subscription() may return null.
 */
package ru.albenix.amru.net.response;

import ru.albenix.amru.model.Subscription;

public class CreateSubscriptionResponse extends BaseResponse {
    private Result result;

    public boolean isCreated() {
        return result.success;
    }

    public Subscription subscription() {
        return result.data;
    }

    public class Result {
        private boolean success;
        private Subscription data;
    }
}
