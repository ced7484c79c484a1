/*
 * Uses the quotation list as a screen of its own: the toolbar shows the quality name and, once the
 * total is known, a pluralised count.
 */
package ru.albenix.amru.ui.fragments;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.AndroidUtils;

@EFragment
public class ReviewQuotationsStandaloneFragment extends ReviewQuotationsFragment {

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_review_quotations)
                .toolbarTitle(quality.getName())
                .toolbarSubtitle(totalQuotations == 0 ? null : quotationsSubtitle(totalQuotations));
    }

    /**
     * Always updates its own toolbar, whatever the type or parent, so the count shows even without
     * a tabs container.
     */
    @Override
    protected void updateSubtitle(int count) {
        String quotationsSubtitle = quotationsSubtitle(count);
        invalidateNavigation(buildNavigation().toolbarSubtitle(quotationsSubtitle));
    }

    private String quotationsSubtitle(int quotationsCount) {
        return AndroidUtils.quantityStr(R.plurals.quotations_list_count, quotationsCount);
    }
}
