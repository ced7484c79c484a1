/*
 * Works as the RecyclerView counterpart of the list wrapper. It forwards to an origin
 * FixedTypesRecyclerAdapter and, while shown, inserts one rating row at a configurable position
 * using a configurable layout. Positions after the rate row are shifted back by one before
 * reaching origin, and the rate row gets a view type one past origin's types. A WrappedObserver
 * registered on origin translates origin's change notifications into wrapper positions, so the
 * events land on the right rows. showRate and hideRate send single insert and remove events, and
 * the bound RateAppView receives this adapter as its hider so it can dismiss itself.
 */
package ru.albenix.amru.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.ui.widgets.RateAppView;
import ru.albenix.amru.utils.rating.RatingInteractor;
import ru.albenix.amru.utils.rating.SendFeedbackNavigatorAdapter;

public class RateRecyclerAdapter<T extends android.support.v7.widget.RecyclerView.ViewHolder> extends FixedTypesRecyclerAdapter<T> implements RateAppView.RatingHider {
    private final RateAppView.SendFeedbackNavigator navigator;
    private final RatingInteractor interactor;

    private final FixedTypesRecyclerAdapter<T> origin;
    private final int layoutId;
    private final int ratePosition;
    private boolean isRateShown;

    public RateRecyclerAdapter(FixedTypesRecyclerAdapter<T> origin, Navigation navigation, RatingInteractor interactor) {
        // The default places the rate row second and uses the stretched rate layout.
        this(origin, navigation, interactor, 1, R.layout.item_rate_streched);
    }

    public RateRecyclerAdapter(FixedTypesRecyclerAdapter<T> origin, Navigation navigation, RatingInteractor interactor, int ratePosition, int layoutId) {
        super();
        this.origin = origin;
        this.navigator = new SendFeedbackNavigatorAdapter(navigation);
        this.interactor = interactor;
        this.ratePosition = ratePosition;
        this.layoutId = layoutId;
        // Without this observer, changes reported by origin would never reach the RecyclerView
        // bound to the wrapper.
        origin.registerAdapterDataObserver(new WrappedObserver());
    }

    @SuppressWarnings("unchecked")
    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        T holder;
        // The isRateShown check matters because rateType comes from getViewTypeCount, which drops
        // the extra slot while hidden; rateType would then equal origin's last type.
        if (isRateShown && viewType == rateType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // The rate holder is handed out as T, and onBindViewHolder casts it back to RateHolder
            // at the rate position.
            holder = (T) new RateHolder(view);
        } else {
            holder = origin.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (isRateShown) {
            if (position == ratePosition) {
                RateHolder rateHolder = (RateHolder) holder;
                rateHolder.rateAppView.inject(this);
                rateHolder.rateAppView.inject(navigator);
                rateHolder.rateAppView.inject(interactor);
            } else {
                origin.onBindViewHolder(holder, itemPositionWithRateOffset(position));
            }
        } else {
            origin.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        if (isRateShown) {
            if (position == ratePosition) {
                // The rate row ignores payloads and does a full bind, injecting the hider,
                // navigator and interactor again.
                onBindViewHolder(holder, position);
            } else {
                origin.onBindViewHolder(holder, itemPositionWithRateOffset(position), payloads);
            }
        } else {
            origin.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public int getItemCount() {
        // The rate row is counted once origin has at least ratePosition items. With the default
        // position 1, an empty origin gives 0 rows and a single item gives 2, with the rate row
        // last.
        return isRateShown && (origin.getItemCount() >= ratePosition) ? origin.getItemCount() + 1 : origin.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isRateShown ? (position == ratePosition) ? rateType() : origin.getItemViewType(itemPositionWithRateOffset(position)) : origin.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Unlike the list wrapper, this adapter has the extra type only while the rate row is
        // shown.
        return isRateShown ? origin.getViewTypeCount() + 1 : origin.getViewTypeCount();
    }

    public void showRate() {
        // The guard makes each insert or remove event match a real change in getItemCount, so
        // RecyclerView's own count stays consistent.
        if (!isRateShown) {
            isRateShown = true;
            notifyItemInserted(ratePosition);
        }
    }

    @Override
    public void hideRate() {
        if (isRateShown) {
            isRateShown = false;
            notifyItemRemoved(ratePosition);
        }
    }

    public boolean isRateShown() {
        return isRateShown;
    }

    public int getRatePosition() {
        return ratePosition;
    }

    public boolean isRatePosition(int position) {
        // Returns false whenever the rate row is hidden, even for a position equal to
        // ratePosition.
        return isRateShown && ratePosition == position;
    }

    private int rateType() {
        return getViewTypeCount() - 1;
    }

    private int itemPositionWithRateOffset(int oldPosition) {
        // Positions before ratePosition pass through and later ones drop by one: with ratePosition
        // 1, wrapper position 3 is origin position 2.
        return oldPosition >= ratePosition ? oldPosition - 1 : oldPosition;
    }

    private static final class RateHolder extends BindRecyclerHolder {
        private final RateAppView rateAppView;

        private RateHolder(View rateAppView) {
            super(rateAppView);
            // The inflated layout is expected to contain the rateView child, which is cast to
            // RateAppView.
            this.rateAppView = (RateAppView) bind(R.id.rateView);
        }
    }

    final class WrappedObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // A full reset needs no position mapping.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            analyzeRange(positionStart, itemCount, RateRecyclerAdapter.this::notifyItemRangeChanged);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            analyzeRange(positionStart, itemCount, (start, count) -> notifyItemRangeChanged(start, count, payload));
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            analyzeRange(positionStart, itemCount, RateRecyclerAdapter.this::notifyItemRangeInserted);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            analyzeRange(positionStart, itemCount, RateRecyclerAdapter.this::notifyItemRangeRemoved);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A range move is sent on as one move per item, and onItemMoved translates each one
            // separately.
            for (int i = 0; i < itemCount; ++i) {
                onItemMoved(fromPosition + i, toPosition + i);
            }
        }

        private void onItemMoved(int fromPosition, int toPosition) {
            if (isRateShown) {
                // Origin positions from ratePosition on are shifted up past the rate row: with
                // ratePosition 1, an origin move from 0 to 2 becomes a move from 0 to 3.
                int finalFrom = fromPosition < (ratePosition ) ? fromPosition : fromPosition + 1;
                int finalTo = toPosition < (ratePosition ) ? toPosition : toPosition + 1;
                notifyItemMoved(finalFrom, finalTo);
            } else {
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        private void analyzeRange(final int positionStart, final int itemCount, ItemChangeAction action) {
            if (isRateShown) {
                // Splits the origin range into the part before the rate row, which keeps its
                // positions, and the part at or after it, which shifts by one. delta counts the
                // range's items that lie before ratePosition, clamped to the range 0 to itemCount.
                int delta = ratePosition - positionStart;

                int firstPartCount = delta > itemCount ? itemCount : delta < 0 ? 0 : delta;
                int secondPartCount = itemCount - firstPartCount;
                if (firstPartCount > 0 && secondPartCount > 0) {
                    action.onItemChanged(positionStart, firstPartCount);
                    // Example with ratePosition 1: origin start 0 and count 3 give delta 1. The
                    // events go out for start 0 count 1 and start 2 count 2, skipping the rate row
                    // at 1.
                    action.onItemChanged(ratePosition + 1, secondPartCount);
                } else {
                    if (firstPartCount == 0) {
                        // The whole range lies at or after the rate row, so origin start 2 count 2
                        // is reported as start 3 count 2.
                        action.onItemChanged(positionStart + 1, itemCount);
                    } else {
                        // The whole range lies before the rate row, so its positions are
                        // unchanged.
                        action.onItemChanged(positionStart, itemCount);
                    }
                }
            } else {
                action.onItemChanged(positionStart, itemCount);
            }
        }
    }

    /**
     * Lets analyzeRange apply the same split to changed, inserted and removed events.
     */
    interface ItemChangeAction {
        void onItemChanged(int positionStart, int itemCount);
    }
}
