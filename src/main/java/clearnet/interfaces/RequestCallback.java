package clearnet.interfaces;

import clearnet.error.ClearNetworkException;

/**
 * Receives the converted reply of one call, or its failure, on the callback executor.
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(ClearNetworkException exception);
}
