/*
 * Yes-or-no test for whether the rating dialog should appear now.
 */
package ru.albenix.amru.utils.rating;

public interface ShowRatingCondition {
    boolean shouldShowRating();
}
