/*
 * Adapts the fragment's _lambda$onAgreementEmailResult$9 to the Action interface, passing the
 * argument through untouched.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class AgreementEmailResultAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private AgreementEmailResultAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new AgreementEmailResultAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // Unlike AgreementEmailErrorAction, this makes no cast, so any object, including null,
        // reaches the fragment as given.
        this.fragment._lambda$onAgreementEmailResult$9(object);
    }
}
