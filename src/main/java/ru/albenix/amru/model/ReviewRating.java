/*
 * Holds the five float scores of a review, a summary and four aspect scores. Nothing in the class
 * assigns them, so each stays 0 unless set from outside, for instance by deserialization.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

public class ReviewRating implements Serializable {
    private float summary;
    private float appearance;
    private float comfort;
    private float reliability;
    private float performance;

    public float getSummary() {
        return summary;
    }

    public float getAppearance() {
        return appearance;
    }

    public float getComfort() {
        return comfort;
    }

    public float getReliability() {
        return reliability;
    }

    public float getPerformance() {
        return performance;
    }
}
