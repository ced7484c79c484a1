/*
 * Static helpers over views, html, dialogs and the soft keyboard, keeping no state. showKeyboard
 * with a context, and hideKeyboard, return at once on null input.
 */
package ru.albenix.amru.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard, html and dialog helpers shared by the screens.
 */
public final class Util {
    private Util() {
    }

    /**
     * The cast is unchecked: a wrong T fails with a ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T bind(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    /**
     * Null gives an empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    public static String removeHtmlTags(String html) {
        // Html drops the tags and decodes the entities, so "<b>Car</b> &amp; bike " gives "Car &
        // bike"; trim then drops the spaces left at the ends.
        return fromHtml(html).toString().trim();
    }

    public static void setDialogStatusFlagsIfKitKat(Dialog dialog) {
        // getWindow can return null, so the flag is added only when there is a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showKeyboard(View view) {
        showKeyboard(view.getContext(), view);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // Focus comes first, because showSoftInput acts only on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // The decor view carries the same window token, which is all hideSoftInputFromWindow needs
        // to close that window's keyboard.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
