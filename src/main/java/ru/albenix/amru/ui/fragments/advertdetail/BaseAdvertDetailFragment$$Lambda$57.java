/*
 * Click listener that holds the fragment passed to lambdaFactory$ and forwards every click, with
 * the clicked View, to _lambda$init$43 on that fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$57 implements View.OnClickListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$57(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    /**
     * Each call builds a new listener, so two calls give two distinct objects.
     */
    public static View.OnClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$57(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$init$43(view);
    }
}
