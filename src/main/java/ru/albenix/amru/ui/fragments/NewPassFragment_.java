/*
 * Fills NewPassFragment's code and verificationData fields from the arguments and connects its two
 * password inputs and the tvNext button. Arguments are read in onCreate while this instance's
 * notifier is current, so that notifier receives the registration. onViewCreated then fires it,
 * and onViewChanged binds the views from contentView_ and calls afterViews(). The builder stores
 * both strings in one bundle, which setArguments attaches to the new fragment and onCreate reads
 * back.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;

/**
 * Binds the views and click handlers of NewPassFragment, then runs afterViews(). Reads the
 * fragment arguments into fields. Create it through builder().
 */
public final class NewPassFragment_
    extends NewPassFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the code value; the builder's code() setter and injectFragmentArguments_ must both
     * use it.
     */
    public final static String CODE_ARG = "code";
    /**
     * Key for the verificationData value, written by verificationData() and read back in
     * injectFragmentArguments_.
     */
    public final static String VERIFICATION_DATA_ARG = "verificationData";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so this instance's notifier is
        // installed first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments land in the fields before super.onCreate, so the parent's onCreate can already
        // see them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, and every lookup
        // yields null.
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
        // Releases the five views of the destroyed hierarchy; onViewChanged assigns fresh ones if
        // the view is created again.
        tilNewPassword = null;
        tilRepeatPassword = null;
        etNewPassword = null;
        etRepeatPassword = null;
        tvNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has stored contentView_ by now, so the onViewChanged lookups search the new
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tilNewPassword = ((TextInputLayout) hasViews.findViewById(R.id.tilNewPassword));
        tilRepeatPassword = ((TextInputLayout) hasViews.findViewById(R.id.tilRepeatPassword));
        etNewPassword = ((EditText) hasViews.findViewById(R.id.etNewPassword));
        etRepeatPassword = ((EditText) hasViews.findViewById(R.id.etRepeatPassword));
        tvNext = ((TextView) hasViews.findViewById(R.id.tvNext));
        // Guards against a layout without tvNext, in which case enterClick() is never wired.
        if (tvNext != null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewPassFragment_.this.enterClick();
                }

            }
            );
        }
        // Called after every view field is assigned, so afterViews() sees the bound password
        // fields and button.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each key is checked separately: passing only code() leaves verificationData at its
            // prior value, and a null string stored under a key still overwrites the field with
            // null.
            if (args_.containsKey(CODE_ARG)) {
                code = args_.getString(CODE_ARG);
            }
            if (args_.containsKey(VERIFICATION_DATA_ARG)) {
                verificationData = args_.getString(VERIFICATION_DATA_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewPassFragment>
    {


        @Override
        public NewPassFragment build() {
            NewPassFragment_ fragment_ = new NewPassFragment_();
            // The bundle filled by code() and verificationData() becomes the fragment's arguments,
            // which onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().code(c).verificationData(v).build() yields a fragment whose code
         * and verificationData fields equal c and v once onCreate has run.
         */
        public FragmentBuilder_ code(String code) {
            args.putString(CODE_ARG, code);
            return this;
        }

        public FragmentBuilder_ verificationData(String verificationData) {
            args.putString(VERIFICATION_DATA_ARG, verificationData);
            return this;
        }

    }

}
