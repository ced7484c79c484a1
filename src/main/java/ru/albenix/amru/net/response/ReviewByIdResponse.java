/*
 * Unwraps a review, a success flag and an optional views count from a nested result, meta and
 * statistics structure.
 */
package ru.albenix.amru.net.response;

import ru.albenix.amru.model.Review;

public class ReviewByIdResponse extends BaseResponse {
    private Result result;

    /**
     * Assumes result is non-null; getReview and getViews also throw NullPointerException without
     * it.
     */
    public boolean isResult() {
        return result.success;
    }

    public Review getReview() {
        return result.data;
    }

    /**
     * Returns null when either meta or statistics is absent, instead of throwing.
     */
    public String getViews() {
        return result.meta != null && result.meta.statistics != null
                ? result.meta.statistics.views
                : null;
    }

    private class Result {
        private Review data;
        private boolean success;
        private Meta meta;
    }

    private class Meta {
        private Statistics statistics;
    }

    private class Statistics {
        private String views;
    }
}
