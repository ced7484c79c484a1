/*
 * Fills ForgotPassFragment's email field from the fragment arguments and hands it its views.
 * onCreate makes this instance's notifier the current one, registers with it and injects the
 * arguments, then restores the previous notifier. onViewCreated later fires that notifier, which
 * calls onViewChanged to look up etData, tilData, tvCodeWarning and tvNext inside contentView_
 * before initListeners() runs. contentView_ and the bound views are set and cleared together
 * across onCreateView, onViewChanged and onDestroyView.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.CustomEditText;

/**
 * Binds the views and click handlers of ForgotPassFragment, then runs initListeners(). Reads the
 * fragment arguments into fields. Create it through builder().
 */
public final class ForgotPassFragment_
    extends ForgotPassFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's email() setter and injectFragmentArguments_, so both
     * sides read and write the same entry.
     */
    public final static String EMAIL_ARG = "email";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this fragment's own notifier is
        // swapped in first. The old one is put back after super.onCreate so later registrations
        // elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so email is already filled in when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in that
        // window return null instead of throwing.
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
        // These views belong to the hierarchy just destroyed. Clearing them drops the references
        // until onViewChanged binds the next view.
        etData = null;
        tilData = null;
        tvCodeWarning = null;
        tvNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in onCreate. contentView_ is already set
        // by onCreateView at this point, so findViewById can resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etData = ((CustomEditText) hasViews.findViewById(R.id.etData));
        tilData = ((TextInputLayout) hasViews.findViewById(R.id.tilData));
        tvCodeWarning = ((TextView) hasViews.findViewById(R.id.tvCodeWarning));
        tvNext = ((TextView) hasViews.findViewById(R.id.tvNext));
        // If the layout lacks tvNext the field is null, and the click listener is skipped rather
        // than throwing.
        if (tvNext != null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgotPassFragment_.this.nextClick();
                }

            }
            );
        }
        // Runs only after all four fields are assigned, so initListeners() sees the bound views.
        // Any view whose id is absent from the layout is null.
        initListeners();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves email as it was. A key stored with a null value still passes
            // this check and sets email to null.
            if (args_.containsKey(EMAIL_ARG)) {
                email = args_.getString(EMAIL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ForgotPassFragment>
    {


        @Override
        public ForgotPassFragment build() {
            ForgotPassFragment_ fragment_ = new ForgotPassFragment_();
            // Passes on the bundle the email() calls filled, so those values are what
            // injectFragmentArguments_ later reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ email(String email) {
            args.putString(EMAIL_ARG, email);
            return this;
        }

    }

}
