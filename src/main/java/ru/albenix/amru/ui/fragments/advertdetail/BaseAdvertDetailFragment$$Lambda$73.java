/*
 * Listener for AsyncLayoutInflater. Once a layout finishes inflating, it passes the two Actions
 * captured at creation, then the inflated View, its resource id and the parent ViewGroup, to
 * _lambda$setupView$56 on the captured fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$73 implements AsyncLayoutInflater.OnInflateFinishedListener {
    private final BaseAdvertDetailFragment arg$1;
    private final Action arg$2;
    /**
     * The two Actions keep their order: the first factory argument becomes arg$2 and the second
     * becomes arg$3, and they reach the fragment in that order.
     */
    private final Action arg$3;

    private BaseAdvertDetailFragment$$Lambda$73(BaseAdvertDetailFragment baseAdvertDetailFragment, Action action, Action action2) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = action;
        this.arg$3 = action2;
    }

    public static AsyncLayoutInflater.OnInflateFinishedListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, Action action, Action action2) {
        return new BaseAdvertDetailFragment$$Lambda$73(baseAdvertDetailFragment, action, action2);
    }

    @Override
    @LambdaForm$Hidden
    public void onInflateFinished(View view, int resId, ViewGroup viewGroup) {
        // The inflated View, resource id and parent arrive from the inflater and are forwarded
        // unchanged.
        this.arg$1._lambda$setupView$56(this.arg$2, this.arg$3, view, resId, viewGroup);
    }
}
