/*
 * Gives plain, non-RecyclerView holders the same id-based view lookup, rooted at a view passed in
 * by the subclass.
 */
package ru.albenix.amru.ui.adapter.viewholder;

import android.support.annotation.IdRes;
import android.view.View;

import ru.albenix.amru.utils.AndroidUtils;

public abstract class BindViewHolder {

    /**
     * Every bind call searches under this root.
     */
    protected final View rootView;

    public BindViewHolder(View rootView) {
        this.rootView = rootView;
    }

    protected <T> T bind(@IdRes int id) {
        return AndroidUtils.bind(rootView, id);
    }
}
