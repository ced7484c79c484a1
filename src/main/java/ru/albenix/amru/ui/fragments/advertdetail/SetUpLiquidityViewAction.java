/*
 * Action whose apply casts its argument to LiquidityView and passes it to the captured fragment's
 * _lambda$setUpLiquidityView$23, holding only the fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.LiquidityView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpLiquidityViewAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private SetUpLiquidityViewAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new SetUpLiquidityViewAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// A non-LiquidityView argument throws ClassCastException here; null is forwarded.
		fragment._lambda$setUpLiquidityView$23((LiquidityView) o);
	}
}
