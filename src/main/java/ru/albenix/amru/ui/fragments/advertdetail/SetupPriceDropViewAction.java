/*
 * Action whose apply casts its argument to PriceDropView and forwards it to the captured
 * fragment's _lambda$setupPriceDropView$33.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.ui.widgets.graphics.PriceDropView;
import ru.albenix.amru.utils.sugar.Action;

final class SetupPriceDropViewAction implements Action {
	private final BaseAdvertDetailFragment fragment;

	private SetupPriceDropViewAction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Action create(BaseAdvertDetailFragment fragment) {
		return new SetupPriceDropViewAction(fragment);
	}

	@Override
	public void apply(Object o) {
		// A non-PriceDropView argument throws ClassCastException; null is passed through.
		fragment._lambda$setupPriceDropView$33((PriceDropView) o);
	}
}
