/*
 * Action capturing a fragment and an Advert at create; apply casts its argument to PriceStat and
 * calls _lambda$retrievePriceStat$25 with the Advert first, the PriceStat second.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.utils.sugar.Action;

final class RetrievePriceStatSuccessAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final Advert advert;

	private RetrievePriceStatSuccessAction(BaseAdvertDetailFragment fragment, Advert advert) {
		this.fragment = fragment;
		this.advert = advert;
	}

	public static Action create(BaseAdvertDetailFragment fragment, Advert advert) {
		return new RetrievePriceStatSuccessAction(fragment, advert);
	}

	@Override
	public void apply(Object o) {
		// Null passes the PriceStat cast and is forwarded as is; any other non-PriceStat type
		// throws ClassCastException here.
		fragment._lambda$retrievePriceStat$25(advert, (PriceStat) o);
	}
}
