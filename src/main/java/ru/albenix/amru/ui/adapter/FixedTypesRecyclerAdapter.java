/*
 * Base for RecyclerView adapters reporting a fixed view type count, one unless overridden.
 */
package ru.albenix.amru.ui.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class FixedTypesRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public int getViewTypeCount() {
        return 1;
    }
}
