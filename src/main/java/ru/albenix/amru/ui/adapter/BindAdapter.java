package ru.albenix.amru.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter split in two steps: createView makes a row view when there is none to reuse, and
 * bindView fills a new or reused one with the item at a position.
 */
public abstract class BindAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent, position);
        bindView(view, position);
        return view;
    }

    protected abstract View createView(ViewGroup parent, int position);

    protected abstract void bindView(View view, int position);
}
