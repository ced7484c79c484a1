/*
 * Turns a review-quality click into a fragment call that also names the advert; the advert is
 * fixed when create is called, so every click reports that same advert with the clicked quality.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.ui.widgets.ReviewsView;

final class ReviewClickListener implements ReviewsView.OnReviewClickListener {
    private final BaseAdvertDetailFragment fragment;
    private final Advert advert;

    private ReviewClickListener(BaseAdvertDetailFragment fragment, Advert advert) {
        this.fragment = fragment;
        this.advert = advert;
    }

    public static ReviewsView.OnReviewClickListener create(BaseAdvertDetailFragment fragment, Advert advert) {
        return new ReviewClickListener(fragment, advert);
    }

    @Override
    public void onClick(ReviewQuality quality) {
        fragment.onReviewClick(advert, quality);
    }
}
