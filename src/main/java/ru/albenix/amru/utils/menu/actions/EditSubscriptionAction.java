/*
 * Menu action that builds an update fragment holding the stored subscription and passes it to the
 * navigation's addFragment when executed.
 */
package ru.albenix.amru.utils.menu.actions;

import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.fragments.UpdateSubscriptionFragment_;

public final class EditSubscriptionAction implements MenuAction {

    private final Subscription subscription;
    private final Navigation navigation;

    public EditSubscriptionAction(Subscription subscription, Navigation navigation) {
        this.subscription = subscription;
        this.navigation = navigation;
    }

    @Override
    public void execute() {
        navigation.addFragment(UpdateSubscriptionFragment_.builder()
                .subscription(subscription)
                .build());
    }
}
