/*
 * Specialises OperationCallback for operations that produce no value, overriding run so
 * onCompleted always receives null instead of a stored result.
 */
package ru.albenix.amru.network.callback;

public abstract class VoidOperationCallback extends OperationCallback<Void> {
    private static final String TAG = "VOIDOPERATIONCALLBACK";

    public VoidOperationCallback() {
    }

    public VoidOperationCallback(DispatchType dispatchType) {
        super(dispatchType);
    }

    @Override
    public void run() {
        if (this.error != null) {
            onError(this.error);
        } else if (this.jsonErrors != null) {
            onJsonErrors(this.jsonErrors);
        } else {
            onCompleted(null);
        }
    }
}
