/*
 * AppBarLayout offset listener whose onOffsetChanged forwards the layout and offset unchanged to
 * the captured fragment's _lambda$getToolbarStateWatcher$0.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.support.design.widget.AppBarLayout;

final class ToolbarStateWatcherListener implements AppBarLayout.OnOffsetChangedListener {
	private final BaseAdvertDetailFragment fragment;

	private ToolbarStateWatcherListener(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static AppBarLayout.OnOffsetChangedListener create(BaseAdvertDetailFragment fragment) {
		return new ToolbarStateWatcherListener(fragment);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		// Called by AppBarLayout only after this listener is registered with
		// addOnOffsetChangedListener; the int is the vertical offset AppBarLayout reports.
		fragment._lambda$getToolbarStateWatcher$0(appBarLayout, i);
	}
}
