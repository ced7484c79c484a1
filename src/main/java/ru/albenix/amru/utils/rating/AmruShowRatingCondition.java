package ru.albenix.amru.utils.rating;

import android.support.v4.app.Fragment;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.annotations.Exclude;
import ru.albenix.amru.utils.Dates;
import ru.albenix.amru.utils.saving.ObjectKeeper;

/**
 * Диалог предоставления рейтинга показывается в том случае,
 * если 2 недели назад нажали "Поздней" или 3 месяца назад нажали "Никогда"
 * или если пользователь ничего не нажимал, но выполнено вспомогательное условие innerCondition.
 */
public class AmruShowRatingCondition implements RatingInteractor, ShowRatingCondition {

    /**
     * При условии что пользователь не нажимал никакие кнопки на диалоге предоставления рейтинга,
     * решение о показе диалога рейтинга будет свестись к innerCondition.shouldShowRating()
     */
    @Exclude
    private final ShowRatingCondition innerCondition;

    //храним именно в хранилище, а не в поле, чтобы при рестарте не терять сохраненные состояния
    @Exclude
    private final ObjectKeeper objectKeeper;

    private final ConditionParams conditionParams;

    AmruShowRatingCondition(ShowRatingCondition innerCondition, ObjectKeeper objectKeeper) {
        this.innerCondition = innerCondition;
        this.objectKeeper = objectKeeper;
        // Restored once, at construction. With nothing saved, the keeper returns an empty object,
        // so both timestamps are 0 and isRated is false.
        this.conditionParams = objectKeeper.restore(ConditionParams.class);
    }

    public static AmruShowRatingCondition createWithFragmentEnterLimit(Fragment fragment, boolean isRestored, int maxCount) {
        ObjectKeeper objectKeeper = AmruApplication.objectKeeper();
        GlobalPageEnterCounter.LocalEnterCounter pageEnterCounter = GlobalPageEnterCounter.restore(objectKeeper)
                .localCounter(fragment.getClass());
        ShowRatingCondition showRatingCondition = new PageEnterCountCondition(maxCount, pageEnterCounter);
        //не считаем, если фрагмент восстанавливается, а не создается
        if (!isRestored) {
            //считаем, если показывать диалог не нужно, иначе сам диалог и посчитает
            if (!showRatingCondition.shouldShowRating()) {
                // The counter grows only while the condition is still false. With maxCount 3,
                // counting here stops at 4, when the dialog becomes due.
                pageEnterCounter.enter();
            }
        }
        return new AmruShowRatingCondition(showRatingCondition, AmruApplication.objectKeeper());
    }

    /**
     * Создает без вспомогательных условий.
     */
    public static AmruShowRatingCondition createSimpleRating() {
        return new AmruShowRatingCondition(null, AmruApplication.objectKeeper());
    }

    @Override
    public boolean shouldShowRating() {
        // Once rated, the dialog never shows. After Later or Never, only their timers decide.
        // innerCondition is asked only when neither button was pressed.
        return !conditionParams.isRated
                && (conditionParams.shouldShowRating() || //если пользователь ничего не нажимал и условия innerCondition
                    !isUserDelayedShowing() && (innerCondition == null || innerCondition.shouldShowRating()));
    }

    private boolean isUserDelayedShowing() {
        return conditionParams.laterTimestamp != 0 ||
                conditionParams.neverTimestamp != 0;
    }

    @Override
    public void showRatingLater() {
        // Later and Never exclude each other. Setting one clears the other, so only one timer
        // runs.
        conditionParams.laterTimestamp = System.currentTimeMillis();
        conditionParams.neverTimestamp = 0;
        save();
    }

    @Override
    public void showRatingNever() {
        conditionParams.laterTimestamp = 0;
        conditionParams.neverTimestamp = System.currentTimeMillis();
        save();
    }

    @Override
    public void markRated() {
        conditionParams.isRated = true;
        save();
    }

    private void save() {
        objectKeeper.keep(conditionParams);
    }

    /**
     * Stored by the keeper under its class name. A zero timestamp means that button was not
     * pressed.
     */
    static final class ConditionParams implements ShowRatingCondition {

        private long laterTimestamp;
        private long neverTimestamp;
        private boolean isRated;

        public ConditionParams(long laterTimestamp, long neverTimestamp, boolean isRated) {
            this.laterTimestamp = laterTimestamp;
            this.neverTimestamp = neverTimestamp;
            this.isRated = isRated;
        }

        @Override
        public boolean shouldShowRating() {
            return haveLaterHappened() || haveNeverHappened();
        }

        private boolean haveLaterHappened() {
            // Whole days only: 13.9 days truncates to 13, so the dialog waits until day 14.
            return neverTimestamp == 0 && laterTimestamp != 0 && daysAgoFromNow(laterTimestamp) >= 14;
        }

        private long daysAgoFromNow(long timestamp) {
            // Milliseconds to whole days. For example, 1,209,600,000 ms gives 14.
            return (System.currentTimeMillis() - timestamp) / 1000 / 60 / 60 / 24;
        }

        private boolean haveNeverHappened() {
            return laterTimestamp == 0 && neverTimestamp != 0 && Dates.monthAgoFromNow(neverTimestamp) >= 3;
        }
    }
}
