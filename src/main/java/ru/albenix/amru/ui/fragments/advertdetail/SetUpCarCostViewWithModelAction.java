/*
 * Adapts the fragment's two-argument _lambda$setUpCarCostView$21 to the one-argument Action: the
 * WidgetModel is fixed when the action is built, and the CarCostView arrives later through apply.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.graphics.CarCostView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpCarCostViewWithModelAction implements Action {
    private final BaseAdvertDetailFragment fragment;
    /**
     * Captured once, so every apply uses this same model, even if a different view is supplied
     * each time.
     */
    private final WidgetModel model;

    private SetUpCarCostViewWithModelAction(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        this.fragment = baseAdvertDetailFragment;
        this.model = widgetModel;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, WidgetModel widgetModel) {
        return new SetUpCarCostViewWithModelAction(baseAdvertDetailFragment, widgetModel);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // The model goes first and the view second; a non-CarCostView argument throws
        // ClassCastException before the fragment is called.
        this.fragment._lambda$setUpCarCostView$21(this.model, (CarCostView) object);
    }
}
