/*
 * Adapts the fragment's _lambda$load3dWidgetInfo$7 to Action, so a Widget3dResponse delivered as a
 * plain Object reaches the fragment with its proper type.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.net.Widget3dResponse;
import ru.albenix.amru.utils.sugar.Action;

final class Load3dWidgetInfoAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private Load3dWidgetInfoAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new Load3dWidgetInfoAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // The cast accepts a Widget3dResponse or null; an object of another type throws
        // ClassCastException here rather than inside the fragment.
        this.fragment._lambda$load3dWidgetInfo$7((Widget3dResponse) object);
    }
}
