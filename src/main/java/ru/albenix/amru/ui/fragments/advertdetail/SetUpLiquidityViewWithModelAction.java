/*
 * Action capturing a fragment and a WidgetModel; apply casts its argument to LiquidityView and
 * calls _lambda$setUpLiquidityView$24 with the model first and the view second.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.LiquidityView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpLiquidityViewWithModelAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	/**
	 * Fixed at create, so every apply call uses this same model reference.
	 */
	private final WidgetModel model;

	private SetUpLiquidityViewWithModelAction(BaseAdvertDetailFragment fragment, WidgetModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	public static Action create(BaseAdvertDetailFragment fragment, WidgetModel model) {
		return new SetUpLiquidityViewWithModelAction(fragment, model);
	}

	@Override
	public void apply(Object o) {
		fragment._lambda$setUpLiquidityView$24(model, (LiquidityView) o);
	}
}
