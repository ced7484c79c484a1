/*
 * Unwraps a list of review quotations, their ReviewMeta and a success flag from one nested result
 * object.
 */
package ru.albenix.amru.net.response;

import java.util.ArrayList;

import ru.albenix.amru.model.ReviewMeta;
import ru.albenix.amru.model.ReviewQuotation;

public class ReviewQuotationsResponse extends BaseResponse {
    private Result result;

    /**
     * Every accessor here dereferences result, so a response without it makes each one throw
     * NullPointerException.
     */
    public boolean isResult() {
        return result.success;
    }

    /**
     * Returns the stored list itself, or null when data was absent.
     */
    public ArrayList<ReviewQuotation> getQuotations() {
        return result.data;
    }

    public ReviewMeta getMeta() {
        return result.meta;
    }

    private class Result {
        private boolean success;
        private ArrayList<ReviewQuotation> data;
        private ReviewMeta meta;
    }
}
