/*
 * Action that casts its argument to PriceStatView and passes it to _lambda$setUpPriceStatView$28
 * on the fragment given to create.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpPriceStatViewAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private SetUpPriceStatViewAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new SetUpPriceStatViewAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// A wrong argument type throws ClassCastException at this cast, before the fragment is
		// reached.
		fragment._lambda$setUpPriceStatView$28((PriceStatView) o);
	}
}
