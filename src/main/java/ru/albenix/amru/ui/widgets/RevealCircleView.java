/*
 * Draws one filled circle over the view's own content and animates it. reveal grows the circle
 * from a given point until it reaches the view's farthest corner, blending the paint from the
 * start color to the end color. The collapse animators shrink it back to the initial radius with
 * the colors reversed. One currentAnimator field is shared, and each new animation cancels the
 * previous one. The circle is drawn from the start of a reveal until the end of a collapse.
 */
package ru.albenix.amru.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.ColorUtil;

public class RevealCircleView extends View {
    private float circleRadius;
    private float initCircleRadius;
    private float circleX;
    private float circleY;
    private final Paint circlePaint = new Paint();
    private int startColor;
    private int endColor;

    private boolean showCircle;
    /**
     * Starts as an empty animator so the first cancel has something to act on.
     */
    private ValueAnimator currentAnimator = new ValueAnimator();

    public RevealCircleView(Context context) {
        super(context); init();
    }

    public RevealCircleView(Context context, AttributeSet attrs) {
        super(context, attrs); init();
    }

    public RevealCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init();
    }

    @TargetApi(21)
    public RevealCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes); init();
    }

    private void init() {
        endColor = AndroidUtils.color(getContext(), R.color.green);
        // The start color is derived from the end color by ColorUtil; the paint takes it at once,
        // so the first frame of a reveal uses the start color.
        startColor = ColorUtil.changeBrightness(endColor, 3);

        circlePaint.setColor(startColor);
    }

    @Override public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw, so the circle covers the view's own background.
        if (showCircle) canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);
    }

    public void initRadius(float radius) {
        // Sets both the current radius and the collapse target. Without this call both stay 0, so
        // a reveal grows from a point and a collapse shrinks to nothing.
        circleRadius = initCircleRadius = radius;
    }

    public RevealCircleView startColor(int color) {
        startColor = color;
        circlePaint.setColor(color);
        return this;
    }

    public RevealCircleView endColor(int color) {
        endColor = color;
        return this;
    }

    public void reveal(float centerX, float centerY, final Runnable endAction) {
        // By Animator semantics, cancel also fires the old animator's onAnimationEnd, so an
        // interrupted reveal still runs its end action. The new animation starts from whatever
        // radius the old one reached.
        currentAnimator.cancel();
        final RectF screenRect = internalRect();
        circleX = centerX;
        circleY = centerY;
        // Example: in a 1080x1920 view, a tap at (100,100) targets the corner (1080,1920), giving
        // a radius of sqrt(980² + 1820²) ≈ 2067.
        currentAnimator = ValueAnimator.ofFloat(circleRadius, getMaxRadius(screenRect, circleX, circleY));
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                endAction.run();
                // Once revealed, the clickable circle view takes touches over the views beneath
                // it; collapse clears this as it starts.
                setClickable(true);
            }

            @Override public void onAnimationStart(Animator animation) {
                showCircle = true;
            }
        });
        currentAnimator.addUpdateListener(animation -> {
            // Taking the square root moves the color blend ahead of the radius: at fraction 0.25
            // the color is already halfway.
            float offset = (float) Math.pow(animation.getAnimatedFraction(), 0.5f);
            circlePaint.setColor(ColorUtil.middleColor(startColor, endColor, offset));
            circleRadius = (float) animation.getAnimatedValue();
            invalidate();
        });
        currentAnimator.setDuration(500);
        currentAnimator.setInterpolator(new AccelerateInterpolator(2));
        currentAnimator.start();
    }

    /**
     * Builds the shrink animation without starting it and stores it as currentAnimator, so a later
     * reveal or collapse cancels it; collapse adds an end listener and starts it.
     */
    public Animator prepareCollapseAnimator() {
        currentAnimator.cancel();
        currentAnimator = ValueAnimator.ofFloat(circleRadius, initCircleRadius);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                showCircle = false;
            }

            @Override public void onAnimationStart(Animator animation) {
                setClickable(false);
            }
        });
        currentAnimator.addUpdateListener(animation -> {
            float offset = (float) Math.pow(animation.getAnimatedFraction(), 0.5f);
            // The color arguments are swapped relative to reveal, so the blend runs from the end
            // color back to the start color.
            circlePaint.setColor(ColorUtil.middleColor(endColor, startColor, offset));
            circleRadius = (float) animation.getAnimatedValue();
            invalidate();
        });
        currentAnimator.setDuration(500);
        currentAnimator.setInterpolator(new AccelerateInterpolator(2));
        return currentAnimator;
    }

    public void collapse(final Runnable endAction) {
        Animator animator = prepareCollapseAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                endAction.run();
            }
        });
        animator.start();
    }

    private RectF internalRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    // distance from the point to the farthest corner of the view
    private float getMaxRadius(RectF rect, float x, float y) {
        final float xMax = getFurthestX(rect, x);
        final float yMax = getFurthestY(rect, y);
        return dist(x, y, xMax, yMax);
    }

    private float getFurthestX(RectF rect, float x) {
        // Chooses the edge on the far side of the center. A point exactly on the center is treated
        // as right-side and gets the left edge.
        return x < rect.centerX() ? rect.right : rect.left;
    }

    private float getFurthestY(RectF rect, float y) {
        return y < rect.centerY() ? rect.bottom : rect.top;
    }

    private float dist(float x0, float y0, float x1, float y1) {
        // Euclidean distance, taken as the 0.5 power of the sum of squares.
        return (float) Math.pow(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2), 0.5f);
    }
}
