/*
 * Function1 over the fragment. invoke casts its argument to FrameLayout and returns the result of
 * _lambda$setData$49 for that layout.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.widget.FrameLayout;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

final class BaseAdvertDetailFragment$$Lambda$61 implements Function1 {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$61(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Function1 lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$61(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object value) {
        // Passing anything but a FrameLayout throws ClassCastException; null is cast without error
        // and reaches the fragment.
        return this.arg$1._lambda$setData$49((FrameLayout) value);
    }
}
