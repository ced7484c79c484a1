/*
 * Tells DiffUtil how an old and a new list of Subscription objects relate, so
 * SubscriptionAdapter.update can animate only real changes. Item identity comes from Subscription
 * equality, content equality from the six fields a row shows, and the change payload from
 * SubscriptionViewHolder.getPayloads.
 */
package ru.albenix.amru.ui.adapter.subscriptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.google.common.base.Objects;

import java.util.List;

import ru.albenix.amru.model.Subscription;

public final class SubscriptionDiffCallback extends DiffUtil.Callback {

    private final List<Subscription> source;
    private final List<Subscription> target;

    public SubscriptionDiffCallback(@NonNull final List<Subscription> source,
                                    @NonNull final List<Subscription> target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public int getOldListSize() {
        return source.size();
    }

    @Override
    public int getNewListSize() {
        return target.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on Subscription.equals; when it returns false, DiffUtil treats the pair
        // as one removal plus one insertion rather than a change.
        return Objects.equal(source.get(oldItemPosition), target.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Subscription sourceSub = source.get(oldItemPosition);
        final Subscription targetSub = target.get(newItemPosition);
        // Compares exactly the six fields that getPayloads checks; keep the two in step, or
        // changed content could yield an empty payload or a skipped redraw.
        return Objects.equal(sourceSub.title(), targetSub.title()) &&
                Objects.equal(sourceSub.email(), targetSub.email()) &&
                Objects.equal(sourceSub.userFriendlyAllCount(), targetSub.userFriendlyAllCount()) &&
                Objects.equal(sourceSub.userFriendlyNewCount(), targetSub.userFriendlyNewCount()) &&
                (sourceSub.hasNewAdverts() == targetSub.hasNewAdverts()) &&
                Objects.equal(sourceSub.createdDate(), targetSub.createdDate());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        final Subscription sourceSub = source.get(oldItemPosition);
        final Subscription targetSub = target.get(newItemPosition);
        return SubscriptionAdapter.SubscriptionViewHolder.getPayloads(sourceSub, targetSub);
    }
}
