/*
 * Wraps a BaseAdvertDetailFragment in a Runnable so that running it calls the fragment's
 * _lambda$onAgreementEmailResult$11 with no arguments.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class AgreementEmailDoneTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private AgreementEmailDoneTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new AgreementEmailDoneTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The fragment is fixed at construction, so each run goes to the same fragment instance.
        this.fragment._lambda$onAgreementEmailResult$11();
    }
}
