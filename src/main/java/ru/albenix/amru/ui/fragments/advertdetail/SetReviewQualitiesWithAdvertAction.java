/*
 * Action capturing a fragment, an Advert and a WidgetModel at create; apply casts its argument to
 * ReviewsView and calls _lambda$setReviewQualities$38 with advert, model and view in that order.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.ReviewsView;
import ru.albenix.amru.utils.sugar.Action;

final class SetReviewQualitiesWithAdvertAction implements Action {
	private final BaseAdvertDetailFragment fragment;
	private final Advert advert;
	/**
	 * Stored alongside the advert so the view call gets the model as it was when the action was
	 * created; the reference never changes afterwards.
	 */
	private final WidgetModel model;

	private SetReviewQualitiesWithAdvertAction(BaseAdvertDetailFragment fragment, Advert advert, WidgetModel model) {
		this.fragment = fragment;
		this.advert = advert;
		this.model = model;
	}

	public static Action create(BaseAdvertDetailFragment fragment, Advert advert, WidgetModel model) {
		return new SetReviewQualitiesWithAdvertAction(fragment, advert, model);
	}

	@Override
	public void apply(Object o) {
		// Argument order here must match the fragment method: advert, then model, then the view
		// cast from o.
		fragment._lambda$setReviewQualities$38(advert, model, (ReviewsView) o);
	}
}
