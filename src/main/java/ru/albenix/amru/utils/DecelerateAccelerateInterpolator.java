/*
 * Maps animation progress x from 0 to 1 onto an eased curve made of two power curves joined at x =
 * 0.5, both with exponent 2 × factor. The value moves fast at the start, slows toward the midpoint
 * and speeds up again toward 1.
 */
package ru.albenix.amru.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {

	private final float factor;
	private final Interpolator accelerateInterpolator;
	private final Interpolator decelerateInterpolator;

	public DecelerateAccelerateInterpolator() {
		this(1);
	}

	public DecelerateAccelerateInterpolator(float factor) {
		this.factor = factor;
		accelerateInterpolator = new AccelerateInterpolator(factor);
		decelerateInterpolator = new DecelerateInterpolator(factor);
	}

	@Override
	public float getInterpolation(float x) {
		// The first half gives 0 at x = 0 and 0.5 at x = 0.5, and the second half gives 1 at x =
		// 1. With factor 1 and x = 0.25, (1 - 0.5²) / 2 = 0.375.
		if (x < 0.5) {
			return (float) ((1.0 - Math.pow(1.0f - 2.0f * x, 2.0f*factor))/2.0f);
		} else {
			return (float) ((Math.pow(2.0*(x - 0.5), 2.0f*factor))/2.0f + 0.5f);
		}
	}

	private float get(float x) {
		float y;
		if (x < 0.5) {
			y = (float) ((1.0 - Math.pow(1.0f - 2.0f * x, 2.0f*factor))/2.0f);
		} else {
			y = (float) ((Math.pow(2.0*(x - 0.5), 2.0f*factor))/2.0f + 0.5f);
		}
		return y;
	}
}
