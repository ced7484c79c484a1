/*
 * Stores the fields of UserSettings in SharedPreferences. Each getter reads its own key and falls
 * back to the in-memory field when the key is absent. Each setter either saves at once with
 * apply() or, after edit(), queues the write in one shared editor until commit() or apply() ends
 * the batch. The overrides let the base class compute fields first, then persist the results
 * through the private setters. commit() and apply() must follow an edit() call, since both
 * dereference the editor.
 */
package ru.albenix.amru.utils;

import android.content.SharedPreferences;

import ru.albenix.amru.model.CostSettings;
import ru.albenix.amru.model.User;
import ru.albenix.amru.net.TokenResponse;

public class PrefUserSettings extends UserSettings {

    private final SharedPreferences preferences;
    /**
     * Non-null only between edit() and commit() or apply(); while it is set, setters add to this
     * editor instead of saving on their own.
     */
    private SharedPreferences.Editor editor;

    public PrefUserSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The default is the inherited field, so before anything is stored this returns the base
     * initial value "" rather than null.
     */
    public String getUserId() { return preferences.getString("user_id", userId); }

    /**
     * Same pattern as every setter here: it saves immediately when no batch is open, otherwise it
     * only queues the value, which is lost unless the batch is later committed or applied.
     */
    private PrefUserSettings setUserId(String userId) {
        if (editor == null)
            preferences.edit().putString("user_id", userId).apply();
        else
            editor.putString("user_id", userId);
        return this;
    }

    public String getName() { return preferences.getString("name", name); }

    public PrefUserSettings setName(String name) {
        if (editor == null)
            preferences.edit().putString("name", name).apply();
        else
            editor.putString("name", name);
        return this;
    }

    public String getAvatar() { return preferences.getString("avatar", avatar); }

    private PrefUserSettings setAvatar(String avatar) {
        if (editor == null)
            preferences.edit().putString("avatar", avatar).apply();
        else
            editor.putString("avatar", avatar);
        return this;
    }

    public String getEmail() { return preferences.getString("email", email); }

    public PrefUserSettings setEmail(String email) {
        if (editor == null)
            preferences.edit().putString("email", email).apply();
        else
            editor.putString("email", email);
        return this;
    }

    public String getPhone() { return preferences.getString("phone", phone); }

    private PrefUserSettings setPhone(String phone) {
        if (editor == null)
            preferences.edit().putString("phone", phone).apply();
        else
            editor.putString("phone", phone);
        return this;
    }

    public String getToken() { return preferences.getString("token", token); }

    private PrefUserSettings setToken(String token) {
        if (editor == null)
            preferences.edit().putString("token", token).apply();
        else
            editor.putString("token", token);
        return this;
    }

    public String getRefreshToken() { return preferences.getString("refresh_token", refreshToken); }

    private PrefUserSettings setRefreshToken(String refreshToken) {
        if (editor == null)
            preferences.edit().putString("refresh_token", refreshToken).apply();
        else
            editor.putString("refresh_token", refreshToken);
        return this;
    }

    public long getTokenExpiresIn() { return preferences.getLong("token_expires_in", tokenExpiresIn); }

    private PrefUserSettings setTokenExpiresIn(long tokenExpiresIn) {
        if (editor == null)
            preferences.edit().putLong("token_expires_in", tokenExpiresIn).apply();
        else
            editor.putLong("token_expires_in", tokenExpiresIn);
        return this;
    }

    public long getTokenLastTimeUpdate() { return preferences.getLong("token_last_time_update", tokenLastTimeUpdate); }

    private PrefUserSettings setTokenLastTimeUpdate(long tokenLastTimeUpdate) {
        if (editor == null)
            preferences.edit().putLong("token_last_time_update", tokenLastTimeUpdate).apply();
        else
            editor.putLong("token_last_time_update", tokenLastTimeUpdate);
        return this;
    }

    public int getLastMessagesCount() { return preferences.getInt("last_messages_count", lastMessagesCount); }

    public PrefUserSettings setLastMessagesCount(int lastMessagesCount) {
        if (editor == null)
            preferences.edit().putInt("last_messages_count", lastMessagesCount).apply();
        else
            editor.putInt("last_messages_count", lastMessagesCount);
        return this;
    }

    public int getLimitFavoriteAds() { return preferences.getInt("limit_favorite_ads", limitFavoriteAds); }

    public PrefUserSettings setLimitFavoriteAds(int limitFavoriteAds) {
        if (editor == null)
            preferences.edit().putInt("limit_favorite_ads", limitFavoriteAds).apply();
        else
            editor.putInt("limit_favorite_ads", limitFavoriteAds);
        return this;
    }

    /**
     * The key is "gCMid", not the field name, and it must stay identical to the key written below
     * or stored values stop being found.
     */
    public String getGcmId() { return preferences.getString("gCMid", gcmId); }

    public PrefUserSettings setGcmId(String gcmId) {
        if (editor == null)
            preferences.edit().putString("gCMid", gcmId).apply();
        else
            editor.putString("gCMid", gcmId);
        return this;
    }

    /**
     * Holds the CostSettings JSON produced by the Gson call in the base class.
     */
    private String getCostSettingsSerialized() { return preferences.getString("costSettings", costSettingsSerialized); }

    private PrefUserSettings setCostSettingsSerialized(String json) {
        if (editor == null)
            preferences.edit().putString("costSettings", json).apply();
        else
            editor.putString("costSettings", json);
        return this;
    }

    public String getVkId() {
        return preferences.getString("vkId", vkId);
    }

    private PrefUserSettings setVkId(String vkId) {
        if (editor == null)
            preferences.edit().putString("vkId", vkId).apply();
        else
            editor.putString("vkId", vkId);
        return this;
    }

    public String getFbId() {
        return preferences.getString("fbId", fbId);
    }

    private PrefUserSettings setFbId(String fbId) {
        if (editor == null)
            preferences.edit().putString("fbId", fbId).apply();
        else
            editor.putString("fbId", fbId);
        return this;
    }

    public String getOkId() {
        return preferences.getString("okId", okId);
    }

    private PrefUserSettings setOkId(String okId) {
        if (editor == null)
            preferences.edit().putString("okId", okId).apply();
        else
            editor.putString("okId", okId);
        return this;
    }

    @Override
    public String getTokenForChat() {
        // The base method strips text from the token field, so the field is loaded from
        // preferences first. For example, a stored "Bearer abc" yields "abc".
        token = getToken();
        return super.getTokenForChat();
    }

    @Override
    public PrefUserSettings cutAndSetPhone(String phone) {
        // The base class normalizes the phone to digits in this.phone, and that normalized value
        // is what gets persisted.
        super.cutAndSetPhone(phone);
        setPhone(this.phone);
        return this;
    }

    @Override
    public CostSettings getCostSettings() {
        // Copies the stored JSON into the field that the base class parses. When nothing is stored
        // and the field is null, the base returns its default CostSettings.
        costSettingsSerialized = getCostSettingsSerialized();
        return super.getCostSettings();
    }

    @Override
    public PrefUserSettings setCostSettings(CostSettings settings) {
        // The base serializes into costSettingsSerialized, and that string is then written under
        // "costSettings".
        super.setCostSettings(settings);
        setCostSettingsSerialized(costSettingsSerialized);
        return this;
    }

    @Override
    public void setAuthData(TokenResponse response) {
        // The base computes all four token fields, including the backdated update time, before
        // they are written. Inside an edit() batch, all four values land together on commit.
        super.setAuthData(response);
        setToken(token);
        setRefreshToken(refreshToken);
        setTokenExpiresIn(tokenExpiresIn);
        setTokenLastTimeUpdate(tokenLastTimeUpdate);
    }

    @Override
    public void setProfileData(User user) {
        // The phone is not written here: the base setProfileData calls the overridden
        // cutAndSetPhone, which persists it itself.
        super.setProfileData(user);
        setUserId(userId);
        setName(name);
        setAvatar(avatar);
        setEmail(email);
        setVkId(vkId);
        setFbId(fbId);
        setOkId(okId);
    }

    public PrefUserSettings edit() {
        // Calling this again replaces the editor, and any writes queued in the earlier editor are
        // never saved.
        editor = preferences.edit();
        return this;
    }

    public void commit() {
        // Writes synchronously. The boolean result of commit is ignored, and the batch is closed.
        editor.commit();
        editor = null;
    }

    public void apply() {
        // Queues the batch for an asynchronous disk write and closes the batch.
        editor.apply();
        editor = null;
    }

    public void clear() {
        // Removes every key at once and ignores any open batch. The token and profile fields are
        // reset to their initial values too, so getters do not fall back to the previous session.
        preferences.edit().clear().apply();
        // lastMessagesCount, limitFavoriteAds, gcmId and costSettingsSerialized keep their
        // in-memory values, so after clear their getters return those values.
        userId = name = email = phone = token = "";
        avatar = refreshToken = vkId = fbId = okId = null;
        tokenExpiresIn = tokenLastTimeUpdate = 0;
    }
}
