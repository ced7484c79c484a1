/*
 * Sends comparison-list events to the analytics tracker under the comparison category: adding and
 * removing adverts, keyed by the screen they came from, plus viewing, closing and tab switching.
 * Adds and deletes share two private senders that differ only in the action name, and
 * search-result screens are turned into labels by layout type.
 */
package ru.albenix.amru.utils.analytics;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;
import ru.albenix.amru.ui.fragments.comparison.ComparisonTab;

public class AnalyticsComparisonOld {

    private static final String CATEGORY = "comparison";

    public static void comparisonAddSerp(DisplaySearchType serpType) {
        comparisonAdd(labelFrom(serpType));
    }

    public static void comparisonAddFavourite() {
        comparisonAdd("favorites");
    }

    public static void comparisonAddAdvertDetail() {
        comparisonAdd("advert");
    }

    public static void comparisonAddPriceStat() {
        comparisonAdd("price_stat");
    }

    private static void comparisonAdd(String label) {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_add", label);
    }

    public static void comparisonDeleteSerp(DisplaySearchType serpType) {
        comparisonDelete(labelFrom(serpType));
    }

    public static void comparisonDeleteFavorite() {
        comparisonDelete("favorites");
    }

    public static void comparisonDeleteAdvertDetail() {
        comparisonDelete("advert");
    }

    public static void comparisonDeletePriceStat() {
        comparisonDelete("price_stat");
    }

    private static void comparisonDelete(String label) {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_delete", label);
    }

    /**
     * The number of compared adverts goes as the label, so 3 becomes "3".
     */
    public static void comparisonView(int adsCount) {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_view", String.valueOf(adsCount));
    }

    public static void comparisonClose() {
        // Sent without a label, as are the other events here that take no argument.
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_close");
    }

    public static void comparisonViewAdsDelete() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_view_ads_delete");
    }

    public static void comparisonTabs(ComparisonTab tabType) {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_tabs", labelFrom(tabType));
    }

    public static void comparisonAdsView() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "comparison_ads_view");
    }

    /**
     * Maps the result layout to a numbered label: CARD to 1serp, LIST to 2serp, GRID to 3serp; any
     * other value throws IllegalArgumentException, and null throws NullPointerException at the
     * switch, so no event is sent.
     */
    private static String labelFrom(DisplaySearchType type) {
        String label;
        switch (type) {
            case CARD:
                label = "1serp";
                break;
            case LIST:
                label = "2serp";
                break;
            case GRID:
                label = "3serp";
                break;
            default: throw new IllegalArgumentException("There is no anal.label for searh type " + type);
        }
        return label;
    }

    /**
     * ALL becomes all and DIFFERENT becomes exclusive; any other tab throws IllegalStateException,
     * not the IllegalArgumentException used for layouts, so a caller catching one type will not
     * catch the other.
     */
    private static String labelFrom(ComparisonTab label) {
        String s;
        switch (label) {
            case ALL:
                s = "all";
                break;
            case DIFFERENT:
                s = "exclusive";
                break;
            default: throw new IllegalStateException("There is no anal.label for tab type " + label);
        }
        return s;
    }

}
