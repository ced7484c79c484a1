// Stand-in for android-wheel (kankan.wheel, not served): a plain wheel that lays out the visible items around the current one; a tap above the middle turns it back, below it forward.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int[] shadowColors;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        layoutItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        setForeground(getContext().getDrawable(resource));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // Out-of-range indexes are clamped to the ends here; the library ignores them unless the
        // wheel is cyclic, where it wraps them.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        layoutItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /** The turn is not animated here. */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    private void layoutItems() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            View item = adapter.getItem(i, null, this);
            addView(item != null ? item : new View(getContext()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
        }
        return true;
    }
}
