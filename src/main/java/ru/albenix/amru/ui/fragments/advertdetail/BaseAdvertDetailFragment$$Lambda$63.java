/*
 * Click listener holding one fragment; every click is forwarded with its View to
 * _lambda$setData$51.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$63 implements View.OnClickListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$63(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$63(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The listener does no filtering, so repeated clicks each produce a separate call on the
        // fragment.
        this.arg$1._lambda$setData$51(view);
    }
}
