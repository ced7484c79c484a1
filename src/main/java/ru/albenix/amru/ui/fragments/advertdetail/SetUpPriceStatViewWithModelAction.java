/*
 * Action storing a fragment, a WidgetModel and a String at create; apply casts its argument to
 * PriceStatView and calls _lambda$setUpPriceStatView$29 with model, text and view in that order.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpPriceStatViewWithModelAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final WidgetModel model;
	/**
	 * Captured once, so every apply call passes this same text to the fragment alongside the
	 * model.
	 */
	private final String text;

	private SetUpPriceStatViewWithModelAction(BaseAdvertDetailFragment fragment, WidgetModel model, String text) {
		this.fragment = fragment;
		this.model = model;
		this.text = text;
	}

	public static Action create(BaseAdvertDetailFragment fragment, WidgetModel model, String text) {
		return new SetUpPriceStatViewWithModelAction(fragment, model, text);
	}

	@Override
	public void apply(Object o) {
		// Order must match the fragment method's parameters: model, text, then the view cast from
		// o.
		fragment._lambda$setUpPriceStatView$29(model, text, (PriceStatView) o);
	}
}
