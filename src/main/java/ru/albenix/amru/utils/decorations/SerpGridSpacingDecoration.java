/*
 * Spaces items in a grid search-result list. The first item gets no offsets, and a rate item gets
 * only bottom spacing. Every other item gets bottom spacing plus half spacing on each inner side,
 * chosen by its column.
 */
package ru.albenix.amru.utils.decorations;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.albenix.amru.ui.adapter.RateRecyclerAdapter;

public final class SerpGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SerpGridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast assumes a GridLayoutManager; any other manager throws ClassCastException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        RateRecyclerAdapter rateRecyclerAdapter = null;
        if (parent.getAdapter() instanceof RateRecyclerAdapter) {
            rateRecyclerAdapter = (RateRecyclerAdapter) parent.getAdapter();
        }
        int spanCount = gridLayoutManager.getSpanCount();
        int startPosition = parent.getChildAdapterPosition(view);
        int position = startPosition;

        // the first item gets no offsets
        if (startPosition == 0) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        } else {
            if (position > 0) {
                // Skips item 0 so that position 1 counts as column 0.
                position--;
            }

            if (rateRecyclerAdapter != null && rateRecyclerAdapter.isRatePosition(startPosition)) {
                outRect.bottom = spacing;
            } else {
                // items after the rate block are shifted back to keep column alignment
                if (rateRecyclerAdapter != null && rateRecyclerAdapter.isRateShown() && startPosition > rateRecyclerAdapter.getRatePosition()) {
                    // With spanCount 2 and the rate item at 3, item 4 becomes 3 minus 1, so 2,
                    // which is column 0.
                    position -= spanCount - 1;
                }

                int column = position % spanCount;

                // Half spacing on each inner side adds up to full spacing between columns; outer
                // edges stay flush.
                outRect.left = column == 0 ? 0 : spacing / 2;
                outRect.right = column == spanCount - 1 ? 0 : spacing / 2;
                outRect.bottom = spacing;
            }
        }
    }
}
