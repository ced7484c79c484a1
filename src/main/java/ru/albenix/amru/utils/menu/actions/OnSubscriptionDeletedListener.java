/*
 * Callback that receives a deleted subscription and supplies a view for showing progress.
 */
package ru.albenix.amru.utils.menu.actions;

import android.view.View;

import ru.albenix.amru.model.Subscription;

public interface OnSubscriptionDeletedListener {
    void onSubscriptionDeleted(Subscription subscription);
    View getProgressView();
}
