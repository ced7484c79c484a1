/*
 * Opens the system share chooser for a piece of plain text.
 */
package ru.albenix.amru.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class NavigationUtils {
    private NavigationUtils() {
    }

    /**
     * Offers the text to every app that can send plain text.
     */
    public static void openAppChooser(Context context, String text) {
        // A null context opens nothing.
        if (context == null) return;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // A context that is not an activity has no task to start into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
