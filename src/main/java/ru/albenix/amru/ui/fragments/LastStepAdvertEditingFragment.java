/*
 * Saves changes to an existing advert on the last editing step. It relabels the continue button as
 * save and sends an update request built from advertOptions and the stored user id. The request
 * runs through the base spiceManager under queryKey, so after a recreation addListenerIfPending
 * can reattach to it, and a request that is no longer pending is answered from the cache under the
 * same key. Every finish clears queryRuns, hides the progress view and recomputes the continue
 * button. A non-null response shows a success toast and opens the user's adverts screen when the
 * host is MainActivity.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.DurationInMillis;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.BaseAddAdvertRequest;
import ru.albenix.amru.net.request.UpdateAdvertRequest;
import ru.albenix.amru.net.response.AddAdvertResponse;
import ru.albenix.amru.ui.activities.MainActivity;

@EFragment
public class LastStepAdvertEditingFragment extends BaseLastStepAdvertCreationFragment {

    @Override
    public void afterViews() {
        btnContinue.setText(R.string.advert_creation_btn_save);
        // With isRestoreState set the form keeps its restored contents; otherwise it is filled
        // from advertOptions.
        if (!isRestoreState) updateUI(advertOptions);
    }

    @Override
    protected void addListenerIfPending() {
        // queryKey must equal the key used in runPublishRequest, which is why it is kept in saved
        // instance state.
        spiceManager.addListenerIfPending(AddAdvertResponse.class, queryKey, new UpdateAdvertRequestListener(getActivity()));
    }

    @Override
    protected void runPublishRequest() {
        final BaseAddAdvertRequest updateAdvertRequest =
                new UpdateAdvertRequest(advertOptions, Registry.registry().getUserSettings().getUserId());
        spiceManager.execute(updateAdvertRequest, queryKey, -1L, new UpdateAdvertRequestListener(getActivity()));

    }

    private void onRequestCompletedSuccessfully(final AddAdvertResponse response) {
        // A null response counts as failure: only a toast, no navigation.
        if (response == null) {
            Toast.makeText(getActivity(), R.string.update_advert_failure, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.update_advert_success, Toast.LENGTH_SHORT).show();
            // Other hosts get the toast but stay on this screen.
            if (getActivity() instanceof  MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.openUserAdvertsScreen();
            }
        }
    }

    private class UpdateAdvertRequestListener extends MessageRequestListener<AddAdvertResponse> {

        public UpdateAdvertRequestListener(final Activity context) {
            super(context);
        }

        @Override
        public void onRequestNotFound() {
            super.onRequestNotFound();
            // Reads the cached response for queryKey with no age limit, through a fresh listener,
            // so finish and success handling run as for a live request.
            spiceManager.getFromCache(AddAdvertResponse.class, queryKey, DurationInMillis.ALWAYS_RETURNED,
                    new LastStepAdvertEditingFragment.UpdateAdvertRequestListener(LastStepAdvertEditingFragment.this.getActivity()));
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // Runs on success and failure alike, so the progress view never stays visible after a
            // request ends.
            queryRuns = false;

            tlpvProgress.setVisibility(View.GONE);
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void onRequestSuccess(final AddAdvertResponse response) {
            super.onRequestSuccess(response);
            onRequestCompletedSuccessfully(response);
        }
    }

}
