package ru.albenix.amru.model.advertOptions;

import java.io.Serializable;

/**
 * The share data of a review.
 */
public class ReviewOgMeta implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
