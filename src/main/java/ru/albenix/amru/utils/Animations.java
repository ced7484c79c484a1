package ru.albenix.amru.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Objects;

import ru.albenix.amru.R;

/**
 * Static helpers for view animations. Most helpers cancel the view's current property animation
 * first, so the latest call on a view wins.
 */
public class Animations {
    private Animations() {
    }

    /**
     * Show animate view to indicate invalid data change
     *
     * @param view view for showing invalid data
     */
    public static void animateShake(View view) {
        // A view Animation only changes how the view is drawn, so the view's real properties are
        // the same once the shake ends.
        Animation shakeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * Animate elevation of the view to an new float value
     *
     * @param view view to animate
     * @param dpToValue new elevation value (dp scale)
     */
    public static void animateElevation(View view, float dpToValue) {
        // Targets the "elevation" property by name and starts from the view's current elevation.
        // The dp value is converted by AndroidUtils.dp before use.
        ObjectAnimator.ofFloat(view, "elevation",
                ViewCompat.getElevation(view), AndroidUtils.dp(view.getContext(), dpToValue))
                .start();
    }

    /**
     * Changes text view text with animation
     *
     * @param view view to change text
     * @param newTextResId string resource id
     * @param args args for formatting string
     */
    public static void shouldChangeText(TextView view, int newTextResId, Object... args) {
        String text = AndroidUtils.string(view.getContext(), newTextResId, args);
        shouldChangeText(view, text);
    }

    /**
     * Changes text view text with animation
     *
     * @param view view to change text
     * @param newText new text for replacing in view
     */
    public static void shouldChangeText(TextView view, String newText) {
        // Does nothing when the text is unchanged, so repeated calls with the same text don't
        // restart the fade.
        if (!Objects.equal(view.getText(), newText)) {
            // A hidden or fully transparent view has nothing to fade out, so the text is set at
            // once and only the fade-in runs.
            if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
                view.setText(newText);
                show(view);
            } else {
                changeText(view, newText);
            }
        }
    }

    /**
     * Smoothly change text in view with animation
     *
     * @param view view to change text
     * @param newTextResId new text resource id
     */
    public static void changeText(TextView view, int newTextResId) {
        String newText = AndroidUtils.string(view.getContext(), newTextResId);
        changeText(view, newText);
    }

    /**
     * Smoothly change text in view with animation
     *
     * @param view view to change text
     * @param newText new text
     */
    public static void changeText(TextView view, CharSequence newText) {
        // The listener is cleared before cancelling because cancel also fires onAnimationEnd.
        // Otherwise an earlier run would apply stale text or run a stale end action.
        view.animate().setListener(null).cancel();
        // Fades out, swaps the text while alpha is 0, then fades back in through show, which
        // replaces this listener.
        view.animate()
                .alpha(0)
                .setStartDelay(0)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setText(newText);
                        show(view);
                    }
                })
                .start();
    }

    /**
     * Shows and than hides view with some delay
     *
     * @param view view to animate
     * @param delayToHide millis delay before hiding
     */
    public static void showAndHide(View view, int delayToHide) {
        // The hide is scheduled only after the fade-in ends. delayToHide becomes the start delay
        // of the fade-out, in milliseconds.
        show(view, () -> hide(view, delayToHide));
    }

    /**
     * Shows view with animation
     *
     * @param view view to animate
     */
    public static void show(View view) {
        show(view, () -> {
        });
    }

    /**
     * Shows view with animation
     *
     * @param view view to animate
     */
    public static void show(View view, Runnable endAction) {
        // A view that is already visible at full alpha is left alone, and endAction is not run,
        // unless a delayed hide is pending: that is cancelled, and endAction runs at once.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() != 1) {
            if (view.getVisibility() != View.VISIBLE) {
                // A view that was not visible starts from alpha 0. A visible, partly faded view
                // fades in from its current alpha.
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0);
            }

            view.animate().setListener(null).cancel();
            view.animate()
                    .alpha(1)
                    .setStartDelay(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears the listener once done, so later animations on this view
                            // can't run endAction again.
                            view.animate().setListener(null);
                            endAction.run();
                        }
                    })
                    .start();
        } else if (view.animate().getStartDelay() > 0) {
            view.animate().setListener(null).cancel();
            endAction.run();
        }
    }

    /**
     * Hides view with animation
     *
     * @param view view to animate
     */
    public static void hide(View view) {
        hide(view, () -> {
        }, 0);
    }

    /**
     * Hides view with animation and with delay
     *
     * @param view view to animate
     * @param delayToHide delay between showing and hiding view
     */
    public static void hide(View view, int delayToHide) {
        hide(view, () -> {
        }, delayToHide);
    }

    /**
     * Hides view and notify if hiding was ended
     *
     * @param view view to animate
     * @param endAction action to notify
     */
    public static void hide(View view, Runnable endAction) {
        hide(view, endAction, 0);
    }

    /**
     * Hides view with animation
     *
     * @param view view to animate
     */
    private static void hide(View view, Runnable endAction, int delayToHidden) {
        // A view that is INVISIBLE or GONE is made GONE at once. endAction then runs synchronously
        // and the delay is ignored.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            endAction.run();
        } else {
            // Clears the listener before cancelling so an earlier end action is not fired by the
            // cancel.
            view.animate().setListener(null).cancel();
            view.animate()
                    .alpha(0)
                    .setStartDelay(delayToHidden)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            // The view becomes GONE only after the fade finishes, and its alpha
                            // stays at 0.
                            view.setVisibility(View.GONE);
                            endAction.run();
                        }
                    })
                    .start();
        }
    }

    /**
     * Animate up showing view with FastOutSlowIn interpolator
     *
     * @param view view to animate
     * @see FastOutSlowInInterpolator
     */
    public static void scaleRevealUp(View view) {
        // Uses the default duration and sets no end callback of its own.
        view.animate().setListener(null).cancel();
        view.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Animate down hiding view with FastOutSlowIn interpolator
     *
     * @param view view to animate
     * @see FastOutSlowInInterpolator
     */
    public static void scaleFadeDown(View view) {
        view.animate().setListener(null).cancel();
        view.animate()
                .alpha(0)
                .scaleX(0)
                .scaleY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Scale view to full size with animation
     *
     * @param view view to animate
     */
    public static void scaleUp(View view) {
        scaleUp(view, () -> {
        });
    }

    /**
     * Scale view to full size with animation and notify if scaling was final
     *
     * @param view view to animate
     */
    public static void scaleUp(View view, Runnable onScaled) {
        scale(view, 1, 1, onScaled);
    }

    /**
     * Scale view to min size with animation
     *
     * @param view view to animate
     */
    public static void scaleDown(View view) {
        scaleDown(view, () -> {
        });
    }

    /**
     * Scale view to min size with animation and notify if scaling was final
     *
     * @param view view to animate
     */
    public static void scaleDown(View view, Runnable onScaled) {
        scale(view, 0, 0, onScaled);
    }

    /**
     * Scales view with animation
     *
     * @param view view to animate
     * @param x scale for x
     * @param y scale for y
     * @param onScaled action when scaling ended
     */
    private static void scale(View view, float x, float y, Runnable onScaled) {
        // Cancel first so a running scale stops where it is. The listener is cleared so its
        // onScaled doesn't fire on cancel.
        view.animate().setListener(null).cancel();

        // When the view is already at the target scale, the callback runs synchronously and
        // nothing is animated.
        if (view.getScaleX() == x && view.getScaleY() == y) {
            onScaled.run();
        } else {
            // Fixed 150 ms duration, unlike the other helpers, which use the default.
            view.animate()
                    .scaleX(x)
                    .scaleY(y)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(150)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            onScaled.run();
                        }
                    })
                    .start();
        }
    }

    /**
     * Invert view rotation with animation
     *
     * @param view view to animate
     * @param rotateToOrigin is rotate to 180 degrees or rotate to origin
     */
    public static void invertRotation(View view, boolean rotateToOrigin) {
        // true rotates to 0 degrees and false to 180. The rotation is absolute, so repeated calls
        // with the same flag don't add up.
        rotate(view, rotateToOrigin ? 0 : 180);
    }

    /**
     * Rotate view with animation
     *
     * @param view view to animate
     * @param value value for changing rotation value
     */
    public static void rotate(View view, float value) {
        view.animate().cancel();
        view.animate()
                .rotation(value)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * Expand view with vertical animation
     *
     * @param view view to vertical
     */
    public static void expand(View view) {
        expand(view, () -> {
        });
    }

    /**
     * Expand view with vertical animation and notify if expanding was ended
     *
     * @param view view to vertical
     * @see Animation
     */
    public static void expand(View view, Runnable endAction) {
        // Measures the view so that its natural height is known before it is shrunk.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Starts from a height of 1 px and grows from there.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height is proportional while animating: a targetHeight of 300 at time 0.5 gives
                // 150. At the end it returns to WRAP_CONTENT, so later content changes can resize
                // the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration in ms equals the height in dp: 300 px at density 2 gives 150 ms. A zero height
        // gives a zero duration.
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        a.setInterpolator(view.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                endAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(a);
    }

    /**
     * Collapses view with vertical animation
     *
     * @param view view to vertical
     * @see Animation
     */
    public static void collapse(View view) {
        // Uses the last measured height, so the view should already have been measured.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view becomes GONE and its height param keeps the last
                // intermediate value; expand sets the height again.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Example: initialHeight 200 at time 0.25 gives 200 - 50 = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Same rule as expand: the height in dp becomes the duration in ms.
        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        a.setInterpolator(view.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        view.startAnimation(a);
    }
}
