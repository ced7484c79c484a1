/*
 * Lists PlanItem titles in a RecyclerView, one TextView row each with a right chevron icon. A tap
 * on a row gives the listener the whole list and the row position. A null listener is swapped for
 * a no-op, so the click handler needs no null check.
 */
package ru.albenix.amru.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PlanItem;

public final class AdviceListAdapter extends RecyclerView.Adapter<AdviceListAdapter.AdviceItemHolder> {
    private final List<PlanItem> itemList;
    private final OnAdviceItemClickListener listener;

    public AdviceListAdapter(List<PlanItem> itemList, OnAdviceItemClickListener listener) {
        this.itemList = itemList;
        // With a null listener, clicks still reach a no-op implementation instead of causing a
        // NullPointerException.
        this.listener = listener == null ? new OnAdviceItemClickListener() {
            @Override
            public void onAdviceItemClick(List<PlanItem> adviceList, int position) {
                /* nothing */
            }
        } : listener;
    }

    @Override
    public AdviceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new AdviceItemHolder(inflater.inflate(R.layout.item_advice, parent, false));
    }

    @Override
    public void onBindViewHolder(AdviceItemHolder holder, final int position) {
        holder.bind(itemList.get(position));
        // The listener is replaced on each bind and passes the position this row was bound with,
        // together with the whole backing list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdviceItemClick(itemList, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Gets the full list and the index of the tapped item, so the receiver can move through
     * neighbouring items.
     */
    public interface OnAdviceItemClickListener {
        void onAdviceItemClick(List<PlanItem> adviceList, int position);
    }

    static final class AdviceItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public AdviceItemHolder(View itemView) {
            super(itemView);
            // The root of item_advice has to be a TextView; any other root makes this cast throw
            // ClassCastException.
            tvTitle = (TextView) itemView;
            // The chevron is set once, when the holder is created, so later binds change only the
            // text.
            setUpRightArrow();
        }

        private void setUpRightArrow() {
            // VectorDrawableCompat loads the vector resource with the current theme, and the
            // result goes into the end (right) compound slot.
            Drawable drawable = VectorDrawableCompat.create(itemView.getResources(), R.drawable.ic_chevron_right, itemView.getContext().getTheme());
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        public void bind(PlanItem adviceItem) {
            tvTitle.setText(adviceItem.title());
        }
    }
}
