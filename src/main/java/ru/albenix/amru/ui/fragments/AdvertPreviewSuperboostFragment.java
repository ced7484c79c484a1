/*
 * Superboost package preview: draws the advert card with the VIP flag on and "up" off, and
 * restores both flags when the view is destroyed. The confirm event goes to analytics as
 * SUPERBOOST, from the account or from right after adding.
 */
package ru.albenix.amru.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.databinding.ItemAdvertCardBinding;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class AdvertPreviewSuperboostFragment extends AdvertPreviewBaseFragment {

    @ViewById
    ViewGroup advertContainer;

    private boolean prevVip;
    private boolean prevUp;

    @Override
    protected void initAdvert() {
        // The original flags are saved so onDestroyView can undo this preview's changes.
        prevVip = advert.getVip();
        prevUp = advert.getUp();
        advert.setVip(true);
        advert.setUp(false);
        ItemAdvertCardBinding binding = ItemAdvertCardBinding.inflate(LayoutInflater.from(getContext()), advertContainer, true);
        binding.setItem(advert);
        binding.setContext(getContext());
        // The card's action area is hidden because the card is only a preview.
        binding.flActions.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        advert.setVip(prevVip);
        advert.setUp(prevUp);
    }

    @Override
    protected void analytics() {
        // fromAcc picks which confirm event is logged.
        if (fromAcc) {
            analytics.getVas().confirmFromAcc(AnalyticsVas.Type.SUPERBOOST);
        } else {
            analytics.getVas().confirmAfterAdd(AnalyticsVas.Type.SUPERBOOST);
        }
    }
}
