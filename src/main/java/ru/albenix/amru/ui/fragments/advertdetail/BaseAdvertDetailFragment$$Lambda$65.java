/*
 * Stateless function that turns a Context into a newly built AdvertDetailExpandedView.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.content.Context;

import java.lang.invoke.LambdaForm$Hidden;

import kotlin.jvm.functions.Function1;

import ru.albenix.amru.ui.widgets.AdvertDetailExpandedView;

final class BaseAdvertDetailFragment$$Lambda$65 implements Function1 {
    /**
     * Since the class captures nothing, this single instance is shared by every lambdaFactory$
     * caller.
     */
    private static final BaseAdvertDetailFragment$$Lambda$65 instance = new BaseAdvertDetailFragment$$Lambda$65();

    private BaseAdvertDetailFragment$$Lambda$65() {
    }

    public static Function1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object invoke(Object value) {
        // A new view is built per call; non-Context input throws ClassCastException.
        return new AdvertDetailExpandedView((Context) value);
    }
}
