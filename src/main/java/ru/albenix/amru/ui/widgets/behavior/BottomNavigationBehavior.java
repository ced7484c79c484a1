/*
 * CoordinatorLayout behavior that slides the bottom navigation down as an app bar scrolls away.
 * The bar's translation follows how much of the AppBarLayout is hidden.
 */
package ru.albenix.amru.ui.widgets.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public final class BottomNavigationBehavior extends CoordinatorLayout.Behavior<AHBottomNavigation> {

    /**
     * Shapes the hidden ratio so the bar starts moving slowly and then speeds up. It maps 0 to 0
     * and 1 to 1.
     */
    private static final Interpolator INTERPOLATOR = new FastOutLinearInInterpolator();

    public BottomNavigationBehavior() {
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AHBottomNavigation child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AHBottomNavigation child, View dependency) {
        float translationY = dependency.getY(); // от 0 до -1 * appBarLayout.getHeight();

        // Fraction of the app bar that is off screen. With a height of 200 and a y of -200 the
        // ratio is 1, so the bar moves down its full height. With a y of 0 the ratio is 0 and the
        // bar stays in place.
        float dependencyHiddenRatio = Math.abs(translationY / dependency.getHeight());
        float interpolatedValue = INTERPOLATOR.getInterpolation(dependencyHiddenRatio);

        // сдвигая меню вниз на всю его высоту (от 0 до height), мы уберем его за пределы экрана
        child.setTranslationY(child.getHeight() * interpolatedValue);

        // Returning true tells the parent that the child's position changed.
        return true;
    }
}
