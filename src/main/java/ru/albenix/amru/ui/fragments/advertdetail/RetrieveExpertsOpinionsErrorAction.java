/*
 * Action that casts its argument to ClearNetworkException and passes it to the captured fragment's
 * _lambda$retrieveExpertsOpinions$39; the fragment is fixed when create builds the action.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import ru.albenix.amru.utils.sugar.Action;

final class RetrieveExpertsOpinionsErrorAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private RetrieveExpertsOpinionsErrorAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new RetrieveExpertsOpinionsErrorAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// Any argument that is not a ClearNetworkException throws ClassCastException here, before
		// the fragment method runs; null passes the cast unchanged.
		fragment._lambda$retrieveExpertsOpinions$39((ClearNetworkException) o);
	}
}
