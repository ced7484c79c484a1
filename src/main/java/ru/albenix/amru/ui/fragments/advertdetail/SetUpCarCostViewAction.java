/*
 * Adapts the fragment's _lambda$setUpCarCostView$20 to Action, casting the incoming Object to
 * CarCostView; SetUpCarCostViewWithModelAction does the same but also passes a WidgetModel.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.ui.widgets.graphics.CarCostView;
import ru.albenix.amru.utils.sugar.Action;

final class SetUpCarCostViewAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private SetUpCarCostViewAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new SetUpCarCostViewAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // A null view passes the cast; a non-CarCostView object throws ClassCastException.
        this.fragment._lambda$setUpCarCostView$20((CarCostView) object);
    }
}
