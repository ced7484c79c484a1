/*
 * Carries the outcome of an asynchronous operation to a subclass on a chosen thread. A producer
 * calls notifyStartExecute, then one of notifyCompleted, notifyError or notifyErrors, and finally
 * notifyStopExecute or notifyCanceled. With CurrentThread dispatch each notify method calls its
 * hook directly. Otherwise it hands the work to the dispatch helpers of BaseOperationCallback.
 * Notifications that carry a value first store it in a field and then dispatch this object itself,
 * and run chooses the hook from those fields.
 */
package ru.albenix.amru.network.callback;

import android.util.Log;

import java.util.ArrayList;

import ru.albenix.amru.models.errors.AMError;

public abstract class OperationCallback<T> extends BaseOperationCallback{

    private static final String TAG = "OPERATIONCALLBACK";

    /**
     * Shared between the notify methods and run. run checks error first, then jsonErrors, then
     * result, so an error stored earlier on the same instance wins over a later result.
     */
    protected ArrayList<AMError> jsonErrors;
    protected Exception error;
    protected T result;

    /**
     * With the default CurrentThread, hooks run synchronously on whichever thread called notify.
     */
    protected DispatchType dispatchType = DispatchType.CurrentThread;

    public OperationCallback() {
    }
    public OperationCallback(DispatchType dispatchType) {
        this.dispatchType = dispatchType;
    }

    protected abstract void onCompleted(T result);
    protected void onStartExecute() {}
    protected void onError(Exception e) {}
    protected void onJsonErrors(ArrayList<AMError> errors) {}
    protected void onStopExecute() {}

    public void notifyStartExecute() {
        Log.v(TAG, "Notify Start execute");
        if (this.dispatchType == DispatchType.MainThread) {
            DispatchToMainThread(this::onStartExecute);
        } else
        if (this.dispatchType == DispatchType.NewThread) {
            DispatchToNewThread(this::onStartExecute);
        } else
            onStartExecute();
    }

    /**
     * The result is stored before dispatch because the no-argument dispatch ends in run, which
     * reads the field rather than taking a parameter.
     */
    public void notifyCompleted(T result) {
        Log.v(TAG, "Notify Completed");
        this.result = result;
        if (this.dispatchType == DispatchType.MainThread) {
            DispatchToMainThread();
        } else
        if (this.dispatchType == DispatchType.NewThread) {
            DispatchToNewThread();
        } else
            onCompleted(result);
    }

    public void notifyError(Exception error) {
        Log.e(TAG, "Error: " + error.getLocalizedMessage());
        this.error = error;
        if (this.dispatchType == DispatchType.MainThread) {
            DispatchToMainThread();
        } else
        if (this.dispatchType == DispatchType.NewThread) {
            DispatchToNewThread();
        } else
            onError(error);
    }

    public void notifyErrors(ArrayList<AMError> errors) {
        Log.e(TAG, "JSON Error");
        this.jsonErrors = errors;
        if (this.dispatchType == DispatchType.MainThread) {
            DispatchToMainThread();
        } else
        if (this.dispatchType == DispatchType.NewThread) {
            DispatchToNewThread();
        } else
            onJsonErrors(errors);
    }

    /**
     * Cancellation has no hook of its own and ends in onStopExecute, on the same thread choice as
     * notifyStopExecute.
     */
    public void notifyCanceled() {
        Log.w(TAG, "Canceled");
        if (this.dispatchType != DispatchType.MainThread && this.dispatchType != DispatchType.NewThread) {
            onStopExecute();
        } else {
            if (this.dispatchType == DispatchType.MainThread) {
                DispatchToMainThread(this::onStopExecute);
            } else
            if (this.dispatchType == DispatchType.NewThread) {
                DispatchToNewThread(this::onStopExecute);
            }
        }
    }

    public void notifyStopExecute() {
        Log.v(TAG, "Notify Stop execute");
        if (this.dispatchType == DispatchType.MainThread) {
            DispatchToMainThread(this::onStopExecute);
        } else
        if (this.dispatchType == DispatchType.NewThread) {
            DispatchToNewThread(this::onStopExecute);
        } else
            onStopExecute();
    }

    /**
     * Example: if notifyError and notifyErrors were both called before dispatch ran, only onError
     * is invoked.
     */
    @Override
    public void run() {
        if (this.error != null) {
            onError(this.error);
        } else if (this.jsonErrors != null) {
            onJsonErrors(jsonErrors);
        } else {
            onCompleted(this.result);
        }
    }

}
