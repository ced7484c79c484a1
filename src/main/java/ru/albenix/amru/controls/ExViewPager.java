/*
 * A ViewPager that ignores touches when its pages cannot fill the screen, judged by the width of
 * page 0 times the page count.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExViewPager extends ViewPager {
    public ExViewPager(final Context context) {
        super(context);
    }

    public ExViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it is not handled as a swipe.
        if (!canScroll()) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Example: 3 pages at width 0.3 total 0.9, so scrolling is off; 4 pages total 1.2, so it is
     * allowed. No adapter, or no pages, also returns false.
     */
    public boolean canScroll() {
        final PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            final int items = adapter.getCount();
            if (items > 0) {
                final float pageWidth = adapter.getPageWidth(0);
                return !(items * pageWidth < 1);
            }
        }
        return false;
    }

    /**
     * Truncates to the number of whole page-0 widths that fit; width 0.3 gives 3.
     */
    public int getVisibleItemsCount() {
        final PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            final int items = adapter.getCount();
            if (items > 0) {
                final float pageWidth = adapter.getPageWidth(0);
                return (int) (1 / pageWidth);
            }
        }
        return 0;
    }
}
