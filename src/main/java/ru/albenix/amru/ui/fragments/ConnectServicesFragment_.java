/*
 * Subclass that carries out the view binding, argument reading and state saving declared by
 * ConnectServicesFragment's annotations. onCreate registers this object on a private
 * OnViewChangedNotifier, reads the fragment arguments and restores checkedServices, all before the
 * superclass onCreate runs. When the view is created, the notifier calls onViewChanged, which
 * looks up every view by id, attaches the four card click listeners and finally calls init.
 * onDestroyView clears every view reference. FragmentBuilder_ packs the advert and flags into the
 * argument Bundle that injectFragmentArguments_ later reads back.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

public final class ConnectServicesFragment_
    extends ConnectServicesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys. The builder and injectFragmentArguments_ use the same literal strings, so
     * renaming a key means changing both.
     */
    public static final String ADVERT_ARG = "advert";
    public static final String FROM_ACC_ARG = "fromAcc";
    public static final String SHOW_CERTIFICATE_ARG = "showCertificate";
    /**
     * Root view from onCreateView; null before that call and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance, so view-changed callbacks reach only the listeners
     * registered during this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Looks views up inside this fragment's own root. It returns null while there is no root view,
     * and onViewChanged then assigns that null to the fields.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so the registration in init_ lands
        // on it. The previous notifier is put back afterwards, which leaves other components'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and saved state are loaded before super.onCreate, so the fields are ready
        // before any superclass setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root view the superclass inflated, so findViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * Drops every view reference once the view is gone. The arguments and checkedServices stay on
     * the fragment for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tlpvProgress = null;
        confirm = null;
        container = null;
        serviceContainer1 = null;
        serviceImage1 = null;
        checkBox1 = null;
        serviceTitle1 = null;
        serviceHint1 = null;
        serviceDescription1 = null;
        servicePrice1 = null;
        serviceContainer2 = null;
        serviceImage2 = null;
        checkBox2 = null;
        serviceTitle2 = null;
        serviceHint2 = null;
        serviceDescription2 = null;
        servicePrice2 = null;
        serviceContainer3 = null;
        serviceImage3 = null;
        checkBox3 = null;
        serviceTitle3 = null;
        serviceHint3 = null;
        serviceDescription3 = null;
        servicePrice3 = null;
        serviceContainer4TopDivider = null;
        serviceContainer4BottomDivider = null;
        serviceContainer4 = null;
        serviceImage4 = null;
        checkBox4 = null;
        serviceTitle4 = null;
        serviceHint4 = null;
        serviceDescription4 = null;
        servicePrice4 = null;
    }

    /**
     * Order matters here. The listener must be registered before onViewCreated fires the notifier,
     * and arguments are read before saved state is restored.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts a builder whose build method returns a new ConnectServicesFragment_ carrying the
     * collected arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each view field by id and casts it to the declared type; an id missing from the layout
     * leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        confirm = ((Button) hasViews.findViewById(R.id.confirm));
        container = ((ViewGroup) hasViews.findViewById(R.id.container));
        serviceContainer1 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer1));
        serviceImage1 = ((ImageView) hasViews.findViewById(R.id.serviceImage1));
        checkBox1 = ((CheckBox) hasViews.findViewById(R.id.checkBox1));
        serviceTitle1 = ((TextView) hasViews.findViewById(R.id.serviceTitle1));
        serviceHint1 = ((TextView) hasViews.findViewById(R.id.serviceHint1));
        serviceDescription1 = ((TextView) hasViews.findViewById(R.id.serviceDescription1));
        servicePrice1 = ((TextView) hasViews.findViewById(R.id.servicePrice1));
        serviceContainer2 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer2));
        serviceImage2 = ((ImageView) hasViews.findViewById(R.id.serviceImage2));
        checkBox2 = ((CheckBox) hasViews.findViewById(R.id.checkBox2));
        serviceTitle2 = ((TextView) hasViews.findViewById(R.id.serviceTitle2));
        serviceHint2 = ((TextView) hasViews.findViewById(R.id.serviceHint2));
        serviceDescription2 = ((TextView) hasViews.findViewById(R.id.serviceDescription2));
        servicePrice2 = ((TextView) hasViews.findViewById(R.id.servicePrice2));
        serviceContainer3 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer3));
        serviceImage3 = ((ImageView) hasViews.findViewById(R.id.serviceImage3));
        checkBox3 = ((CheckBox) hasViews.findViewById(R.id.checkBox3));
        serviceTitle3 = ((TextView) hasViews.findViewById(R.id.serviceTitle3));
        serviceHint3 = ((TextView) hasViews.findViewById(R.id.serviceHint3));
        serviceDescription3 = ((TextView) hasViews.findViewById(R.id.serviceDescription3));
        servicePrice3 = ((TextView) hasViews.findViewById(R.id.servicePrice3));
        // Dividers are plain Views, so they need no cast.
        serviceContainer4TopDivider = hasViews.findViewById(R.id.serviceContainer4TopDivider);
        serviceContainer4BottomDivider = hasViews.findViewById(R.id.serviceContainer4BottomDivider);
        serviceContainer4 = ((ViewGroup) hasViews.findViewById(R.id.serviceContainer4));
        serviceImage4 = ((ImageView) hasViews.findViewById(R.id.serviceImage4));
        checkBox4 = ((CheckBox) hasViews.findViewById(R.id.checkBox4));
        serviceTitle4 = ((TextView) hasViews.findViewById(R.id.serviceTitle4));
        serviceHint4 = ((TextView) hasViews.findViewById(R.id.serviceHint4));
        serviceDescription4 = ((TextView) hasViews.findViewById(R.id.serviceDescription4));
        servicePrice4 = ((TextView) hasViews.findViewById(R.id.servicePrice4));
        {
            // Each card container gets a listener that calls the matching toggleCard method; a
            // container absent from the layout gets none.
            View view = hasViews.findViewById(R.id.serviceContainer1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConnectServicesFragment_.this.toggleCard1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.serviceContainer2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConnectServicesFragment_.this.toggleCard2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.serviceContainer3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConnectServicesFragment_.this.toggleCard3();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.serviceContainer4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConnectServicesFragment_.this.toggleCard4();
                    }

                }
                );
            }
        }
        // init runs last, after all fields are bound, so setServices can fill the cards.
        init();
    }

    /**
     * Reads only the keys that are present. A missing key or a null Bundle leaves the field at its
     * default: null for advert and false for the flags.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("advert")) {
                advert = ((Advert) args_.getSerializable("advert"));
            }
            if (args_.containsKey("fromAcc")) {
                fromAcc = args_.getBoolean("fromAcc");
            }
            if (args_.containsKey("showCertificate")) {
                showCertificate = args_.getBoolean("showCertificate");
            }
        }
    }

    /**
     * Stores the selection under the key checkedServices, the same key restoreSavedInstanceState_
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("checkedServices", checkedServices);
    }

    /**
     * Only runs when the system passes saved state, so a fresh fragment keeps the empty list
     * created at field initialisation.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            checkedServices = ((ArrayList<Service> ) savedInstanceState.getSerializable("checkedServices"));
        }
    }

    /**
     * Collects arguments into the Bundle held by the library's FragmentBuilder base; each setter
     * returns this so calls can be chained.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ConnectServicesFragment>
    {


        @Override
        public ConnectServicesFragment build() {
            // Creates the subclass, not ConnectServicesFragment, so the binding and state handling
            // above take effect.
            ConnectServicesFragment_ fragment_ = new ConnectServicesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ advert(Advert advert) {
            args.putSerializable("advert", advert);
            return this;
        }

        public FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean("fromAcc", fromAcc);
            return this;
        }

        public FragmentBuilder_ showCertificate(boolean showCertificate) {
            args.putBoolean("showCertificate", showCertificate);
            return this;
        }

    }

}
