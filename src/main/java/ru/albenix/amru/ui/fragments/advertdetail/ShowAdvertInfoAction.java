/*
 * Sends a loaded advert straight to display: apply casts its result to AdvertDetailResponse and
 * calls showAdvertInfo, unlike LoadAdvertAction, which calls loadAdditionalInfoThenShowPanel.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.AdvertDetailResponse;
import ru.albenix.amru.utils.sugar.Action;

final class ShowAdvertInfoAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private ShowAdvertInfoAction(BaseAdvertDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Action create(BaseAdvertDetailFragment fragment) {
        return new ShowAdvertInfoAction(fragment);
    }

    @Override
    public void apply(Object result) {
        // Results of another type throw ClassCastException here.
        fragment.showAdvertInfo((AdvertDetailResponse) result);
    }
}
