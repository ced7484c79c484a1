/*
 * Holds only a total count of reviews, with no setter.
 */
package ru.albenix.amru.model;

public class ReviewMeta {
    private int total;

    public int getTotal() {
        return total;
    }
}
