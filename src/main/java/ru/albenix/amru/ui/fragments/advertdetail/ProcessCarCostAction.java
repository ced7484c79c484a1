/*
 * Adapts the fragment's processCarCostResponse to Action, so a CarCosts result arriving as Object
 * is cast and handed to the fragment that built this action.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.model.CarCosts;
import ru.albenix.amru.utils.sugar.Action;

final class ProcessCarCostAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private ProcessCarCostAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ProcessCarCostAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // A non-CarCosts argument fails with ClassCastException; null is passed through.
        this.fragment.processCarCostResponse((CarCosts) object);
    }
}
