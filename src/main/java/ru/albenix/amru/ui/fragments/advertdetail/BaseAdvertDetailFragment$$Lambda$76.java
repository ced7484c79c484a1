/*
 * AppBarLayout.OnOffsetChangedListener that relays each offset change, with the AppBarLayout and
 * vertical offset, to _lambda$scrollAfterAppBarCollapsed$59 on the fragment it holds.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.support.design.widget.AppBarLayout;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$76 implements AppBarLayout.OnOffsetChangedListener {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$76(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static AppBarLayout.OnOffsetChangedListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$76(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout calls this on each offset change while the bar moves, so the fragment
        // method may run many times per scroll; the offset is passed as received.
        this.arg$1._lambda$scrollAfterAppBarCollapsed$59(appBarLayout, verticalOffset);
    }
}
