/*
 * Base for screens that email an advert's advice plan to the user. showSendAdvicesDialog opens an
 * email dialog, and onAdviceEmailResult receives the address and sends it through serverApi. Both
 * that request and any callback built by createSendCallback share the progress view and the hint
 * view. The progress view is hidden when the request finishes, and the hint shows a happy or a sad
 * face.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;

import clearnet.interfaces.RequestCallback;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.dialog.EmailDialog;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.HintView;
import ru.albenix.amru.utils.analytics.AnalyticsAdvice;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public abstract class BaseAdviceFragment extends NavigationFragment {
    /**
     * Key used both to name the dialog's result extra and to read the email back from the returned
     * Intent, so the two must match.
     */
    private static final String ADVICE_EXTRA = "advice_extra";
    /**
     * Request code that links the dialog's result back to onAdviceEmailResult.
     */
    private static final int REQUEST_CODE_ADVICE = 101;

    @FragmentArg
    String advertId;

    @ViewById
    TrafficLightProgressView tlpvProgress;

    @ViewById
    HintView hvRequestResult;

    protected void showSendAdvicesDialog() {
        showDialog(EmailDialog.create(R.string.docs_advices_send_title, ADVICE_EXTRA), REQUEST_CODE_ADVICE);
    }

    @OnActivityResult(REQUEST_CODE_ADVICE)
    void onAdviceEmailResult(Intent data) {
        // No Intent means no address came back, so nothing is tracked or sent.
        if (data == null) {
            return;
        }

        analytics.getAdvice().email(AnalyticsAdvice.SendCloseLabel.SEND);

        String email = data.getStringExtra(ADVICE_EXTRA);

        // Shown before the request starts; the third lambda below hides it again.
        tlpvProgress.setVisibility(View.VISIBLE);

        serverApi.sendPlan(advertId, email, ExtendedRequestCallback.callback(
                resp -> showHappyHint(R.string.docs_advices_success),
                e -> showSadHint(),
                () -> tlpvProgress.setVisibility(View.GONE)
        ));
    }

    /**
     * Only hides the progress view when the request completes, so callers must make tlpvProgress
     * visible themselves before sending.
     */
    protected RequestCallback<Object> createSendCallback(@StringRes int hintTextId) {
        return ExtendedRequestCallback.callback(
                resp -> showHappyHint(hintTextId),
                e -> showSadHint(),
                () -> tlpvProgress.setVisibility(View.GONE)
        );
    }

    private void showSadHint() {
        hvRequestResult.showHint(R.drawable.ic_face_sad, R.string.error_something_wrong);
    }

    private void showHappyHint(@StringRes int textId) {
        hvRequestResult.showHint(R.drawable.ic_face_happy, textId);
    }
}
