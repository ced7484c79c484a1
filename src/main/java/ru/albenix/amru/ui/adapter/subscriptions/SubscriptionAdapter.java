/*
 * Shows a list of Subscription objects in a RecyclerView, one inflated item_subscription row per
 * entry, and forwards taps on a row or its overflow icon to the listeners given to the
 * constructor. update replaces the whole list: it diffs the old list against the new one with
 * SubscriptionDiffCallback and sends only the resulting moves, inserts, removals and changes. add
 * and delete change the current list in place. For a changed item, the diff asks getPayloads for a
 * Bundle of just the changed fields, and the holder's payload bind redraws only those fields. The
 * observer is called when update or delete leaves the list empty.
 */
package ru.albenix.amru.ui.adapter.subscriptions;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.ui.adapter.FixedTypesRecyclerAdapter;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;

public class SubscriptionAdapter extends FixedTypesRecyclerAdapter<SubscriptionAdapter.SubscriptionViewHolder> {

    /**
     * Called when update or delete leaves the list empty; add never calls it.
     */
    private final AdapterObserver adapterObserver;
    private final OnItemClickListener itemClickListener;
    private final OnItemOverflowClickListener itemOverflowClickListener;
    /**
     * After update this field holds the caller's list object itself, not a copy, so later add and
     * delete calls modify that same list.
     */
    private List<Subscription> subscriptions = Collections.emptyList();

    public SubscriptionAdapter(@NonNull final AdapterObserver adapterObserver,
                               @NonNull final OnItemClickListener itemClickListener,
                               @NonNull final OnItemOverflowClickListener itemOverflowClickListener) {
        this.adapterObserver = adapterObserver;
        this.itemClickListener = itemClickListener;
        this.itemOverflowClickListener = itemOverflowClickListener;
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SubscriptionViewHolder(inflater.inflate(R.layout.item_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        // A full bind sets every field and re-attaches both click listeners for the item at this
        // position.
        holder.bind(itemClickListener, itemOverflowClickListener, subscriptions.get(position));
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list when no partial change was sent for this row,
        // for example on first display, so every field is redrawn.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bind(itemClickListener, itemOverflowClickListener, subscriptions.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public void update(@NonNull final List<Subscription> subscriptions) {
        // The diff must be built before the field is reassigned; afterwards old and new would be
        // the same list.
        final SubscriptionDiffCallback diffCallback = new SubscriptionDiffCallback(this.subscriptions, subscriptions);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        // The list is swapped before dispatch so that binds triggered by the dispatched changes
        // read positions from the new list.
        this.subscriptions = subscriptions;
        // The observer learns of an empty result before the removals reach the RecyclerView.
        ensureListEmpty();
        diffResult.dispatchUpdatesTo(this);
    }

    public void add(@NonNull final List<Subscription> subscriptions) {
        final int oldSize = this.subscriptions.size();
        this.subscriptions.addAll(subscriptions);
        // The inserted range starts at the old end: with 3 items and 2 added, positions 3 and 4
        // are announced.
        notifyItemRangeInserted(oldSize, subscriptions.size());
    }

    public void delete(@NonNull final Subscription subscription) {
        // Matching uses Subscription.equals, and only the first equal entry is removed; a
        // subscription that is not in the list changes nothing.
        final int subIndex = subscriptions.indexOf(subscription);
        if (subIndex != -1) {
            subscriptions.remove(subIndex);
            ensureListEmpty();
            notifyItemRemoved(subIndex);
        }
    }

    /**
     * Only checks the list and never changes it: calls onListEmpty when the list has no items and
     * does nothing otherwise.
     */
    private void ensureListEmpty() {
        if (subscriptions.isEmpty()) {
            adapterObserver.onListEmpty();
        }
    }

    public interface AdapterObserver {
        void onListEmpty();
    }

    public interface OnItemOverflowClickListener {
        void onItemOverflowClick(@NonNull final View v, @NonNull final Subscription subscription);
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull final View v, @NonNull final Subscription subscription);
    }

    /**
     * Looks up the row's views once in the constructor, then fills them either completely from a
     * Subscription or partly from a change Bundle.
     */
    public static final class SubscriptionViewHolder extends BindRecyclerHolder {

        private final TextView title;
        private final TextView rate;
        private final TextView count;
        private final TextView newCount;
        private final ImageView more;
        private final TextView time;

        public SubscriptionViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) bind(R.id.title);
            rate = (TextView) bind(R.id.rate);
            count = (TextView) bind(R.id.count);
            newCount = (TextView) bind(R.id.new_count);
            more = (ImageView) bind(R.id.more);
            time = (TextView) bind(R.id.time);
        }

        public void bind(@NonNull final OnItemClickListener listener,
                         @NonNull final OnItemOverflowClickListener overflowListener,
                         @NonNull final Subscription subscription) {
            // The listeners are set again on every bind because the lambdas capture this
            // subscription; without that, a recycled row would report the item it showed before.
            itemView.setOnClickListener(v -> listener.onItemClick(v, subscription));
            more.setOnClickListener(v -> overflowListener.onItemOverflowClick(v, subscription));
            newCount.setVisibility(subscription.hasNewAdverts() ? View.VISIBLE : View.GONE);
            title.setText(subscription.title());
            // The rate view shows the subscription's email.
            rate.setText(subscription.email());
            count.setText(subscription.userFriendlyAllCount());
            newCount.setText(subscription.userFriendlyNewCount());
            time.setText(subscription.createdDate());
        }

        public void bind(@NonNull final OnItemClickListener listener,
                         @NonNull final OnItemOverflowClickListener overflowListener,
                         @NonNull final Subscription subscription,
                         @NonNull final List<Object> payloads) {
            // Re-attached so that clicks report the new Subscription object rather than the one
            // captured at the last full bind.
            itemView.setOnClickListener(v -> listener.onItemClick(v, subscription));
            more.setOnClickListener(v -> overflowListener.onItemOverflowClick(v, subscription));
            // Every payload is applied in order, and each must be the Bundle built by getPayloads or
            // the cast fails.
            for (final Object payload : payloads) {
                bind((Bundle) payload);
            }
        }

        // Applies only the fields present in the change payload.
        private void bind(@NonNull final Bundle payload) {
            if (payload.containsKey(TITLE_KEY)) {
                title.setText(payload.getString(TITLE_KEY));
            }
            if (payload.containsKey(EMAIL_KEY)) {
                rate.setText(payload.getCharSequence(EMAIL_KEY));
            }
            if (payload.containsKey(COUNT_KEY)) {
                count.setText(payload.getCharSequence(COUNT_KEY));
            }
            if (payload.containsKey(NEW_COUNT_KEY)) {
                newCount.setText(payload.getCharSequence(NEW_COUNT_KEY));
            }
            if (payload.containsKey(HAS_NEW_KEY)) {
                newCount.setVisibility(payload.getBoolean(HAS_NEW_KEY) ? View.VISIBLE : View.GONE);
            }
            if (payload.containsKey(TIME_KEY)) {
                time.setText(payload.getString(TIME_KEY));
            }
        }

        /**
         * getPayloads writes these keys and the Bundle bind reads them, so each field must use the
         * same key and value type on both sides.
         */
        private static final String TITLE_KEY = "TITLE_KEY";
        private static final String EMAIL_KEY = "EMAIL_KEY";
        private static final String COUNT_KEY = "COUNT_KEY";
        private static final String NEW_COUNT_KEY = "NEW_COUNT_KEY";
        private static final String HAS_NEW_KEY = "HAS_NEW_KEY";
        private static final String TIME_KEY = "TIME_KEY";

        /**
         * Builds a Bundle that holds only the target's values for fields that differ, comparing
         * with null-safe equality. For example, if everything matches except hasNewAdverts, which
         * is false in origin and true in target, the Bundle holds only HAS_NEW_KEY = true. With no
         * differences the Bundle is empty, and the payload bind then changes only the click
         * listeners.
         */
        public static Object getPayloads(@NonNull final Subscription origin,
                                         @NonNull final Subscription target) {
            final Bundle result = new Bundle();
            if (!Objects.equal(origin.title(), target.title())) {
                result.putString(TITLE_KEY, target.title());
            }
            if (!Objects.equal(origin.email(), target.email())) {
                result.putCharSequence(EMAIL_KEY, target.email());
            }
            if (!Objects.equal(origin.userFriendlyAllCount(), target.userFriendlyAllCount())) {
                result.putCharSequence(COUNT_KEY, target.userFriendlyAllCount());
            }
            if (!Objects.equal(origin.userFriendlyNewCount(), target.userFriendlyNewCount())) {
                result.putCharSequence(NEW_COUNT_KEY, target.userFriendlyNewCount());
            }
            if (origin.hasNewAdverts() != target.hasNewAdverts()) {
                result.putBoolean(HAS_NEW_KEY, target.hasNewAdverts());
            }
            if (!Objects.equal(origin.createdDate(), target.createdDate())) {
                result.putString(TIME_KEY, target.createdDate());
            }
            return result;
        }
    }
}
