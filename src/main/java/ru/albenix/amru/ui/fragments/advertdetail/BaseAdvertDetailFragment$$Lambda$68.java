/*
 * Action for failures. apply casts its argument to ClearNetworkException and hands it to the
 * fragment's _lambda$retrieveSimilarAdverts$52.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$68 implements Action {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$68(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$68(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // Any other object type fails the cast, so the caller must deliver ClearNetworkException
        // instances only.
        this.arg$1._lambda$retrieveSimilarAdverts$52((ClearNetworkException) value);
    }
}
