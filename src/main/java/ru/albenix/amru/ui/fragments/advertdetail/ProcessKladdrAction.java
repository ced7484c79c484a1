/*
 * Adapts the fragment's processKladdrResponse to Action: the incoming Object is cast to Kladdr and
 * passed to the fragment fixed at creation.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.model.Kladdr;
import ru.albenix.amru.utils.sugar.Action;

final class ProcessKladdrAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private ProcessKladdrAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ProcessKladdrAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // Null passes the cast unchanged; any non-Kladdr object throws ClassCastException before
        // the fragment method runs.
        this.fragment.processKladdrResponse((Kladdr) object);
    }
}
