/*
 * A serializable recipe that creates a fragment and reports its navigation tab id.
 */
package ru.albenix.amru.ui.fragments.manipulation;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public interface FragmentFactory extends Serializable {
    @NonNull
    Fragment create();

    @NonNull
    int navTabId();
}
