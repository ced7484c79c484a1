/*
 * Holds the preference file name and key constants, many equal to the keys PrefUserSettings
 * writes, plus an authorization check that delegates to the Registry authorizer.
 */
package ru.albenix.amru.utils;

import ru.albenix.amru.net.clear.Registry;

@Deprecated
public class PreferencesApp {
    public static final String DISPLAY_SEARCH_RESULT_TYPE = "display_search_result_type";

    static final String PREFERENCES_NAME = "prefApp.xml";

    static final String EMAIL_REGISTRATION = "email";
    static final String PHONE_REGISTRATION = "phone";
    static final String USER_ID_REGISTRATION = "user_id";
    static final String LIMIT_FAVORITE_ADS = "limit_favorite_ads";
    static final String TOKEN = "token";
    static final String REFRESH_TOKEN = "refresh_token";
    static final String TOKEN_EXPIRES_IN = "token_expires_in";
    static final String TOKEN_LAST_TIME_UPDATE = "token_last_time_update";
    static final String NAME = "name";
    static final String AVATAR = "avatar";
    static final String COST_SETTINGS = "costSettings";
    static final String NOTE_HELP_SHOW = "note_help_show";
    static final String LAST_MESSAGES_COUNT = "last_messages_count";

    static final String SMS_PERMISSION_REQUEST_SHOW = "show_sms_permission";

    /**
     * Matches the initial limitFavoriteAds value of 30 in UserSettings.
     */
    static final int DEFAULT_LIMIT_FAVORITE_ADS = 30;

    @Deprecated
    public static boolean isAuthUser() {
        // Reports only the authorizer's state; no preference key is read here.
        return Registry.registry().getAuthorizer().isAuthorized();
    }
}
