/*
 * Receives the result of a dictionaries request. A successful non-null response hands all its
 * dictionaries to the holder, while failure or a missing pending request shows the same long toast
 * through the application context.
 */
package ru.albenix.amru.ui.listener;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.net.response.DictionariesResponse;

public final class DictionariesResponseListener implements PendingRequestListener<DictionariesResponse> {

    private final DictionariesHolder dictionariesHolder;

    public DictionariesResponseListener(DictionariesHolder dictionariesHolder) {
        this.dictionariesHolder = dictionariesHolder;
    }

    @Override
    public void onRequestNotFound() {
        // Called when no pending request is found to attach this listener to; the user sees the
        // same message as on failure.
        Toast.makeText(AmruApplication.appContext(), R.string.toast_message_no_dicts, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(AmruApplication.appContext(), R.string.toast_message_no_dicts, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(DictionariesResponse response) {
        // A null response is ignored without any message, and the holder is not called.
        if (response != null) {
            dictionariesHolder.putDictionaries(response.getAllDictionaries());
        }
    }

    public interface DictionariesHolder {
        void putDictionaries(Dictionaries dictionaries);
    }
}
