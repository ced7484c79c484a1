/*
 * Adapts the fragment's _lambda$retrieveDefaultCreditParams$16 to Action, casting the incoming
 * Object to ClearNetworkException; the matching CalculatorDefaults value goes through
 * RetrieveCreditParamsAction.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class RetrieveCreditParamsErrorAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private RetrieveCreditParamsErrorAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new RetrieveCreditParamsErrorAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // The fragment reference is final and never cleared, so this action keeps the fragment
        // reachable for as long as the action itself is held.
        this.fragment._lambda$retrieveDefaultCreditParams$16((ClearNetworkException) object);
    }
}
