/*
 * Kotlin Function1 whose invoke casts its argument to MenuItem and returns, untouched, whatever
 * the captured fragment's _lambda$styleCollapsedToolbar$1 returns.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.MenuItem;

import kotlin.jvm.functions.Function1;

final class StyleCollapsedToolbarFunction implements Function1 {
	private final BaseAdvertDetailFragment fragment;

	private StyleCollapsedToolbarFunction(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Function1 create(BaseAdvertDetailFragment fragment) {
		return new StyleCollapsedToolbarFunction(fragment);
	}

	@Override
	public Object invoke(Object o) {
		// The result is returned as Object, so callers see exactly the fragment method's return
		// value; a non-MenuItem argument throws ClassCastException.
		return fragment._lambda$styleCollapsedToolbar$1((MenuItem) o);
	}
}
