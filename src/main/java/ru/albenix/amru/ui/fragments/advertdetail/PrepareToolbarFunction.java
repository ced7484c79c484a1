/*
 * Stateless Function1 that passes a MenuItem to the static
 * BaseAdvertDetailFragment._lambda$prepareToolbar$17 and returns its result.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.MenuItem;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

final class PrepareToolbarFunction implements Function1 {
    /**
     * Because it holds no fragment, one shared instance serves every caller of lambdaFactory$.
     */
    private static final PrepareToolbarFunction instance = new PrepareToolbarFunction();

    private PrepareToolbarFunction() {
    }

    public static Function1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object object) {
        return BaseAdvertDetailFragment._lambda$prepareToolbar$17((MenuItem) object);
    }
}
