/*
 * Adapts navigation to the rate view's feedback callback: openFeedback builds a feedback fragment
 * carrying the chosen rating and adds it through navigation.
 */
package ru.albenix.amru.utils.rating;

import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_;
import ru.albenix.amru.ui.widgets.RateAppView;

public class SendFeedbackNavigatorAdapter implements RateAppView.SendFeedbackNavigator {

    private final Navigation navigation;

    public SendFeedbackNavigatorAdapter(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void openFeedback(int rating) {
        navigation.addFragment(SendFeedbackFragment_.builder()
                .rating(rating)
                .build());
    }
}
