/*
 * Maps action strings to constants in both directions. getActionValue gives the text a frame
 * sends, and find turns received text back into a constant; when nothing matches, find logs,
 * reports to Crashlytics and returns null.
 */
package ru.albenix.amru.net.websocket;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public enum Action {
    CREATE("create"),
    RETRIEVE("retrieve"),
    CONFIRM("confirm"),

    CREATED("CREATED"),
    RETRIEVED("RETRIEVED"),
    CONFIRMED("CONFIRMED"),
    CREATE_FAIL("CREATE_FAIL");

    private String actionValue;

    Action(String act) {
        this.actionValue = act;
    }

    public String getActionValue() {
        return actionValue;
    }

    /**
     * The match is exact and case-sensitive: "create" finds CREATE, but "Create" finds nothing. A
     * null argument also matches nothing.
     */
    public static Action find(String action) {
        for (Action act : values()) {
            if (act.actionValue.equals(action)) {
                return act;
            }
        }
        return sendLogException("Action = " + action + " not found!");
    }

    private static Action sendLogException(String messageError) {
        Log.e("SOCKET_ERROR", messageError);
        Crashlytics.logException(new RuntimeException(messageError));
        return null;
    }
}
