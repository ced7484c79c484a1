/*
 * Defines the comparison screen's two tabs, each with a string-resource title and its own source
 * of categories and fields from the shared advert comparator in Registry. ALL walks every category
 * and field, and DIFFERENT walks only those with differing values. fromTitle maps a shown title
 * back to its tab.
 */
package ru.albenix.amru.ui.fragments.comparison;

import android.content.Context;
import android.text.TextUtils;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.widgets.ComparisonContentView;

public enum ComparisonTab
        implements ComparisonContentView.ComparatorIterable {

    /**
     * Lists the comparator's full category set and every field within a category.
     */
    ALL(R.string.comparison_tab_all) {
        @Override
        public Iterable<String> iterateCategories() {
            return Registry
                    .registry()
                    .getAdvertComparator()
                    .getCategories();
        }

        @Override
        public Iterable<String> iterateFields(String category) {
            return Registry
                    .registry()
                    .getAdvertComparator()
                    .iterateFields(category);
        }
    },

    /**
     * Restricts both levels to categories and fields the comparator reports as different.
     */
    DIFFERENT(R.string.comparison_tab_different) {
        @Override
        public Iterable<String> iterateCategories() {
            return Registry
                    .registry()
                    .getAdvertComparator()
                    .getCategoriesWithDifferentFields();
        }

        @Override
        public Iterable<String> iterateFields(String category) {
            return Registry
                    .registry()
                    .getAdvertComparator()
                    .iterateDifferentFields(category);
        }
    };

    private final int titleId;

    ComparisonTab(int resId) {
        this.titleId = resId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Resolves each title in the current locale and returns the first match in declaration order.
     * Because getString never returns null, a null or unknown title reaches the exception.
     */
    public static ComparisonTab fromTitle(Context context, CharSequence title) {
        for (ComparisonTab tab : values()) {
            if (TextUtils.equals(context.getString(tab.titleId), title)) {
                return tab;
            }
        }
        throw new IllegalArgumentException("There is no tab for title: " + title);
    }
}
