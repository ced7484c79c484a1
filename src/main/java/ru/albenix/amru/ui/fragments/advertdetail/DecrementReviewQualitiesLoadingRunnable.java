/*
 * Runnable holding the fragment from create; run calls decrementAdditionalInfoCountLoading, so
 * this one and the other decrement runnables all lower one shared loading count on that fragment.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

final class DecrementReviewQualitiesLoadingRunnable implements Runnable {
	private final BaseAdvertDetailFragment fragment;

	private DecrementReviewQualitiesLoadingRunnable(BaseAdvertDetailFragment fragment) {
		this.fragment = fragment;
	}

	public static Runnable create(BaseAdvertDetailFragment fragment) {
		return new DecrementReviewQualitiesLoadingRunnable(fragment);
	}

	@Override
	public void run() {
		fragment.decrementAdditionalInfoCountLoading();
	}
}
