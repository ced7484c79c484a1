/*
 * Bottom navigation that restyles badge views, shows badges without their appear animation and can
 * apply a coordinator behavior supplied by the caller. Item views are found by scanning the direct
 * children for a ViewGroup whose child count equals the item count, and every badge operation
 * depends on that lookup. Badges requested before such a container exists are queued and applied
 * on the next size change. A size change also reapplies the badge background, as addItem and
 * addItems do.
 */
package ru.albenix.amru.ui.widgets.bottomnavigation;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;

public class AmruBottomNavigation extends AHBottomNavigation {
    /**
     * Takes effect only on the next setBehaviorTranslationEnabled call, so it has to be set before
     * that call.
     */
    private CoordinatorLayout.Behavior<AHBottomNavigation> customBehavior;
    /**
     * Pending badge titles keyed by item position. A later request for the same position replaces
     * the earlier one.
     */
    private final Map<Integer, String> delayedBadges = new HashMap<>();

    public AmruBottomNavigation(Context context) {
        super(context);
    }

    public AmruBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmruBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateItemColors();
        // Applies the queued badges now that the view has a size, then empties the queue. Entries
        // whose item container is still missing are dropped.
        disableAnimationForAllDelayedBadges();
    }

    private void disableAnimationForAllDelayedBadges() {
        for (Map.Entry<Integer, String> delayedEntry : delayedBadges.entrySet()) {
            disableBadgeAnimationAndSetTitle(delayedEntry.getValue(), delayedEntry.getKey());
        }
        delayedBadges.clear();
    }

    @Override
    public void addItem(AHBottomNavigationItem item) {
        super.addItem(item);
        updateItemColors();
    }

    @Override
    public void addItems(List<AHBottomNavigationItem> items) {
        super.addItems(items);
        updateItemColors();
    }

    /**
     * Sets the custom background on each item's badge view. Items with no badge view are skipped,
     * and the method does nothing when the items container is not found.
     */
    private void updateItemColors() {
        int childViewWithItemsPosition = findChildWithItemsPosition();
        if (childViewWithItemsPosition != -1) {
            for (int i = 0; i < getItemsCount(); i++) {
                TextView notificationView =
                    (TextView) AndroidUtils.bind(((ViewGroup) getChildAt(childViewWithItemsPosition)).getChildAt(i), R.id.bottom_navigation_notification);
                if (notificationView != null) {
                    notificationView.setBackgroundResource(R.drawable.bg_bottom_navigation_notification);
                }
            }
        }
    }

    @Override
    public void setBehaviorTranslationEnabled(boolean behaviorTranslationEnabled) {
        super.setBehaviorTranslationEnabled(behaviorTranslationEnabled);
        // Replaces the behavior that the base call left in the layout params. This happens only
        // when a custom behavior was supplied and the params are CoordinatorLayout ones, and
        // setLayoutParams applies the change.
        if (customBehavior != null && getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
            params.setBehavior(customBehavior);
            setLayoutParams(params);
        }
    }

    public void customBehavior(CoordinatorLayout.Behavior<AHBottomNavigation> customBehavior) {
        this.customBehavior = customBehavior;
    }

    /**
     * Sets the badge through the base class first. If item views exist, it then cancels the
     * badge's animation and writes the final state directly; otherwise it queues the badge for
     * onSizeChanged.
     */
    public void setNotificationImmediate(String title, int itemPosition) {
        setNotification(title, itemPosition);
        if (findChildWithItemsPosition() != -1) {
            disableBadgeAnimationAndSetTitle(title, itemPosition);
        } else {
            delayedBadges.put(itemPosition, title);
        }
    }

    private void disableBadgeAnimationAndSetTitle(String title, int itemPosition) {
        int childViewWithItemsPosition = findChildWithItemsPosition();
        if (childViewWithItemsPosition != -1) {
            TextView notification =
                (TextView) AndroidUtils.bind(((ViewGroup) getChildAt(childViewWithItemsPosition)).getChildAt(itemPosition), R.id.bottom_navigation_notification);
            if (notification != null) {
                notification.animate().cancel();
                notification.setText(title);
                // An empty or null title hides the badge with zero alpha and scale. Any other
                // title shows it at full size.
                notification.setAlpha(TextUtils.isEmpty(title) ? 0 : 1);
                notification.setScaleX(TextUtils.isEmpty(title) ? 0f : 1f);
                notification.setScaleY(TextUtils.isEmpty(title) ? 0f : 1f);
            }
        }
    }


    /**
     * Returns the index of the first direct child that is a ViewGroup with exactly getItemsCount()
     * children, or -1 when no child matches.
     */
    private int findChildWithItemsPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                if (((ViewGroup) child).getChildCount() == getItemsCount()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
