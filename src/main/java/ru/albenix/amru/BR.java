/*
 * Gives each binding variable and bindable property name a fixed int id. Callers pass it to the
 * bindings to say which value is set or has changed.
 */
package ru.albenix.amru;

/** Generated: the ids of the binding variables and bindable properties, as the bindings use them. */
public class BR {
    /**
     * In Android data binding, id 0 stands for every property: a change reported under it makes
     * the binding refresh all its values.
     */
    public static final int _all = 0;
    /**
     * After _all, ids ascend with the names in alphabetical order. They are compile-time
     * constants, so Java copies them into each class that reads them. A changed id reaches a class
     * only when that class is compiled again.
     */
    public static final int advert = 1;
    public static final int advertCount = 2;
    public static final int advertInfoClick = 3;
    public static final int args = 4;
    public static final int certificate = 5;
    public static final int checked = 6;
    public static final int click = 7;
    public static final int clickListener = 8;
    public static final int closeClick = 9;
    public static final int columnWidth = 10;
    public static final int comparator = 11;
    public static final int comparisonClick = 12;
    public static final int complaint = 13;
    public static final int context = 14;
    public static final int creditItem = 15;
    public static final int data = 16;
    public static final int enabled = 17;
    public static final int favoriteClick = 18;
    public static final int favorites = 19;
    public static final int fieldName = 20;
    public static final int fieldVal = 21;
    public static final int full = 22;
    public static final int isVisible = 23;
    public static final int isWhite = 24;
    public static final int item = 25;
    public static final int layoutId = 26;
    public static final int loading = 27;
    public static final int model = 29;
    public static final int notes = 30;
    public static final int onClick = 31;
    public static final int photoHeight = 32;
    public static final int photoWidth = 33;
    public static final int position = 34;
    public static final int progressState = 35;
    public static final int resourceState = 36;
    public static final int result = 37;
    public static final int sent = 38;
    public static final int social = 39;
    public static final int statCategory = 40;
    public static final int state = 41;
    public static final int textSize = 42;
    public static final int value = 43;
    public static final int viewed = 44;
}
