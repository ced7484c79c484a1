/*
 * Click listener that captures the fragment and one Advert at creation; each click calls
 * _lambda$setData$48 with that same Advert and the clicked View.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.model.Advert;

final class BaseAdvertDetailFragment$$Lambda$60 implements View.OnClickListener {
    private final BaseAdvertDetailFragment arg$1;
    private final Advert arg$2;

    private BaseAdvertDetailFragment$$Lambda$60(BaseAdvertDetailFragment baseAdvertDetailFragment, Advert advert) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = advert;
    }

    public static View.OnClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, Advert advert) {
        return new BaseAdvertDetailFragment$$Lambda$60(baseAdvertDetailFragment, advert);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The Advert reference is fixed when lambdaFactory$ runs, so every later click passes that
        // reference, whatever other Advert the fragment holds by then.
        this.arg$1._lambda$setData$48(this.arg$2, view);
    }
}
