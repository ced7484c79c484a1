/*
 * Runnable whose run lowers the captured fragment's additional-info loading count through
 * decrementAdditionalInfoCountLoading, the same method the other decrement runnables in this
 * package call.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

final class DecrementPriceDropLoadingRunnable implements Runnable {
	private final BaseAdvertDetailFragment fragment;

	private DecrementPriceDropLoadingRunnable(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(BaseAdvertDetailFragment fragment) {
		return new DecrementPriceDropLoadingRunnable(fragment);
	}

	@Override
	public void run() {
		fragment.decrementAdditionalInfoCountLoading();
	}
}
