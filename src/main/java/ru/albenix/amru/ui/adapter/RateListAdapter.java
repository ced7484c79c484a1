/*
 * Wraps another BindAdapter for a ListView. Once showRate is called, it inserts one extra row
 * holding a RateAppView at position 1 and shifts every later origin row down by one. Each adapter
 * call checks isRateShown and the position. It answers directly for the rate row and otherwise
 * forwards to origin, mapping the position back with itemPositionWithRateOffset. When the rate row
 * is bound, its view receives this adapter as its hider along with the feedback navigator and the
 * rating interactor, so it can later call hideRate to remove itself.
 */
package ru.albenix.amru.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.Navigation;
import ru.albenix.amru.ui.widgets.RateAppView;
import ru.albenix.amru.utils.rating.RatingInteractor;
import ru.albenix.amru.utils.rating.SendFeedbackNavigatorAdapter;

public final class RateListAdapter extends BindAdapter implements RateAppView.RatingHider {

    private static final int RATE_POSITION = 1;
    private final BindAdapter origin;
    private final RateAppView.SendFeedbackNavigator navigator;
    private final RatingInteractor interactor;
    private boolean isRateShown;

    public RateListAdapter(BindAdapter origin, Navigation navigation, RatingInteractor interactor) {
        this.origin = origin;
        this.navigator = new SendFeedbackNavigatorAdapter(navigation);
        this.interactor = interactor;
    }

    @Override
    public int getCount() {
        // The rate row is counted only when origin has at least two rows, so it always sits
        // between two real items: 5 origin rows give 6, while 1 origin row gives 1.
        return isRateShown && (origin.getCount() > 1) ? origin.getCount() + 1 : origin.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The rate row has no backing data, so it yields null here and id 0 below; with the rate
        // row shown, position 3 maps to origin position 2.
        return isRateShown ? (position == RATE_POSITION) ? null : origin.getItem(itemPositionWithRateOffset(position)) : origin.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isRateShown ? (position == RATE_POSITION) ? 0 : origin.getItemId(itemPositionWithRateOffset(position)) : origin.getItemId(position);
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        View view;
        if (isRateShown) {
            if (position ==RATE_POSITION) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rate_wrap, parent, false);
                // The RateAppView is kept in a tag holder so bindView can reach it directly when
                // the row is recycled.
                view.setTag(new RateHolder((RateAppView) view.findViewById(R.id.rateView)));
            } else {
                view = origin.createView(parent, itemPositionWithRateOffset(position));
            }
        } else {
            view = origin.createView(parent, position);
        }
        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        if (isRateShown) {
            if (position == RATE_POSITION) {
                final RateHolder holder = (RateHolder) view.getTag();
                // The injection runs on every bind, so a reused rate view always holds this
                // adapter as hider and its dismissal calls hideRate here.
                holder.rateAppView.inject(this);
                holder.rateAppView.inject(navigator);
                holder.rateAppView.inject(interactor);
            } else {
                origin.bindView(view, itemPositionWithRateOffset(position));
            }
        } else {
            origin.bindView(view, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The rate row takes the last type slot, which equals origin's type count: with origin
        // types 0 and 1 it gets type 2.
        return isRateShown ? (position == RATE_POSITION) ? getViewTypeCount() - 1 : origin.getItemViewType(itemPositionWithRateOffset(position)) : origin.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // The extra slot is reserved even while the rate row is hidden, so the type count does not
        // change when the row is shown or hidden.
        return origin.getViewTypeCount() + 1;
    }

    public void showRate() {
        isRateShown = true;
        // A full refresh is used because every row after position 1 changes index.
        notifyDataSetChanged();
    }

    @Override
    public void hideRate() {
        isRateShown = false;
        notifyDataSetChanged();
    }

    private int itemPositionWithRateOffset(int oldPosition) {
        // Called only for positions other than RATE_POSITION. Earlier positions pass through and
        // later ones drop by one, so 4 becomes 3.
        return oldPosition >= RATE_POSITION ? oldPosition - 1 : oldPosition;
    }

    private static final class RateHolder {
        private final RateAppView rateAppView;

        private RateHolder(RateAppView rateAppView) {
            this.rateAppView = rateAppView;
        }
    }
}
