/*
 * Reports the success flag of deleting a subscription; throws when result is missing.
 */
package ru.albenix.amru.net.response;

public class DeleteSubscriptionResponse extends BaseResponse {
    public class Result {
        boolean success;
    }

    private Result result;

    public boolean wasSuccessful() {
        return result.success;
    }
}
