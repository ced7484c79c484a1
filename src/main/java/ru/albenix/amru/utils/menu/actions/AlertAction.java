/*
 * Wraps another menu action behind a confirmation dialog. The factory methods prepare an
 * AlertDialog builder with a message and a cancel button that only closes the dialog. execute then
 * adds the positive button and shows the dialog, and the wrapped action runs only when that button
 * is pressed.
 */
package ru.albenix.amru.utils.menu.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.AndroidUtils;

public final class AlertAction implements MenuAction {

    private final MenuAction origin;
    private final AlertDialog.Builder alertBuilder;
    private final int positiveTextId;

    public static MenuAction createDelete(Context context, MenuAction origin) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setMessage(R.string.menu_item_remove_subscription_confirmation)
                .setNegativeButton(R.string.dialog_button_cancel, null);
        return new AlertAction(origin, alertBuilder, R.string.dialog_button_delete);
    }

    public static MenuAction createUnsubscribe(Context context, MenuAction origin, String subName) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setNegativeButton(R.string.dialog_button_cancel, null);
        // A null or empty name falls back to a separate message string that takes no name.
        if (!TextUtils.isEmpty(subName)) alertBuilder.setMessage(AndroidUtils.string(R.string.menu_item_unsubscribe_confirmation, subName));
        else alertBuilder.setMessage(R.string.menu_item_unsubscribe_confirmation_with_null);
        return new AlertAction(origin, alertBuilder, R.string.menu_item_unsubscribe);
    }

    public AlertAction(MenuAction origin, AlertDialog.Builder alertBuilder, @StringRes int positiveTextId) {
        this.origin = origin;
        this.alertBuilder = alertBuilder;
        this.positiveTextId = positiveTextId;
    }

    @Override
    public void execute() {
        // The positive button is set on every execute rather than in the constructor, so the same
        // builder is reused and each show creates a new dialog from it.
        alertBuilder.setPositiveButton(positiveTextId, (DialogInterface dialog, int which) -> origin.execute())
                .show();
    }
}
