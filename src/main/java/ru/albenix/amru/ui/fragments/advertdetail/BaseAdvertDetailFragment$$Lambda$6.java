/*
 * Kotlin Function1 wrapper around the fragment. invoke casts its argument to MenuItem and returns
 * whatever _lambda$styleExpandedToolbar$2 returns, unchanged, as the function's result.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.MenuItem;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

final class BaseAdvertDetailFragment$$Lambda$6 implements Function1 {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$6(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Function1 lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$6(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object value) {
        // A non-MenuItem argument fails the cast with ClassCastException before the fragment is
        // reached.
        return this.arg$1._lambda$styleExpandedToolbar$2((MenuItem) value);
    }
}
