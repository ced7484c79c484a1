/*
 * Fans each rating choice out to several interactors, calling them in the order they were passed.
 * The array is stored as given, so an empty one makes every call do nothing, and a null element
 * throws when it is reached.
 */
package ru.albenix.amru.utils.rating;

public final class RatingInteractorCompositor implements RatingInteractor {

    public static RatingInteractor composite(RatingInteractor... interactors) {
        return new RatingInteractorCompositor(interactors);
    }

    private final RatingInteractor[] interactors;

    public RatingInteractorCompositor(RatingInteractor... interactors) {
        this.interactors = interactors;
    }

    @Override
    public void showRatingLater() {
        for (RatingInteractor interactor : interactors) {
            interactor.showRatingLater();
        }
    }

    @Override
    public void showRatingNever() {
        for (RatingInteractor interactor : interactors) {
            interactor.showRatingNever();
        }
    }

    @Override
    public void markRated() {
        for (RatingInteractor interactor : interactors) {
            interactor.markRated();
        }
    }
}
