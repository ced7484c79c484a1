/*
 * Builds a BasicCharacteristicsView from a Context, exactly as BaseAdvertDetailFragment$$Lambda$64
 * does, but as its own class with its own shared instance.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.content.Context;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

import ru.albenix.amru.ui.widgets.BasicCharacteristicsView;

final class BaseAdvertDetailFragment$$Lambda$66 implements Function1 {
    /**
     * Nothing is captured, so lambdaFactory$ returns this one object on every call.
     */
    private static final BaseAdvertDetailFragment$$Lambda$66 instance = new BaseAdvertDetailFragment$$Lambda$66();

    private BaseAdvertDetailFragment$$Lambda$66() {
    }

    public static Function1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object value) {
        // Every invoke returns a distinct new view.
        return new BasicCharacteristicsView((Context) value);
    }
}
