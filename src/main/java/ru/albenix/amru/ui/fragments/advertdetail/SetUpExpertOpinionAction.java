/*
 * Action that casts its argument to ExpertOpinions and passes it to the fragment's
 * setUpExpertOpinion; the fragment is the only state, fixed by create.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.ExpertOpinions;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpExpertOpinionAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private SetUpExpertOpinionAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new SetUpExpertOpinionAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// Null passes the cast to ExpertOpinions unchanged; any other type throws
		// ClassCastException.
		fragment.setUpExpertOpinion((ExpertOpinions) o);
	}
}
