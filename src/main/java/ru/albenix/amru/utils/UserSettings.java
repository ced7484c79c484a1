/*
 * Holds the user's profile, auth token and settings fields in memory and derives values from them.
 * Subclasses override the setters to persist results after these methods fill the fields, and
 * cutAndSetPhone is called virtually from setProfileData so an override also runs there.
 */
package ru.albenix.amru.utils;

import java.util.concurrent.TimeUnit;

import ru.albenix.amru.model.CostSettings;
import ru.albenix.amru.model.DriverAge;
import ru.albenix.amru.model.DriverXp;
import ru.albenix.amru.model.User;
import ru.albenix.amru.net.TokenResponse;
import ru.albenix.amru.net.clear.Registry;

public abstract class UserSettings {

    String userId       = "";
    String name         = "";
    String avatar;
    String email        = "";
    String phone        = "";
    String vkId;
    String fbId;
    String okId;

    String token        = "";
    String refreshToken;
    long tokenExpiresIn;
    long tokenLastTimeUpdate;

    int lastMessagesCount;

    /**
     * This default applies until a stored value replaces it.
     */
    int limitFavoriteAds = 30;

    String gcmId;
    String costSettingsSerialized;

    public String getTokenForChat() {
        // The token is saved as "type access", so the text after the last space is the access
        // token: "Bearer abc" gives "abc". With no space, the index is -1 and the whole token is
        // returned.
        int index = token.lastIndexOf(" ");
        return token.substring(index + 1);
    }

    public UserSettings cutAndSetPhone(String phone) {
        this.phone = Convert.getOnlyDigitsPhone(phone);;
        return this;
    }

    public CostSettings getCostSettings() {
        // With no saved JSON, the default is 10000 with junior driver age and junior experience.
        return costSettingsSerialized == null ?
                new CostSettings(10000, DriverAge.JUNIOR, DriverXp.JUNIOR) :
                Registry.registry().getGson().fromJson(costSettingsSerialized, CostSettings.class);
    }

    public UserSettings setCostSettings(CostSettings settings) {
        costSettingsSerialized = Registry.registry().getGson().toJson(settings);
        return this;
    }

    public void setAuthData(TokenResponse response) {
        token               = response.getTokenType() + " " + response.getAccessToken();
        // expires_in arrives in seconds and is kept in milliseconds, so 3600 becomes 3,600,000.
        tokenExpiresIn      = TimeUnit.SECONDS.toMillis(response.getExpiresIn());
        // The update time is backdated by 5 minutes, so the token is treated as expired 5 minutes
        // before its real lifetime ends.
        tokenLastTimeUpdate = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5);
        refreshToken        = response.getRefreshToken();
    }

    public void setProfileData(User user) {
        // A null email or username becomes "", while avatar and the social ids may stay null.
        email               = (user.getEmail() == null) ? "" : user.getEmail();
        avatar              = user.getAvatar();
        name                = (user.getUsername() == null) ? "" : user.getUsername();
        userId              = user.getId();
        vkId                = user.getVkId();
        okId                = user.getOkId();
        fbId                = user.getFbId();
        cutAndSetPhone(user.getPhone());
    }
}
