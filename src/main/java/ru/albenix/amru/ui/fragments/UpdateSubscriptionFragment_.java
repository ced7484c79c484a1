/*
 * Gives UpdateSubscriptionFragment its subscription argument and its views, and wires btnContinue
 * to updateSubscription(). In onCreate, init_ registers with this instance's notifier and injects
 * the subscription before the parent's onCreate runs. onViewCreated fires onViewChanged, which
 * binds seven views from contentView_, attaches the click listener, then calls
 * prepareContinueButton(), prepareEmailView() and restoreViewBySubscription() in that order.
 * onDestroyView clears contentView_ together with every bound view.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Binds the views and click handlers of UpdateSubscriptionFragment, then runs
 * prepareContinueButton(), prepareEmailView(), restoreViewBySubscription(). Reads the fragment
 * arguments into fields. Create it through builder().
 */
public final class UpdateSubscriptionFragment_
    extends UpdateSubscriptionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which subscription() stores the Subscription and injectFragmentArguments_ reads
     * it.
     */
    public final static String SUBSCRIPTION_ARG = "subscription";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so init_ registers with it, and restores the previous
        // one once super.onCreate completes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // subscription is injected before super.onCreate, so it is available from the parent's
        // first lifecycle call onward.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups fail with null while no view exists, which happens before onCreateView and after
        // onDestroyView.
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
        // Clears all seven view fields so none keeps the destroyed hierarchy alive.
        titleView = null;
        rateGroup = null;
        otherRateView = null;
        detEmail = null;
        tvUserAgreement = null;
        btnContinue = null;
        tlpvProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set at this point, so the lookups in onViewChanged search the newly
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout id subscriptionTitleView is bound to the field titleView; the names differ,
        // so a layout rename must update this line.
        titleView = ((ParameterView) hasViews.findViewById(R.id.subscriptionTitleView));
        rateGroup = ((RadioGroup) hasViews.findViewById(R.id.rateGroup));
        otherRateView = ((RadioButton) hasViews.findViewById(R.id.otherRateView));
        detEmail = ((EditText) hasViews.findViewById(R.id.detEmail));
        tvUserAgreement = ((TextView) hasViews.findViewById(R.id.tvUserAgreement));
        btnContinue = ((Button) hasViews.findViewById(R.id.btnContinue));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        // Without btnContinue in the layout the field is null and the click handler is not
        // attached.
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateSubscriptionFragment_.this.updateSubscription();
                }

            }
            );
        }
        prepareContinueButton();
        prepareEmailView();
        // Runs after the two prepare calls and after subscription was injected in onCreate, so the
        // views are filled in from the subscription last.
        restoreViewBySubscription();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SUBSCRIPTION_ARG)) {
                // The stored Serializable is cast back to Subscription; a missing key leaves the
                // field as it was.
                subscription = ((Subscription) args_.getSerializable(SUBSCRIPTION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UpdateSubscriptionFragment>
    {


        @Override
        public UpdateSubscriptionFragment build() {
            UpdateSubscriptionFragment_ fragment_ = new UpdateSubscriptionFragment_();
            // The bundle filled by subscription() becomes the arguments read in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ subscription(Subscription subscription) {
            args.putSerializable(SUBSCRIPTION_ARG, subscription);
            return this;
        }

    }

}
