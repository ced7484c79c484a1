/*
 * Reports whether a subscription update succeeded, read from a nested result flag.
 */
package ru.albenix.amru.net.response;

public class UpdateSubscriptionResponse {
    private Result result;

    /**
     * Throws NullPointerException when result was never set.
     */
    public boolean isUpdated() {
        return result.success;
    }

    public class Result {
        boolean success;
    }
}
