/*
 * Base RecyclerView holder that lets subclasses look up child views of the item view by id.
 */
package ru.albenix.amru.ui.adapter.viewholder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.albenix.amru.utils.AndroidUtils;

public abstract class BindRecyclerHolder extends RecyclerView.ViewHolder{

    public BindRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Type T is inferred from the caller's assignment, and the lookup is delegated to
     * AndroidUtils.bind with the item view.
     */
    protected <T> T bind(@IdRes int id) {
        return AndroidUtils.bind(itemView, id);
    }
}
