/*
 * Action that casts its argument to ExpertsOpinionView and hands it to
 * _lambda$setUpExpertOpinionViews$40 on the fragment supplied to create.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.ExpertsOpinionView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpExpertOpinionViewsAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private SetUpExpertOpinionViewsAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new SetUpExpertOpinionViewsAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// The cast runs before the call, so a wrong type throws ClassCastException and the
		// fragment method is not entered.
		fragment._lambda$setUpExpertOpinionViews$40((ExpertsOpinionView) o);
	}
}
