/*
 * Adapts the fragment's _lambda$retrieveLiquidity$22 to Action, casting the incoming Object to
 * ClearNetworkException; it pairs with ProcessLiquidityAction, which handles Liquidity values.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class RetrieveLiquidityErrorAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private RetrieveLiquidityErrorAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new RetrieveLiquidityErrorAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // A non-exception argument throws ClassCastException here; null is forwarded as is.
        this.fragment._lambda$retrieveLiquidity$22((ClearNetworkException) object);
    }
}
