/*
 * Action that pairs a fixed fragment and WidgetModel with a layout delivered later. apply casts
 * the value to ExpandCollapseLayout and calls _lambda$setupSimilarAdvertsView$54 with the model
 * first.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.ExpandCollapseLayout;
import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$71 implements Action {
    private final BaseAdvertDetailFragment arg$1;
    /**
     * Captured at construction; every apply call reuses this same WidgetModel reference.
     */
    private final WidgetModel arg$2;

    private BaseAdvertDetailFragment$$Lambda$71(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = widgetModel;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        return new BaseAdvertDetailFragment$$Lambda$71(baseAdvertDetailFragment, widgetModel);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // A value of another type throws ClassCastException before the fragment is called.
        this.arg$1._lambda$setupSimilarAdvertsView$54(this.arg$2, (ExpandCollapseLayout) value);
    }
}
