/*
 * Returns true only when the user is authorized, the token age (now minus its last update time)
 * has reached its lifetime, and a refresh token exists. For example, with expires_in 3600 s the
 * lifetime is 3,600,000 ms, and because setAuthData backdates the update time by 5 minutes, this
 * turns true about 55 minutes after login.
 */
package ru.albenix.amru.utils;

import ru.albenix.amru.net.clear.Registry;

public class RequestUtils {

    public static boolean isItPossibleToRefreshToken() {
        PrefUserSettings settings = Registry.registry().getUserSettings();
        return PreferencesApp.isAuthUser()
                && (System.currentTimeMillis() - settings.getTokenLastTimeUpdate()) >= settings.getTokenExpiresIn()
                && settings.getRefreshToken() != null;
    }

}
