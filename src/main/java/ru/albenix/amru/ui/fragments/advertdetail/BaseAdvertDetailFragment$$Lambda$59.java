/*
 * Click listener bound to one fragment; a click passes the View to
 * _lambda$showPermissionDeniedSnackBar$47.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$59 implements View.OnClickListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$59(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static View.OnClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$59(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The listener keeps a strong reference to the fragment for as long as the view that owns
        // it keeps the listener.
        this.arg$1._lambda$showPermissionDeniedSnackBar$47(view);
    }
}
