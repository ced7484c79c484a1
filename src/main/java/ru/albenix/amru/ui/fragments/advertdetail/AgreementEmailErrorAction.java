/*
 * Adapts the fragment's _lambda$onAgreementEmailResult$10 handler to the Action interface, so code
 * holding only an Action can hand it a ClearNetworkException.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import java.lang.invoke.LambdaForm$Hidden;

import ru.albenix.amru.utils.sugar.Action;

final class AgreementEmailErrorAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private AgreementEmailErrorAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Action lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new AgreementEmailErrorAction(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void apply(Object object) {
        // The cast accepts a ClearNetworkException or null; any other argument type throws
        // ClassCastException before the fragment is reached.
        this.fragment._lambda$onAgreementEmailResult$10((ClearNetworkException) object);
    }
}
