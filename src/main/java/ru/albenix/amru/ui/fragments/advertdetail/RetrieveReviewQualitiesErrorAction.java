/*
 * Action that casts its argument to ClearNetworkException and hands it to
 * _lambda$retrieveReviewQualities$35 on the fragment captured by create.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import ru.albenix.amru.utils.sugar.Action;

final class RetrieveReviewQualitiesErrorAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private RetrieveReviewQualitiesErrorAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new RetrieveReviewQualitiesErrorAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// A wrong argument type fails here with ClassCastException; null is forwarded unchanged.
		fragment._lambda$retrieveReviewQualities$35((ClearNetworkException) o);
	}
}
