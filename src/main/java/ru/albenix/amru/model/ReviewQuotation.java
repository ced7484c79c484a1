/*
 * A quoted review line with its review id, with the icon chosen from its type.
 */
package ru.albenix.amru.model;

import ru.albenix.amru.R;

/**
 * A quoted line of a review; type "+" praises, "-" blames.
 */
public class ReviewQuotation {
    private String reviewId;
    private String name;
    private String content;
    private String type;

    public String getReviewId() {
        return reviewId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * Any type other than "-", null included, gets the positive icon. Calling equals on the
     * literal keeps a null type from throwing.
     */
    public int getIconRes() {
        return "-".equals(type) ? R.drawable.ic_quotation_negative : R.drawable.ic_quotation_positive;
    }
}
