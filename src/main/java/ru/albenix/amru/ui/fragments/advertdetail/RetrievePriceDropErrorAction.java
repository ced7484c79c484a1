/*
 * Action that captures a fragment and an Advert at create; apply casts its argument to
 * ClearNetworkException and calls _lambda$retrievePriceDrop$32 with the Advert first and the
 * exception second.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.utils.sugar.Action;

final class RetrievePriceDropErrorAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	/**
	 * Fixed at construction, so every apply call passes this same Advert reference, whatever the
	 * fragment holds by the time the error arrives.
	 */
	private final Advert advert;

	private RetrievePriceDropErrorAction(BaseAdvertDetailFragment fragment, Advert advert) {
		this.fragment = fragment;
		this.advert = advert;
	}

	public static Action create(BaseAdvertDetailFragment fragment, Advert advert) {
		return new RetrievePriceDropErrorAction(fragment, advert);
	}

	@Override
	public void apply(Object o) {
		fragment._lambda$retrievePriceDrop$32(advert, (ClearNetworkException) o);
	}
}
