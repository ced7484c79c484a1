/*
 * Asks for the rating dialog once a page's enter count exceeds max; with max 3 it answers true
 * from the fourth recorded entry onward.
 */
package ru.albenix.amru.utils.rating;

public class PageEnterCountCondition implements ShowRatingCondition {

    private final int max;
    private final GlobalPageEnterCounter.LocalEnterCounter pageEnterCounter;

    public PageEnterCountCondition(int max, GlobalPageEnterCounter.LocalEnterCounter pageEnterCounter) {
        this.max = max;
        this.pageEnterCounter = pageEnterCounter;
    }

    @Override
    public boolean shouldShowRating() {
        return pageEnterCounter.get() > max;
    }
}
