/*
 * Action that casts the value to Integer and passes it to
 * _lambda$createSimilarAdvertPageListener$60 on the captured fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$77 implements Action {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$77(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$77(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // A null value passes the cast unchanged; any other type throws ClassCastException.
        this.arg$1._lambda$createSimilarAdvertPageListener$60((Integer) value);
    }
}
