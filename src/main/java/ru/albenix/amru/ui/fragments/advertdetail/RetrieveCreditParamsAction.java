/*
 * Adapts the fragment's _lambda$retrieveDefaultCreditParams$15 to Action, casting the argument to
 * CalculatorDefaults; RetrieveCreditParamsErrorAction forwards ClearNetworkException values to
 * _lambda$retrieveDefaultCreditParams$16.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.net.response.CalculatorDefaults;
import ru.albenix.amru.utils.sugar.Action;

final class RetrieveCreditParamsAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private RetrieveCreditParamsAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new RetrieveCreditParamsAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // Null passes the cast; other types throw ClassCastException.
        this.fragment._lambda$retrieveDefaultCreditParams$15((CalculatorDefaults) object);
    }
}
