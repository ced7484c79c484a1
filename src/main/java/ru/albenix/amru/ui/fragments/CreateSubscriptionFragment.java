/*
 * Lets the user create a subscription from the search options in SearchOptions.getInstance(), with
 * an email and a rate, and shows the subscription title. When a query key is passed in, onStart
 * shows progress and waits for an advert-list request; that request's result supplies
 * subscriptionTitle and refreshes the title view and the continue button. The continue button
 * stays disabled while the title is empty. Pressing it sends a create request: on success it tells
 * a SearchResultsFragment target and goes back; if nothing was created, a snackbar offers a retry.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import ru.albenix.amru.R;
import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.AdvertListByQueryRequest;
import ru.albenix.amru.net.request.CreateSubscriptionRequest;
import ru.albenix.amru.net.response.AdvertListResponse;
import ru.albenix.amru.net.response.CreateSubscriptionResponse;
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.PreferencesApp;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.spans.OpenUserAgreementSpan;

@EFragment
public class CreateSubscriptionFragment extends BaseSubscriptionFragment {

    @FragmentArg
    String subscriptionTitle;

    @FragmentArg
    String retrieveSubscriptionTitleQueryKey;

    SearchOptions searchOptions = SearchOptions.getInstance();

    @Override
    public void onStart() {
        super.onStart();
        // The key is set only while the title still has to be fetched. If no request is pending
        // under it, the listener's onRequestNotFound starts a fresh query. The listener clears the
        // key when done, so later starts go to the else branch and just hide the progress.
        if (!TextUtils.isEmpty(retrieveSubscriptionTitleQueryKey)) {
            tlpvProgress.setVisibility(View.VISIBLE);
            spiceManager.addListenerIfPending(AdvertListResponse.class,
                    retrieveSubscriptionTitleQueryKey,
                    new AdvertListByQueryRequestListener(getActivity()));
        } else {
            tlpvProgress.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void updateUserAgreement() {
        // Signed-in users never see the agreement line; it stays in its default visibility.
        if (!PreferencesApp.isAuthUser()) {
            tvUserAgreement.setVisibility(View.VISIBLE);

            final String userAgreementLabelPart = AndroidUtils.string(R.string.subscription_detail_user_agreement_start);
            final String userAgreementClickablePart = AndroidUtils.string(R.string.user_agreement_2);
            // Span ranges depend on this single space. The grey span covers [0, label length) and
            // the blue clickable span covers [label length + 1, end). For example, with a 5-char
            // label and a 4-char link the string has 10 chars: grey spans 0–5, the space at index
            // 5 gets no span, and blue plus clickable span 6–10.
            final String userAgreementStr = userAgreementLabelPart + " " + userAgreementClickablePart;

            SpannableString agreementText = new SpannableString(userAgreementStr);
            agreementText.setSpan(new ForegroundColorSpan(AndroidUtils.color(R.color.t_secondary)), 0, userAgreementLabelPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setSpan(new ForegroundColorSpan(AndroidUtils.color(R.color.blue)), userAgreementLabelPart.length() + 1, userAgreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setSpan(new OpenUserAgreementSpan(getContext()), userAgreementLabelPart.length() + 1, userAgreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserAgreement.setText(agreementText);
            // Without LinkMovementMethod the TextView does not send taps to the clickable span.
            tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @AfterViews
    void pasteAccountEmailIfExists() {
        String suggestedEmail = Registry.registry().getUserSettings().getEmail();
        // Only a valid email is written into the field, but the button state is still worked out
        // from the suggested value.
        if (Validator.isValidEmail(suggestedEmail)) {
            detEmail.setText(suggestedEmail);
        }
        updateContinueButton(suggestedEmail);
    }

    @AfterViews
    void showSubscriptionTitle() {
        titleView.setValue(subscriptionTitle);
    }

    /**
     * Re-reads whatever is now in the email field; used once the title arrives after the views are
     * set up.
     */
    private void updateContinueButton() {
        updateContinueButton(detEmail.getText());
    }

    @Override
    protected void updateContinueButton(CharSequence email) {
        // A missing title disables the button whatever the email holds; only with a title does the
        // base class decide from the email.
        if (TextUtils.isEmpty(subscriptionTitle)) {
            btnContinue.setEnabled(false);
        } else {
            super.updateContinueButton(email);
        }
    }

    @Click(R.id.btnContinue)
    void createSubscription() {
        analytics.getSubscription().create();
        tlpvProgress.setVisibility(View.VISIBLE);

        // The rate comes from whichever radio button is checked in rateGroup.
        final Subscription.Rate rate = Subscription.SupportedRate.fromRadioButtonId(rateGroup.getCheckedRadioButtonId());

        spiceManager.execute(new CreateSubscriptionRequest(searchOptions, detEmail.getText().toString(), rate),
                new MessageRequestListener<CreateSubscriptionResponse>(getActivity()) {
                    @Override
                    public void onRequestFinish() {
                        // Hides the progress shown before the request, once the request finishes.
                        tlpvProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestSuccess(CreateSubscriptionResponse createSubscriptionResponse) {
                        super.onRequestSuccess(createSubscriptionResponse);
                        // When the response says nothing was created, the retry action calls
                        // createSubscription again, which records the analytics event again and
                        // shows the progress again.
                        if (createSubscriptionResponse.isCreated()) {
                            // The created alert is shown only when the target fragment is a
                            // SearchResultsFragment; the fragment goes back in either case.
                            if (getTargetFragment() instanceof SearchResultsFragment) {
                                ((SearchResultsFragment) getTargetFragment()).showSubscriptionCreatedAlert();
                            }
                            back();
                        } else {
                            Snackbar.make(detEmail, R.string.subscription_create_failure, Snackbar.LENGTH_LONG)
                                    .setAction(R.string.retry, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            createSubscription();
                                        }
                                    })
                                    .show();
                        }
                    }

                });
    }

    @Override
    protected int titleId() {
        return R.string.subscription_detail_new;
    }


    /**
     * Handles the advert-list request whose response carries the subscription title. It is used
     * both when attaching to a pending request and when starting a new one.
     */
    private class AdvertListByQueryRequestListener extends MessageRequestListener<AdvertListResponse> {

        public AdvertListByQueryRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();

            // Runs the query built from the same search options. A new listener instance handles
            // it, so finish and success run the same way as for a reattached request.
            spiceManager.execute(new AdvertListByQueryRequest(searchOptions.toQuery()), new AdvertListByQueryRequestListener(getActivity()));
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
            // Clearing the key stops the next onStart from attaching again to a request that has
            // already finished.
            retrieveSubscriptionTitleQueryKey = null;
        }

        @Override
        public void onRequestSuccess(AdvertListResponse response) {
            super.onRequestSuccess(response);
            // With a null response the title stays empty, so the continue button stays disabled.
            if (response != null) {
                subscriptionTitle = response.subscriptionTitle();
                showSubscriptionTitle();
                updateContinueButton();
            }
        }

    }

    @Override
    protected int btnContinueTextId() {
        return R.string.subscription_create;
    }

}
