/*
 * Action holding a fragment and an Advert; apply casts its argument to ClearNetworkException and
 * forwards the stored Advert plus that exception to _lambda$retrievePriceStat$26.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.utils.sugar.Action;

final class RetrievePriceStatErrorAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final Advert advert;

	private RetrievePriceStatErrorAction(BaseAdvertDetailFragment fragment, Advert advert) {
		this.fragment = fragment;
		this.advert = advert;
	}

	public static Action create(BaseAdvertDetailFragment fragment, Advert advert) {
		return new RetrievePriceStatErrorAction(fragment, advert);
	}

	@Override
	public void apply(Object o) {
		// The cast happens before the call, so a wrong argument type throws ClassCastException
		// without reaching the fragment.
		fragment._lambda$retrievePriceStat$26(advert, (ClearNetworkException) o);
	}
}
