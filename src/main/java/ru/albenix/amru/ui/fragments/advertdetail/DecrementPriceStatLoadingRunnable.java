/*
 * Runnable that forwards run to decrementAdditionalInfoCountLoading on the fragment given to
 * create; every run call lowers that shared count again, one step per call.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

final class DecrementPriceStatLoadingRunnable implements Runnable {
	private final BaseAdvertDetailFragment fragment;

	private DecrementPriceStatLoadingRunnable(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(BaseAdvertDetailFragment fragment) {
		return new DecrementPriceStatLoadingRunnable(fragment);
	}

	@Override
	public void run() {
		fragment.decrementAdditionalInfoCountLoading();
	}
}
