/*
 * Feeds a finished advert load into the fragment: apply casts its result to AdvertDetailResponse
 * and hands it to loadAdditionalInfoThenShowPanel.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.AdvertDetailResponse;
import ru.albenix.amru.utils.sugar.Action;

final class LoadAdvertAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private LoadAdvertAction(BaseAdvertDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Action create(BaseAdvertDetailFragment fragment) {
        return new LoadAdvertAction(fragment);
    }

    @Override
    public void apply(Object result) {
        // A null result passes the cast unchanged, while any other type throws ClassCastException.
        fragment.loadAdditionalInfoThenShowPanel((AdvertDetailResponse) result);
    }
}
