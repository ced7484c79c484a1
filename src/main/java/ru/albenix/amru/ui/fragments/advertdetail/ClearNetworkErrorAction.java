/*
 * Bridges the untyped Action callback to the fragment's error display: apply casts its result to
 * ClearNetworkException and passes it to showErrorPanel.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.error.ClearNetworkException;

import ru.albenix.amru.utils.sugar.Action;

final class ClearNetworkErrorAction implements Action {
    private final BaseAdvertDetailFragment fragment;

    private ClearNetworkErrorAction(BaseAdvertDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Action create(BaseAdvertDetailFragment fragment) {
        return new ClearNetworkErrorAction(fragment);
    }

    @Override
    public void apply(Object result) {
        // Any other result type fails this cast with ClassCastException.
        fragment.showErrorPanel((ClearNetworkException) result);
    }
}
