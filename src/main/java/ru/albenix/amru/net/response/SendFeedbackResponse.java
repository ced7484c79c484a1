/*
 * Wraps a single sent flag inside a nested Result object.
 */
package ru.albenix.amru.net.response;

public class SendFeedbackResponse {
    private Result result;

    /**
     * Returns the nested object, which is null when unset, so check it before calling isSent.
     */
    public Result result() {
        return result;
    }

    public static final class Result {
        private boolean sent;

        public boolean isSent() {
            return sent;
        }
    }
}
