/*
 * Forwards expert-opinion clicks from ExpertsOpinionView to the wrapped fragment, passing the
 * header and opinion unchanged to onExpertOpinionClick.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.model.ExpertOpinions;
import ru.albenix.amru.ui.widgets.ExpertsOpinionView;

final class ExpertOpinionClickListener implements ExpertsOpinionView.OnOpinionClickListener {
    private final BaseAdvertDetailFragment fragment;

    private ExpertOpinionClickListener(BaseAdvertDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The private constructor leaves this factory as the only way to build one, and callers see
     * only the listener interface type.
     */
    public static ExpertsOpinionView.OnOpinionClickListener create(BaseAdvertDetailFragment fragment) {
        return new ExpertOpinionClickListener(fragment);
    }

    @Override
    public void onOpinionClick(CharSequence header, ExpertOpinions.Opinion opinion) {
        fragment.onExpertOpinionClick(header, opinion);
    }
}
