/*
 * Base for the single header row of a results adapter: it creates and binds its own holder and
 * reports content changes through a HeaderNotifier.
 */
package ru.albenix.amru.ui.adapter.serp;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class HeaderItem {
    /**
     * Starts as a no-op, and passing null restores the no-op, so subclasses can call it before
     * they are attached to an adapter.
     */
    protected HeaderNotifier headerNotifier = () -> {
    };

    public void headerNotifier(HeaderNotifier headerNotifier) {
        this.headerNotifier = headerNotifier == null ? () -> {
        } : headerNotifier;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
