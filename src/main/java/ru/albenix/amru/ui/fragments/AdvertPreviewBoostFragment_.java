/*
 * The concrete boost preview fragment that binds views and fragment arguments to the inherited
 * fields. onCreate registers it for view-change notification and copies the arguments into fields.
 * After onViewCreated, the notifier calls onViewChanged, which looks up each view by id and then
 * runs init. The builder writes arguments under the same keys that injectFragmentArguments_ reads,
 * and onDestroyView drops every view reference.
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

public final class AdvertPreviewBoostFragment_ extends AdvertPreviewBoostFragment
        implements HasViews, OnViewChangedListener {

    public static final String ADVERT_ARG = "advert";
    public static final String FROM_ACC_ARG = "fromAcc";
    public static final String SHOW_CERTIFICATE_ARG = "showCertificate";
    public static final String SERVICE_ID_ARG = "serviceId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration attaches
        // this fragment to its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before the superclass onCreate runs, so advert and serviceId are
        // already set by then.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before the view exists, or after it is destroyed, return null instead of
        // failing.
        return contentView_ == null? null: contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so that findViewById, and through it onViewChanged, can resolve
        // child views.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass restores the advert flags first; after that, the view references are
        // cleared so the destroyed view hierarchy is not kept alive.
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
        // This triggers onViewChanged, so views are bound and init runs only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdvertPreviewBoostFragment_.FragmentBuilder_ builder() {
        return new AdvertPreviewBoostFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        packageIcon = ((ImageView) hasViews.findViewById(R.id.packageIcon));
        packageTitle = ((TextView) hasViews.findViewById(R.id.packageTitle));
        packageDescription = ((TextView) hasViews.findViewById(R.id.packageDescription));
        oldPrice = ((TextView) hasViews.findViewById(R.id.oldPrice));
        economy = ((TextView) hasViews.findViewById(R.id.economy));
        confirm = ((Button) hasViews.findViewById(R.id.confirm));
        servicesList = ((VasPackageServicesListView) hasViews.findViewById(R.id.servicesList));
        advertContainer = (ViewGroup) hasViews.findViewById(R.id.advertContainer);
        // init runs last, so initService and initAdvert see every view field already bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field's default, so an absent serviceId stays -1 and
        // retrieveService reports it as not passed.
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

    public static class FragmentBuilder_
            extends FragmentBuilder<AdvertPreviewBoostFragment_.FragmentBuilder_, AdvertPreviewBoostFragment> {

        @Override
        public AdvertPreviewBoostFragment build() {
            // build always creates this subclass, carrying the arguments collected by the setter
            // methods below.
            AdvertPreviewBoostFragment_ fragment_ = new AdvertPreviewBoostFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AdvertPreviewBoostFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        public AdvertPreviewBoostFragment_.FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean(FROM_ACC_ARG, fromAcc);
            return this;
        }

        public AdvertPreviewBoostFragment_.FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean(SHOW_CERTIFICATE_ARG, showCertificate);
            return this;
        }

        public AdvertPreviewBoostFragment_.FragmentBuilder_ serviceId(int serviceId) {
            args.putInt(SERVICE_ID_ARG, serviceId);
            return this;
        }

    }

}
