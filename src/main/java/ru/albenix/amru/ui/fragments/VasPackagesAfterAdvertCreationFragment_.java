/*
 * Lets a fragment be created with its advert and showCertificate arguments and be bound to its
 * views before its own setup runs. builder() collects the arguments into a Bundle, and build()
 * attaches that Bundle to a new instance. onCreate registers the instance with its own notifier
 * and copies the arguments into fields before the base class's onCreate runs. onViewCreated then
 * fires that notifier, so onViewChanged looks the views up through findViewById and calls init().
 * onDestroyView clears the view fields, so they hold views only between onViewCreated and
 * onDestroyView.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.VasPackageFreeView;
import ru.albenix.amru.ui.widgets.VasPackageView;

/**
 * Binds the views of VasPackagesAfterAdvertCreationFragment, then runs init(). Reads the fragment
 * arguments into fields. Create it through builder().
 */
public final class VasPackagesAfterAdvertCreationFragment_
    extends VasPackagesAfterAdvertCreationFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ADVERT_ARG = "advert";
    public final static String SHOW_CERTIFICATE_ARG = "showCertificate";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds the listener to whichever notifier is current, so
        // this instance's notifier is installed first. The previous notifier is put back
        // afterwards, so registrations made elsewhere go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so advert and showCertificate are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a lookup outside that span returns
        // null for every id.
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
        // Cleared together with the view so the destroyed view tree is not kept alive;
        // onViewChanged binds these fields again when a new view is created.
        tlpvProgress = null;
        svContainer = null;
        package1 = null;
        package2 = null;
        packageFree = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the base onViewCreated has run, so views are bound and init() is called
        // each time a new view is created, not just once.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, while a view of a different class throws
        // ClassCastException here.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        svContainer = ((ScrollView) hasViews.findViewById(R.id.svContainer));
        package1 = ((VasPackageView) hasViews.findViewById(R.id.package1));
        package2 = ((VasPackageView) hasViews.findViewById(R.id.package2));
        packageFree = ((VasPackageFreeView) hasViews.findViewById(R.id.packageFree));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Only keys that are present overwrite the fields, so absent ones keep their initial
            // values. A fragment made without arguments skips this block entirely.
            if (args_.containsKey(ADVERT_ARG)) {
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
            if (args_.containsKey(SHOW_CERTIFICATE_ARG)) {
                showCertificate = args_.getBoolean(SHOW_CERTIFICATE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VasPackagesAfterAdvertCreationFragment>
    {


        @Override
        public VasPackagesAfterAdvertCreationFragment build() {
            VasPackagesAfterAdvertCreationFragment_ fragment_ = new VasPackagesAfterAdvertCreationFragment_();
            // args holds whatever advert() and showCertificate() stored. For example,
            // builder().showCertificate(true).build() gives a Bundle with only the showCertificate
            // key, so advert keeps its initial value.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        public FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean(SHOW_CERTIFICATE_ARG, showCertificate);
            return this;
        }

    }

}
