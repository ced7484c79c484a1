/*
 * Adapts processLiquidityResponse to Action, casting each incoming Object to Liquidity and
 * forwarding it to the captured fragment; RetrieveLiquidityErrorAction forwards
 * ClearNetworkException values instead.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.model.Liquidity;
import ru.albenix.amru.utils.sugar.Action;

final class ProcessLiquidityAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private ProcessLiquidityAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ProcessLiquidityAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // Null is forwarded; objects of other types throw ClassCastException.
        this.fragment.processLiquidityResponse((Liquidity) object);
    }
}
