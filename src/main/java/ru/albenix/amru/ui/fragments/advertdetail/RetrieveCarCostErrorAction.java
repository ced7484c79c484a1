/*
 * Adapts the fragment's _lambda$retrieveCarCost$19 to Action, so a ClearNetworkException delivered
 * as Object reaches the fragment; ProcessCarCostAction forwards the CarCosts value.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class RetrieveCarCostErrorAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private RetrieveCarCostErrorAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new RetrieveCarCostErrorAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // Anything other than a ClearNetworkException or null throws ClassCastException at this
        // cast.
        this.fragment._lambda$retrieveCarCost$19((ClearNetworkException) object);
    }
}
