/*
 * Wires a view click to sharing: onClick hands the clicked view to the fragment's shareAdvert.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private final BaseAdvertDetailFragment fragment;

    private ViewClickListener(BaseAdvertDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BaseAdvertDetailFragment fragment) {
        return new ViewClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the one that received the click.
        fragment.shareAdvert(v);
    }
}
