/*
 * Adapts an Action callback to the fragment. The factory captures the fragment and a WidgetModel,
 * and each apply call casts its argument to ExpertsOpinionView and hands both captured values plus
 * that view to _lambda$setUpExpertOpinionViews$42.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.ExpertsOpinionView;
import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$56 implements Action {
    private final BaseAdvertDetailFragment arg$1;
    private final WidgetModel arg$2;

    private BaseAdvertDetailFragment$$Lambda$56(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = widgetModel;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        return new BaseAdvertDetailFragment$$Lambda$56(baseAdvertDetailFragment, widgetModel);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // The cast throws ClassCastException if apply receives anything other than an
        // ExpertsOpinionView; a null value passes the cast and reaches the fragment.
        this.arg$1._lambda$setUpExpertOpinionViews$42(this.arg$2, (ExpertsOpinionView) value);
    }
}
