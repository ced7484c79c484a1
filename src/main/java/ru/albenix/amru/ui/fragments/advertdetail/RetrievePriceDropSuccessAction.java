/*
 * Action pairing a fragment with an Advert from create; apply casts its argument to PriceDrop and
 * calls _lambda$retrievePriceDrop$31 with the stored Advert and that PriceDrop.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PriceDrop;
import ru.albenix.amru.utils.sugar.Action;

final class RetrievePriceDropSuccessAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final Advert advert;

	private RetrievePriceDropSuccessAction(BaseAdvertDetailFragment fragment, Advert advert) {
		this.fragment = fragment;
		this.advert = advert;
	}

	public static Action create(BaseAdvertDetailFragment fragment, Advert advert) {
		return new RetrievePriceDropSuccessAction(fragment, advert);
	}

	@Override
	public void apply(Object o) {
		// A null argument passes the cast and reaches the fragment as null; an argument of any
		// other type throws ClassCastException.
		fragment._lambda$retrievePriceDrop$31(advert, (PriceDrop) o);
	}
}
