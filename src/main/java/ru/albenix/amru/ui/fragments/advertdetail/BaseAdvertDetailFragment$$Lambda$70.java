/*
 * Action over ExpandCollapseLayout values. The factory captures only the fragment, and apply casts
 * the received value and passes it to _lambda$setupSimilarAdvertsView$53.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.ExpandCollapseLayout;
import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$70 implements Action {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$70(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$70(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // No WidgetModel is captured here, in contrast to BaseAdvertDetailFragment$$Lambda$71,
        // which calls _lambda$setupSimilarAdvertsView$54 with one.
        this.arg$1._lambda$setupSimilarAdvertsView$53((ExpandCollapseLayout) value);
    }
}
