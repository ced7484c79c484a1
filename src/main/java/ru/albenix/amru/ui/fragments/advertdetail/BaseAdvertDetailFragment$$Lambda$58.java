/*
 * Bridges CetelemCalcView.CalculationListener to the fragment. The factory binds one fragment, and
 * each onNeedRecalculate call passes its two ints and flag unchanged, in the same order, to
 * _lambda$init$46.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.cetelem.CetelemCalcView;

final class BaseAdvertDetailFragment$$Lambda$58 implements CetelemCalcView.CalculationListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$58(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static CetelemCalcView.CalculationListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$58(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onNeedRecalculate(int firstValue, int secondValue, boolean flag) {
        // No state is kept between calls, so every recalculation request reaches the fragment
        // directly.
        this.arg$1._lambda$init$46(firstValue, secondValue, flag);
    }
}
