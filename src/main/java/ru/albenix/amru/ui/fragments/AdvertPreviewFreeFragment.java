/*
 * Preview for the free option: draws the advert card with both the "up" and VIP flags cleared and
 * hides its actions. On confirm it logs an analytics event and returns a bundle with
 * CONFIRM_CLICKED_ARG set to true through returnResult. The advert's original flags are saved in
 * init and put back in onDestroyView, so the changes last only while the view exists.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.databinding.ItemAdvertCardBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.utils.analytics.AnalyticsVas;

@EFragment
public class AdvertPreviewFreeFragment extends NavigationFragment {

    @FragmentArg
    Advert advert;

    @ViewById
    ViewGroup advertContainer;
    @ViewById
    Button confirm;

    private boolean prevVip;
    private boolean prevUp;

    /**
     * Key under which the confirm click is reported in the bundle passed to returnResult.
     */
    public final static String CONFIRM_CLICKED_ARG = "confirm_clicked_arg";

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_advert_free_preview)
                .toolbarTitleRes(R.string.title_package_free);
    }

    @AfterViews
    protected void init() {
        // The original flags are saved so onDestroyView can restore them.
        prevVip = advert.getVip();
        prevUp = advert.getUp();
        // Both flags are cleared so the card looks the way an advert with no paid services would.
        advert.setUp(false);
        advert.setVip(false);
        ItemAdvertCardBinding binding = ItemAdvertCardBinding.inflate(LayoutInflater.from(getContext()), advertContainer, true);
        binding.setItem(advert);
        binding.setContext(getContext());
        binding.flActions.setVisibility(View.GONE);
        confirm.setOnClickListener(view -> {
            analytics.getVas().selectAfterAdd(AnalyticsVas.Type.SERVICES);
            Bundle args = new Bundle();
            args.putBoolean(CONFIRM_CLICKED_ARG, true);
            returnResult(args);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flags are restored after the view is gone, undoing the preview's changes to the
        // advert.
        advert.setVip(prevVip);
        advert.setUp(prevUp);
    }


}
