/*
 * Sends sort-menu events to the analytics tracker under the sort category. Each sort option has
 * its own public method. sortActionBySearchOrderId picks one of them from a search order id given
 * as a string, so callers holding only the id reach the same events as callers choosing an option
 * directly.
 */
package ru.albenix.amru.utils.analytics;

import ru.albenix.amru.net.clear.Registry;

public class AnalyticsSortOld {

    private static final String CATEGORY = "sort";

    /**
     * Ids the switch below matches by string equality; each maps to one sort method.
     */
    private static final String SEARCH_ORDER_ID_CHEAPER = "1";
    private static final String SEARCH_ORDER_ID_EXPENSIVE = "101";
    private static final String SEARCH_ORDER_ID_NEW_OLD = "104";
    private static final String SEARCH_ORDER_ID_BIG = "105";
    private static final String SEARCH_ORDER_ID_DATE = "3";
    private static final String SEARCH_ORDER_ID_OLD_NEW = "4";
    private static final String SEARCH_ORDER_ID_SMALL = "5";

    public static void sortActionBySearchOrderId(String searchOrderIdRes) {
        // Switching on a null string throws NullPointerException. Example: "104" calls
        // sortByNewOld, which sends sort_by_new_old.
        switch (searchOrderIdRes) {
            case SEARCH_ORDER_ID_CHEAPER:
                sortByCheaper();
                break;
            case SEARCH_ORDER_ID_EXPENSIVE:
                sortByExpensive();
                break;
            case  SEARCH_ORDER_ID_NEW_OLD:
                sortByNewOld();
                break;
            case  SEARCH_ORDER_ID_BIG:
                sortByBig();
                break;
            case  SEARCH_ORDER_ID_DATE:
                sortByDate();
                break;
            case SEARCH_ORDER_ID_OLD_NEW:
                sortByOldNew();
                break;
            case SEARCH_ORDER_ID_SMALL:
                sortBySmall();
                break;
            // Any id not listed sends nothing, with no error.
            default:
        }
    }

    /**
     * Opening the menu is a separate event from choosing a sort.
     */
    public static void sortOpen() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_open");
    }

    public static void sortByCheaper() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_cheaper");
    }

    public static void sortByExpensive() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_expensive");
    }

    public static void sortByDate() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_date");
    }

    public static void sortByNewOld() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_new_old");
    }

    public static void sortByOldNew() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_old_new");
    }

    public static void sortBySmall() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_small");
    }

    public static void sortByBig() {
        Registry.registry().getAnalyticsTracker().track(CATEGORY, "sort_by_big");
    }

}
