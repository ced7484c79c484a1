/*
 * Kotlin Function1 that captures a PriceStatItem rather than a fragment; invoke casts its argument
 * to PriceStatItem and returns the static _lambda$tryAddCurrentPrice$30 result for the captured
 * item and that argument.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import kotlin.jvm.functions.Function1;

import ru.albenix.amru.model.PriceStatItem;

final class TryAddCurrentPriceFunction implements Function1 {
	private final PriceStatItem item;

	private TryAddCurrentPriceFunction(PriceStatItem item) {
		this.item = item;
	}

	public static Function1 create(PriceStatItem item) {
		return new TryAddCurrentPriceFunction(item);
	}

	@Override
	public Object invoke(Object o) {
		// The method is static, so no fragment instance is needed; the captured item is always the
		// first argument.
		return BaseAdvertDetailFragment._lambda$tryAddCurrentPrice$30(item, (PriceStatItem) o);
	}
}
