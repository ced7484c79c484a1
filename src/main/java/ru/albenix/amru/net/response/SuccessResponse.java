/*
 * Reduces a nested success flag to one boolean answer.
 */
package ru.albenix.amru.net.response;

public final class SuccessResponse extends BaseResponse {
    private Result result;

    /**
     * A missing result counts as failure here rather than throwing.
     */
    public boolean isSuccessful() {
        return result != null && result.success;
    }

    public static final class Result {
        private boolean success;
    }
}
