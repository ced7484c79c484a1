/*
 * Action bound to a fragment and an Advert. apply treats its argument as a raw List and calls
 * _lambda$setData$50 with the stored Advert first and the list second.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.utils.sugar.Action;

final class BaseAdvertDetailFragment$$Lambda$62 implements Action {
    private final BaseAdvertDetailFragment arg$1;
    private final Advert arg$2;

    private BaseAdvertDetailFragment$$Lambda$62(BaseAdvertDetailFragment baseAdvertDetailFragment, Advert advert) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = advert;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, Advert advert) {
        return new BaseAdvertDetailFragment$$Lambda$62(baseAdvertDetailFragment, advert);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object value) {
        // The raw List cast checks only that the value is a List; element types are not checked at
        // this point.
        this.arg$1._lambda$setData$50(this.arg$2, (List) value);
    }
}
