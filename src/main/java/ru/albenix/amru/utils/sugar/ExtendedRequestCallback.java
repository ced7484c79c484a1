/*
 * Adapts lambdas to the network library's request callback. The static factories choose which of
 * the success, failure and finish actions to supply. The private constructor swaps each missing
 * one for a default. Either outcome runs its own action and then the finish action, so finish runs
 * once per result. Unless a failure action is given, failures show a toast.
 */
package ru.albenix.amru.utils.sugar;

import clearnet.error.ClearNetworkException;
import clearnet.interfaces.RequestCallback;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.clear.UIExecutor;
import ru.albenix.amru.service.Authorizer;
import ru.albenix.amru.utils.ViewUtils;

public class ExtendedRequestCallback<T> implements RequestCallback<T> {

    public static <T> RequestCallback<T> callback(Action<T> successAction,
                                                  Action<ClearNetworkException> failureAction,
                                                  Runnable finishAction) {
        // The failure action falls back to the default toast only when the passed value is null.
        return new ExtendedRequestCallback<>(successAction, failureAction, finishAction);
    }

    public static <T> RequestCallback<T> callback(Action<T> successAction,
                                                  Runnable finishAction) {
        return new ExtendedRequestCallback<>(successAction, null, finishAction);
    }

    public static <T> RequestCallback<T> callback(Action<T> successAction,
                                                  Action<ClearNetworkException> failureAction) {
        return new ExtendedRequestCallback<>(successAction, failureAction, null);
    }

    public static <T> RequestCallback<T> callback(Action<T> successAction) {
        return new ExtendedRequestCallback<>(successAction, null, null);
    }

    /**
     * Unlike callback(successAction), this passes explicit no-op failure and finish actions, so
     * failures stay silent and show no toast.
     */
    public static <T> RequestCallback<T> simpleCallback(Action<T> successAction) {
        return new ExtendedRequestCallback<>(successAction, e -> {
        }, () -> {
        });
    }

    /**
     * Success responses are ignored here, since the constructor turns the null success action into
     * a no-op.
     */
    public static <T> RequestCallback<T> failureCallback(Action<ClearNetworkException> failureAction) {
        return new ExtendedRequestCallback<>(null, failureAction, null);
    }

    private final Action<T> successAction;
    private final Action<ClearNetworkException> failureAction;
    private final Runnable finishAction;

    private ExtendedRequestCallback(Action<T> successAction,
                                    Action<ClearNetworkException> failureAction,
                                    Runnable finishAction) {
        // Null actions become no-ops, except failure, which gets the toast-showing default. The
        // fields are therefore never null and the callbacks need no checks.
        this.successAction = successAction == null ? r -> {
        } : successAction;
        this.failureAction = failureAction == null ? defFailureAction() : failureAction;
        this.finishAction = finishAction == null ? () -> {
        } : finishAction;
    }

    /**
     * Builds a callback with all defaults. Subclasses can override onRequestFinished to run code
     * after either outcome.
     */
    public ExtendedRequestCallback() {
        this(null, null, null);
    }

    @Override
    public void onSuccess(T response) {
        successAction.apply(response);
        // Runs after the success action returns; if that action throws, the finish step is
        // skipped.
        onRequestFinished();
    }

    @Override
    public void onFailure(ClearNetworkException exception) {
        failureAction.apply(exception);
        onRequestFinished();
    }

    /**
     * The single hook reached from both onSuccess and onFailure.
     */
    protected void onRequestFinished() {
        finishAction.run();
    }

    public static Action<ClearNetworkException> defFailureAction() {
        return e -> {
            // Off the UI thread the error is dropped without any message. This keeps toast calls
            // on the UI thread.
            if (UIExecutor.isUiThread()) {
                // The authorization check comes first, so an unauthorized error shows the login
                // message whatever its kind. Network errors come next, and all other errors get
                // the generic text.
                if (Authorizer.checkIsUnauthorizedError(e)) {
                    ViewUtils.showToast(R.string.required_authorization);
                } else if (e.getKind() == ClearNetworkException.KIND.NETWORK) {
                    ViewUtils.showToast(R.string.error_network_not_available);
                } else {
                    ViewUtils.showToast(getDefaultMessage(e));
                }
            }
        };
    }

    /**
     * Returns the generic error string from the registry's string provider. The throwable passed
     * in does not change the result.
     */
    public static String getDefaultMessage(Throwable e){
        return Registry.registry().getStringProvider().getString(R.string.error_something_wrong);
    }

}
