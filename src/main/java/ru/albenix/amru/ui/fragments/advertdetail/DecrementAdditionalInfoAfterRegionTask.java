/*
 * Binds a fragment to a Runnable whose run calls decrementAdditionalInfoCountLoading, the same
 * target as the two other decrement tasks in this package.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

final class DecrementAdditionalInfoAfterRegionTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private DecrementAdditionalInfoAfterRegionTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new DecrementAdditionalInfoAfterRegionTask(baseAdvertDetailFragment);
    }

    @Override
    public void run() {
        // Each run makes one call, so running this task twice calls the fragment method twice.
        this.fragment.decrementAdditionalInfoCountLoading();
    }
}
