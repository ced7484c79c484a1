/*
 * Wraps AdviceListFragment so its advertId comes from the arguments, its three views and the send
 * click are bound, and testRun runs once they are in place. onCreate registers this fragment with
 * its own notifier and reads the arguments before the parent's onCreate. onViewCreated then fires
 * onViewChanged against the view kept from onCreateView. onActivityResult routes request code 101
 * to onAdviceEmailResult, and builder() stores advertId under the key injectFragmentArguments_
 * reads.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.HintView;

/**
 * Binds the views and click handlers of AdviceListFragment, then runs testRun(). Reads the
 * fragment arguments into fields. Routes activity results by request code. Create it through
 * builder().
 */
public final class AdviceListFragment_
    extends AdviceListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ADVERT_ID_ARG = "advertId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // The view is null outside the span from onCreateView to onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Fields are cleared together with the view so no widget of the destroyed layout is held;
        // onViewChanged binds them again.
        tlpvProgress = null;
        hvRequestResult = null;
        rvAdviceList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        hvRequestResult = ((HintView) hasViews.findViewById(R.id.hv_request_result));
        rvAdviceList = ((RecyclerView) hasViews.findViewById(R.id.rv_advice_list));
        View view_tv_send = hasViews.findViewById(R.id.tv_send);
        // A layout without tv_send simply gets no click handler instead of failing.
        if (view_tv_send != null) {
            view_tv_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdviceListFragment_.this.sendAdviceList();
                }

            }
            );
        }
        // Runs after the three fields and the click handler are set, and runs again whenever the
        // view is recreated.
        testRun();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ADVERT_ID_ARG)) {
                advertId = args_.getString(ADVERT_ID_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 101 is routed. onAdviceEmailResult gets data as delivered, which can be null
        // when the started screen returns none.
        switch (requestCode) {
            case 101:
                onAdviceEmailResult(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AdviceListFragment>
    {


        @Override
        public AdviceListFragment build() {
            AdviceListFragment_ fragment_ = new AdviceListFragment_();
            // args holds the value put by advertId, so the fragment reads it in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advertId(String advertId) {
            args.putString(ADVERT_ID_ARG, advertId);
            return this;
        }

    }

}
