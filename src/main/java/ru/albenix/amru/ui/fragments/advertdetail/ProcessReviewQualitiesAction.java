/*
 * Action whose apply hands its argument, cast to a raw List, to the captured fragment's
 * processReviewQualitiesResponse.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.util.List;

import ru.albenix.amru.utils.sugar.Action;

final class ProcessReviewQualitiesAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private ProcessReviewQualitiesAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new ProcessReviewQualitiesAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// The raw cast checks only that o is a List; a non-List throws ClassCastException, and
		// element types are left unchecked.
		fragment.processReviewQualitiesResponse((List) o);
	}
}
