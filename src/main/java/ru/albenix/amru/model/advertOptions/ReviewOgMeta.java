package ru.albenix.amru.model.advertOptions;

/**
 * The share data of a review.
 */
public class ReviewOgMeta {
    private String url;

    public String getUrl() {
        return url;
    }
}
