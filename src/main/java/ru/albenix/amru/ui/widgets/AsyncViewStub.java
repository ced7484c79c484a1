package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.AsyncLayoutInflater;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewStub that inflates off the main thread. Like ViewStub it takes android:layout and
 * android:inflatedId, stays invisible and empty until inflate, and is then replaced in its parent by
 * the inflated view, with its layout params.
 */
public class AsyncViewStub extends View {

    private final int layoutResource;
    private final int inflatedId;

    public AsyncViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout, android.R.attr.inflatedId});
        layoutResource = a.getResourceId(0, 0);
        inflatedId = a.getResourceId(1, NO_ID);
        a.recycle();
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Inflates the layout and swaps it in for this stub, then hands the view to the listener on the
     * main thread. A stub that was already replaced does nothing.
     */
    public void inflate(@NonNull AsyncLayoutInflater.OnInflateFinishedListener listener) {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        new AsyncLayoutInflater(getContext()).inflate(layoutResource, parent, (view, resid, p) -> {
            int index = parent.indexOfChild(this);
            if (index < 0) {
                return;
            }
            if (inflatedId != NO_ID) {
                view.setId(inflatedId);
            }
            parent.removeViewInLayout(this);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                parent.addView(view, index, params);
            } else {
                parent.addView(view, index);
            }
            listener.onInflateFinished(view, resid, parent);
        });
    }
}
