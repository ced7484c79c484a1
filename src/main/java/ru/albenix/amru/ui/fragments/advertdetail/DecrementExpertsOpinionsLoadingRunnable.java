/*
 * Runnable bound by create to one fragment; run calls that fragment's
 * decrementAdditionalInfoCountLoading, the same counter that the price-drop, price-stat and
 * review-qualities decrement runnables lower.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

final class DecrementExpertsOpinionsLoadingRunnable implements Runnable {
	private final BaseAdvertDetailFragment fragment;

	private DecrementExpertsOpinionsLoadingRunnable(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(BaseAdvertDetailFragment fragment) {
		return new DecrementExpertsOpinionsLoadingRunnable(fragment);
	}

	@Override
	public void run() {
		fragment.decrementAdditionalInfoCountLoading();
	}
}
