/*
 * Wraps AdvertPreviewFreeFragment so its advert comes from the arguments and its two views are
 * bound before init runs. onCreate registers this fragment with its own notifier and reads the
 * arguments. The view returned by onCreateView is kept, and onViewCreated fires onViewChanged,
 * which looks the views up in it. builder() writes the advert under ADVERT_ARG, the same key
 * injectFragmentArguments_ reads.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;

/**
 * Binds the views of AdvertPreviewFreeFragment, then runs init(). Reads the fragment arguments
 * into fields. Create it through builder().
 */
public final class AdvertPreviewFreeFragment_
    extends AdvertPreviewFreeFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ADVERT_ARG = "advert";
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
        // The view is null before onCreateView and after onDestroyView, so a lookup then returns
        // null instead of a view from a destroyed layout.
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
        // Cleared so the fragment holds no reference to the destroyed view tree; they are bound
        // again on the next onViewCreated.
        advertContainer = null;
        confirm = null;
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
        advertContainer = ((ViewGroup) hasViews.findViewById(R.id.advertContainer));
        confirm = ((Button) hasViews.findViewById(R.id.confirm));
        // Runs on every onViewCreated, so it runs again each time the view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ADVERT_ARG)) {
                // Without this argument, advert keeps its current value.
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AdvertPreviewFreeFragment>
    {


        @Override
        public AdvertPreviewFreeFragment build() {
            AdvertPreviewFreeFragment_ fragment_ = new AdvertPreviewFreeFragment_();
            // The arguments are set before the fragment is attached, so onCreate can read them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

    }

}
