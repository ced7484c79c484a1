/*
 * Unwraps a success flag and a ReviewOgMeta object from the nested result.
 */
package ru.albenix.amru.net.response;

import ru.albenix.amru.model.advertOptions.ReviewOgMeta;

public class ReviewOgMetaResponse extends BaseResponse {
    private Result result;
    /**
     * Both accessors read through result and throw NullPointerException when it is null.
     */
    public boolean isResult () {
        return result.success;
    }

    public ReviewOgMeta getMeta() {
        return result.data;
    }

    private class Result {
        private boolean success;
        private ReviewOgMeta data;
    }
}
