/*
 * Abstract fragment base that logs onCreateView, onActivityCreated, onStart and onResume and
 * otherwise keeps the default Fragment behaviour; subclasses must report through isFragmentFilled
 * whether they are filled.
 */
package ru.albenix.amru.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.utils.LogUtils;

public abstract class SellCarBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.d(this.getClass(), "Fragment lyfecicle OnCreateView");
        // The default Fragment implementation returns null, so subclasses supply their own view by
        // overriding this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(this.getClass(), "Fragment lyfecicle OnActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


        LogUtils.d(this.getClass(), "Fragment lyfecicle OnResume");

    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils.d(this.getClass(), "Fragment lyfecicle OnStart");

    }

    /**
     * Each subclass decides what counts as filled; this class never calls the method itself.
     */
    public abstract boolean isFragmentFilled();
}
