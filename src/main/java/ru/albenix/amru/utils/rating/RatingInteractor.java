/*
 * Receives the user's choice on the rating dialog: later, never, or rated.
 */
package ru.albenix.amru.utils.rating;

public interface RatingInteractor {
    void showRatingLater();
    void showRatingNever();
    void markRated();
}
