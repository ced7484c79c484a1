/*
 * Action that delivers a List to the fragment's processSimilarAdvertsResponse. The fragment is
 * captured when lambdaFactory$ is called, and apply only casts and forwards.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$67 implements Action {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$67(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$67(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // This adapter calls a named fragment method rather than a _lambda$ method; the raw List
        // cast does not check element types.
        this.arg$1.processSimilarAdvertsResponse((List) value);
    }
}
