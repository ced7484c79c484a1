/*
 * Action whose apply casts its argument to ReviewsView and passes that view to the captured
 * fragment's _lambda$setReviewQualities$36, carrying no other state than the fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.ReviewsView;
import ru.albenix.amru.utils.sugar.Action;

final class SetReviewQualitiesAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private SetReviewQualitiesAction(BaseAdvertDetailFragment fragment) {
	this.fragment = fragment;
    }

    public static Action create(BaseAdvertDetailFragment fragment) {
	return new SetReviewQualitiesAction(fragment);
    }

    @Override
    public void apply(Object o) {
	// A non-ReviewsView argument throws ClassCastException at this cast.
	fragment._lambda$setReviewQualities$36((ReviewsView) o);
    }
}
