/*
 * Stateless factory function that builds a new BasicCharacteristicsView from the Context it is
 * given.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.content.Context;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

import ru.albenix.amru.ui.widgets.BasicCharacteristicsView;

final class BaseAdvertDetailFragment$$Lambda$64 implements Function1 {
    /**
     * One shared instance suffices because nothing is captured; lambdaFactory$ returns it every
     * time.
     */
    private static final BaseAdvertDetailFragment$$Lambda$64 instance = new BaseAdvertDetailFragment$$Lambda$64();

    private BaseAdvertDetailFragment$$Lambda$64() {
    }

    public static Function1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object value) {
        // Each invoke creates a fresh view; the cast fails for non-Context input.
        return new BasicCharacteristicsView((Context) value);
    }
}
