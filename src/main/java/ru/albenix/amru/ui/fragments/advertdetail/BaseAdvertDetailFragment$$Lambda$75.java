/*
 * Click listener holding the fragment; a click calls _lambda$setupCreditButtonIfNeeded$58 with the
 * clicked View.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$75 implements View.OnClickListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$75(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    /**
     * Every call to lambdaFactory$ allocates a new listener, because each listener stores its own
     * fragment reference.
     */
    public static View.OnClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$75(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setupCreditButtonIfNeeded$58(view);
    }
}
