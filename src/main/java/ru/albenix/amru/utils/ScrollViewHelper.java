/*
 * Finds where a nested view sits inside a scroll container by adding up each view's left and top
 * offsets while walking up the parent chain. That vertical offset then either drives a smooth
 * scroll or is tested against the visible region.
 */
package ru.albenix.amru.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import ru.albenix.amru.R;

public class ScrollViewHelper {
    public static void scrollToDeepChild(ScrollView scrollView, View view) {
        Point point = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, point);
        // Only the vertical offset is used, and the horizontal scroll is reset to 0.
        scrollView.smoothScrollTo(0, point.y);
    }

    public static void scrollToDeepChild(NestedScrollView scrollView, View view, int bottomPadding) {
        Point point = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, point);
        // Subtracting the padding stops the scroll early, leaving space above the child. For
        // example, an offset of 800 with a padding of 100 scrolls to 700.
        scrollView.smoothScrollTo(0, point.y - bottomPadding);
    }

    /** Used to check whether scroll to a deep child is needed */
    public static boolean needToScroll(ScrollView scrollView, View targetView) {
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        Point point = new Point();
        getDeepChildOffset(scrollView, targetView.getParent(), targetView, point);

        // No scroll is needed only when the child's top is strictly below the visible top and its
        // bottom strictly above the visible bottom. A child touching either edge still counts as
        // needing a scroll.
        boolean needToScroll = !(point.y > scrollBounds.top
                && point.y + targetView.getHeight() < scrollBounds.bottom);

        return needToScroll;
    }


    /**
     * Used to get deep child coordinates relative to the main parent
     * @param mainParent main parent
     * @param parent parent
     * @param child target child
     * @param accumulatedOffset offset to accumulate while walk between views
     */

    public static void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // The recursion ends only when it reaches mainParent, so mainParent must be an ancestor
        // and every parent up to it must be a ViewGroup, or the cast throws ClassCastException.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent))
            return;

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    public static boolean isViewGenerallyOnAScreen(View scrollView, View targetView) {
        Rect scrollViewRect = new Rect();
        scrollView.getDrawingRect(scrollViewRect);

        // This uses integer math before conversion to float. A 300 px height at 50 percent gives
        // 150, while a 5 px height at 50 percent gives 2 because of truncation.
        float treshold = targetView.getHeight() * targetView.getContext().getResources().getInteger(R.integer.widget_height_on_screen_enough_percent) / 100;

        // getY is measured in the target's parent coordinates and is compared directly with the
        // scroll view's drawing rect.
        float widgetTop = targetView.getY();
        float widgetBottom = widgetTop + targetView.getHeight();;

        float visibleBottomPart = scrollViewRect.bottom - widgetTop;
        float visibleTopPart = widgetBottom - scrollViewRect.top;

        // The widget counts as on screen only when at least the threshold amount lies inside both
        // the bottom and the top edge of the visible area.
        return (visibleBottomPart >= treshold && visibleTopPart >= treshold);
    }
}
