package ru.albenix.amru.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

public class ColorUtil {
    private ColorUtil() {
    }

    /**
     * Change brightness of the inputted color
     *
     * @param color inputted color
     * @param ratio ratio for changing brightness
     */
    @ColorInt
    public static int changeBrightness(@ColorInt int color, @FloatRange(from = 0.0f) float ratio) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A ratio below 1 darkens by scaling V: 0.8 at ratio 0.5 gives 0.4. A ratio of 1 or more
        // brightens by shrinking the distance to 1: 0.6 at ratio 2 gives 0.8. A ratio of 0 gives
        // black, with no division.
        hsv[2] = ratio < 1 ? hsv[2] * ratio : 1 - (1 - hsv[2]) / ratio;
        return Color.HSVToColor(hsv);
    }

    /**
     * Calculate and get middle color between two colors base on fraction
     *
     * @param colorFirst first color
     * @param colorSecond second color
     * @param fraction fraction for calculation part between two colors
     */
    @ColorInt
    public static int middleColor(@ColorInt int colorFirst, @ColorInt int colorSecond, @FloatRange(from = 0, to = 1) float fraction) {
        // Each ARGB channel, alpha included, is interpolated linearly on its own.
        int a = getMiddle(Color.alpha(colorFirst), Color.alpha(colorSecond), fraction);
        int r = getMiddle(Color.red(colorFirst), Color.red(colorSecond), fraction);
        int g = getMiddle(Color.green(colorFirst), Color.green(colorSecond), fraction);
        int b = getMiddle(Color.blue(colorFirst), Color.blue(colorSecond), fraction);
        return Color.argb(a, r, g, b);
    }

    /**
     * Interpolates a single color channel for {@link #middleColor(int, int, float)}
     */
    private static @IntRange(from = 0, to = 255) int getMiddle(@IntRange(from = 0, to = 255) int left, @IntRange(from = 0, to = 255) int right,
                                                               @FloatRange(from = 0, to = 0.5) float fraction) {
        // The cast truncates toward zero: 10→20 at 0.25 gives 12, while 20→10 at 0.25 gives 18. A
        // fraction of 0 returns left.
        int delta = right - left;
        return left + (int) (delta * fraction);
    }
}
