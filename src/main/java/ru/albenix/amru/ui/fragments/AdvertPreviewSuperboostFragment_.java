/*
 * Subclass of AdvertPreviewSuperboostFragment that moves the builder's arguments into the base
 * fields, binds the base view fields after the view is created and clears them when it is
 * destroyed. A FragmentBuilder_ stores values in an arguments Bundle, and build attaches that
 * Bundle to a new instance. In onCreate the fragment registers itself on its own notifier and
 * copies the arguments into fields, all before the base onCreate runs. onCreateView keeps the
 * returned root, which backs findViewById. onViewCreated fires the notifier, and onViewChanged
 * looks up each view by id and then calls init().
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.VasPackageServicesListView;

public final class AdvertPreviewSuperboostFragment_
    extends AdvertPreviewSuperboostFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes under these keys and injectFragmentArguments_ reads under them, so a key
     * changed on only one side leaves the field at its default.
     */
    public final static String ADVERT_ARG = "advert";
    public final static String FROM_ACC_ARG = "fromAcc";
    public final static String SHOW_CERTIFICATE_ARG = "showCertificate";
    public final static String SERVICE_ID_ARG = "serviceId";
    /**
     * Root view returned by the base onCreateView; it is null before the view exists and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Holds the listeners registered during onCreate and notifies them once per view creation in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the
        // registerOnViewChangedListener call in init_ lands on it; the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base class already sees advert,
        // fromAcc, showCertificate and serviceId when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view, every lookup returns null instead of throwing, so a binding pass run
        // too early leaves the fields null.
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
        // The base teardown runs first, while the view fields are still set, and only then are the
        // references dropped so the fragment no longer holds the destroyed views.
        super.onDestroyView();
        contentView_ = null;
        packageIcon = null;
        packageTitle = null;
        packageDescription = null;
        oldPrice = null;
        economy = null;
        confirm = null;
        servicesList = null;
        advertContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated and passes this fragment as the HasViews, so the
        // lookups in onViewChanged go through the cached root view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdvertPreviewSuperboostFragment_.FragmentBuilder_ builder() {
        return new AdvertPreviewSuperboostFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose type differs from the cast throws ClassCastException, and an id missing
        // from the layout leaves its field null; init() is called only after all eight fields are
        // set.
        packageIcon = ((ImageView) hasViews.findViewById(R.id.packageIcon));
        packageTitle = ((TextView) hasViews.findViewById(R.id.packageTitle));
        packageDescription = ((TextView) hasViews.findViewById(R.id.packageDescription));
        oldPrice = ((TextView) hasViews.findViewById(R.id.oldPrice));
        economy = ((TextView) hasViews.findViewById(R.id.economy));
        confirm = ((Button) hasViews.findViewById(R.id.confirm));
        servicesList = ((VasPackageServicesListView) hasViews.findViewById(R.id.servicesList));
        advertContainer = ((ViewGroup) hasViews.findViewById(R.id.advertContainer));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or a missing key leaves the matching field at its existing value, for
        // example serviceId stays 0 unless the builder set it.
        if (args_!= null) {
            if (args_.containsKey(ADVERT_ARG)) {
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
            if (args_.containsKey(FROM_ACC_ARG)) {
                fromAcc = args_.getBoolean(FROM_ACC_ARG);
            }
            if (args_.containsKey(SHOW_CERTIFICATE_ARG)) {
                showCertificate = args_.getBoolean(SHOW_CERTIFICATE_ARG);
            }
            if (args_.containsKey(SERVICE_ID_ARG)) {
                serviceId = args_.getInt(SERVICE_ID_ARG);
            }
        }
    }

    /**
     * Each setter writes one value into the inherited args Bundle and returns the builder, so
     * calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AdvertPreviewSuperboostFragment_.FragmentBuilder_, AdvertPreviewSuperboostFragment>
    {


        @Override
        public AdvertPreviewSuperboostFragment build() {
            // Builds the subclass rather than the base class, so the argument injection and view
            // binding above take place.
            AdvertPreviewSuperboostFragment_ fragment_ = new AdvertPreviewSuperboostFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AdvertPreviewSuperboostFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        public AdvertPreviewSuperboostFragment_.FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean(FROM_ACC_ARG, fromAcc);
            return this;
        }

        public AdvertPreviewSuperboostFragment_.FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean(SHOW_CERTIFICATE_ARG, showCertificate);
            return this;
        }

        public AdvertPreviewSuperboostFragment_.FragmentBuilder_ serviceId(int serviceId) {
            args.putInt(SERVICE_ID_ARG, serviceId);
            return this;
        }

    }

}
