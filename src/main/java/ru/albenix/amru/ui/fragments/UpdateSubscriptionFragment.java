/*
 * Edits an existing subscription passed in as a fragment argument. After the views are built it
 * fills the title, email and rate radio group from that subscription. The continue button sends an
 * update request with the edited email and the chosen rate. A confirmed update goes back to the
 * previous screen; an unconfirmed one shows a snackbar whose action repeats the request.
 */
package ru.albenix.amru.ui.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.UpdateSubscriptionRequest;
import ru.albenix.amru.net.response.UpdateSubscriptionResponse;
import ru.albenix.amru.utils.AndroidUtils;

@EFragment
public class UpdateSubscriptionFragment extends BaseSubscriptionFragment {

    @FragmentArg
    Subscription subscription;

    @AfterViews
    void restoreViewBySubscription() {
        // A rate without a matching radio button is shown as text with its period instead, since
        // the group cannot represent it.
        otherRateView.setVisibility(subscription.rate().isSupported() ? View.GONE : View.VISIBLE);
        if (!subscription.rate().isSupported()) {
            otherRateView.setText(AndroidUtils.string(otherRateView.getContext(),
                    R.string.subscription_detail_notification_rate_other,
                    subscription.rate().period()));
        }

        titleView.setValue(subscription.title());
        detEmail.setText(subscription.email());
        rateGroup.check(Subscription.SupportedRate.toRadioButtonId(subscription.rate()));
    }

    @Override
    protected int titleId() {
        return R.string.subscription_detail_edit;
    }

    @Override
    protected int btnContinueTextId() {
        return R.string.subscription_apply;
    }

    @Click(R.id.btnContinue)
    void updateSubscription() {
        // The progress view shown here is hidden again in onRequestFinish.
        tlpvProgress.setVisibility(View.VISIBLE);
        // The rate is read from the currently checked radio button, not from the subscription
        // argument.
        final Subscription.Rate rate = Subscription.SupportedRate.fromRadioButtonId(rateGroup.getCheckedRadioButtonId());
        spiceManager.execute(new UpdateSubscriptionRequest(subscription.id(), detEmail.getText().toString(), rate),
                new MessageRequestListener<UpdateSubscriptionResponse>(getActivity()) {
                    @Override
                    public void onRequestFinish() {
                        tlpvProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestSuccess(UpdateSubscriptionResponse response) {
                        super.onRequestSuccess(response);
                        // A successful response can still report that nothing was updated; only
                        // then is the snackbar shown, and its retry action re-runs this method,
                        // which re-reads the current form.
                        if (response.isUpdated()) {
                            back();
                        } else {
                            Snackbar.make(detEmail, R.string.subscription_apply_failure, Snackbar.LENGTH_LONG)
                                    .setAction(R.string.retry, (v) -> updateSubscription()).show();
                        }
                    }
                });
    }

}
