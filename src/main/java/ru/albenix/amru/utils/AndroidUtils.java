/*
 * Static helpers over resources and the system version. Each overload without a context hands on
 * to the one that takes a context. The dp overloads all end in one private method that scales by
 * the display metrics of the resources they were given, which for the forms without a context are
 * the system's.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IdRes;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import ru.albenix.amru.AmruApplication;

/**
 * Resource and version shortcuts. The forms without a context read the application's resources.
 */
public final class AndroidUtils {
    private AndroidUtils() {
    }

    /**
     * The cast is unchecked: a wrong T fails with a ClassCastException where the caller assigns
     * the result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T bind(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    public static int color(@ColorRes int colorRes) {
        return color(AmruApplication.appContext(), colorRes);
    }

    public static int color(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static float dimen(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    /**
     * For a dimen that holds a bare float rather than a size: the value is read as it is, with no
     * scaling to pixels as dimen does.
     */
    public static float floatDimen(Context context, @DimenRes int dimenRes) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenRes, value, true);
        return value.getFloat();
    }

    /**
     * Density-independent pixels to pixels on the screen's density.
     */
    public static float dp(float value) {
        // Resources.getSystem() gives the system's display metrics, not those of any context; 8 dp
        // at a density of 3 gives 24 px.
        return dp(Resources.getSystem(), value);
    }

    /** For Kotlin callers that pass an Int, such as an integer resource. */
    public static float dp(int value) {
        return dp((float) value);
    }

    public static float dp(Context context, float value) {
        return dp(context.getResources(), value);
    }

    /**
     * applyDimension multiplies by the metrics' density, so 1 dp is 1 px at a density of 1.
     */
    private static float dp(Resources resources, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Without format arguments the count itself fills the plural's placeholder.
     */
    public static String quantityStr(@PluralsRes int id, int count, Object... args) {
        return quantityStr(AmruApplication.appContext(), id, count, args);
    }

    public static String quantityStr(Context context, @PluralsRes int id, int count, Object... args) {
        // When args are given, count only picks the plural form and the args fill the
        // placeholders.
        return context.getResources().getQuantityString(id, count, args.length == 0 ? new Object[]{count} : args);
    }

    public static String string(@StringRes int id, Object... args) {
        return string(AmruApplication.appContext(), id, args);
    }

    public static String string(Context context, @StringRes int id, Object... args) {
        return context.getString(id, args);
    }
}
