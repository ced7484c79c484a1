/*
 * OnAdvertClickListener that captures the fragment and a List when created. onAdvertClick passes
 * that list, the clicked Advert and its position to _lambda$setUpNewList$55.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.listener.OnAdvertClickListener;

final class BaseAdvertDetailFragment$$Lambda$72 implements OnAdvertClickListener {
    private final BaseAdvertDetailFragment arg$1;
    /**
     * The reference is stored here, not copied, so changes made to this list after creation are
     * seen by later clicks.
     */
    private final List arg$2;

    private BaseAdvertDetailFragment$$Lambda$72(BaseAdvertDetailFragment baseAdvertDetailFragment, List list) {
        this.arg$1 = baseAdvertDetailFragment;
        this.arg$2 = list;
    }

    public static OnAdvertClickListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment, List list) {
        return new BaseAdvertDetailFragment$$Lambda$72(baseAdvertDetailFragment, list);
    }

    @Override
    @LambdaForm$Hidden
    public void onAdvertClick(Advert advert, int position) {
        this.arg$1._lambda$setUpNewList$55(this.arg$2, advert, position);
    }
}
