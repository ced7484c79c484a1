/*
 * Subclass of PayToPublishAdvertFragment that fills its argument and view fields. In onCreate it
 * installs its own notifier, registers itself and reads the fragment arguments. onCreateView keeps
 * the root view for id lookups. onViewCreated fires the notifier, and onViewChanged then binds
 * each view by id and calls the three setup methods in order. onDestroyView drops every view
 * reference. FragmentBuilder_ puts the advert and flag into the arguments Bundle under the same
 * keys the injection reads.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;

public final class PayToPublishAdvertFragment_ extends PayToPublishAdvertFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes and injectFragmentArguments_ reads under these keys, so the two must stay
     * identical.
     */
    public static final String ADVERT_ARG = "advert";
    public static final String FROM_ACC_ARG = "fromAcc";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous notifier is put back so registrations made elsewhere are not
        // captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups work only
        // while the view exists.
        return (contentView_ == null)?null:contentView_.findViewById(id);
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
        // Nulls the destroyed views so the fragment does not keep them while it lives without a
        // view, for example on the back stack.
        infoTextView = null;
        actionPayAndPublish = null;
        rulesTextView = null;
        peopleCounterView = null;
        imageViewCar1 = null;
        titleView1 = null;
        priceView1 = null;
        imageViewCar2 = null;
        titleView2 = null;
        priceView2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, which registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PayToPublishAdvertFragment_.FragmentBuilder_ builder() {
        return new PayToPublishAdvertFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and the setup calls below would then throw when they
        // use it.
        infoTextView = ((TextView) hasViews.findViewById(R.id.infoTextView));
        actionPayAndPublish = ((TextView) hasViews.findViewById(R.id.actionPayAndPublish));
        rulesTextView = ((TextView) hasViews.findViewById(R.id.rulesTextView));
        peopleCounterView = ((TextView) hasViews.findViewById(R.id.peopleCounterView));
        imageViewCar1 = ((ImageView) hasViews.findViewById(R.id.imageViewCar1));
        titleView1 = ((TextView) hasViews.findViewById(R.id.titleView1));
        priceView1 = ((TextView) hasViews.findViewById(R.id.priceView1));
        imageViewCar2 = ((ImageView) hasViews.findViewById(R.id.imageViewCar2));
        titleView2 = ((TextView) hasViews.findViewById(R.id.titleView2));
        priceView2 = ((TextView) hasViews.findViewById(R.id.priceView2));
        // The views must be bound before these run; initInfo also relies on advert having been
        // injected during onCreate.
        afterViews();
        initInfo();
        initSoldAdverts();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADVERT_ARG)) {
                // The advert travels as a Serializable and is cast back; keys that are absent
                // leave advert null and fromAcc false.
                advert = ((Advert) args_.getSerializable(ADVERT_ARG));
            }
            if (args_.containsKey(FROM_ACC_ARG)) {
                fromAcc = args_.getBoolean(FROM_ACC_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PayToPublishAdvertFragment_.FragmentBuilder_, PayToPublishAdvertFragment>
    {


        @Override
        public PayToPublishAdvertFragment build() {
            // Builds this subclass rather than the parent, so argument injection and view binding
            // take place; args is the Bundle the builder methods filled.
            PayToPublishAdvertFragment_ fragment_ = new PayToPublishAdvertFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PayToPublishAdvertFragment_.FragmentBuilder_ advert(Advert advert) {
            args.putSerializable(ADVERT_ARG, advert);
            return this;
        }

        public PayToPublishAdvertFragment_.FragmentBuilder_ fromAcc(boolean fromAcc) {
            args.putBoolean(FROM_ACC_ARG, fromAcc);
            return this;
        }

    }

}
