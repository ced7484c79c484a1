/*
 * Action capturing a fragment, a WidgetModel and an Advert; apply casts its argument to
 * PriceDropView and calls _lambda$setupPriceDropView$34 with model, advert and view.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.graphics.PriceDropView;
import ru.albenix.amru.utils.sugar.Action;

final class SetupPriceDropViewWithModelAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final WidgetModel model;
	/**
	 * Fields are stored in the order model then advert, which is also the order passed to the
	 * fragment, unlike the advert-first review-qualities action.
	 */
	private final Advert advert;

	private SetupPriceDropViewWithModelAction(BaseAdvertDetailFragment fragment, WidgetModel model, Advert advert) {
		this.fragment = fragment;
		this.model = model;
		this.advert = advert;
	}

	public static Action create(BaseAdvertDetailFragment fragment, WidgetModel model, Advert advert) {
		return new SetupPriceDropViewWithModelAction(fragment, model, advert);
	}

	@Override
	public void apply(Object o) {
		// A wrong argument type throws ClassCastException here, before the fragment method runs.
		fragment._lambda$setupPriceDropView$34(model, advert, (PriceDropView) o);
	}
}
