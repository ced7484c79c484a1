/*
 * Keeps one process-wide user record and mirrors its fields to a private preferences file. The
 * first getInstance call, from an activity or a service, creates the object, binds it to that file
 * and loads the stored values. Later calls return the same object and ignore their context
 * argument. Changes such as setLocation and logout write every field back through save, and load
 * reads them again, using defaults for absent keys. Fields such as token, email and isLoggedIn
 * belong to the superclass.
 */
package ru.albenix.amru.models.user;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.models.location.AMLocation;

public class AMUser extends AMBaseUser {

    private SharedPreferences sharedPreferences;

    /**
     * Synchronized on the class, so two threads racing on the first call cannot create two
     * instances or load twice.
     */
    public static synchronized AMUser getInstance(AMBaseActivity context) {
        if (uniqueInstance == null) {
            uniqueInstance = new AMUser();
            uniqueInstance.sharedPreferences = context.getSharedPreferences(AM_USER_KEY_USER_SAVED, Context.MODE_PRIVATE);
            // Loaded once, so that a later call keeps what was set and not yet saved.
            uniqueInstance.load();
        }
        return uniqueInstance;
    }

    /**
     * Shares uniqueInstance with the activity overload, so whichever overload runs first decides
     * whose context opens the preferences file.
     */
    public static synchronized AMUser getInstance(Service context) {
        if (uniqueInstance == null) {
            uniqueInstance = new AMUser();
            uniqueInstance.sharedPreferences = context.getSharedPreferences(AM_USER_KEY_USER_SAVED, Context.MODE_PRIVATE);
            uniqueInstance.load();
        }
        return uniqueInstance;
    }

    private AMUser() {
    }

    @Override
    public void loginByEmail() {

    }

    @Override
    public void signUpWithConfirmationCode() {

    }

    @Override
    public void sendPhoneNumber() {

    }

    /**
     * Name of the preferences file itself; the other keys name entries inside it.
     */
    private static final String AM_USER_KEY_USER_SAVED = "amuser_saved";
    private static final String AM_USER_KEY_PHONE_NUMBER = "amuser_phone_number";
    private static final String AM_USER_KEY_EMAIL = "amuser_email";
    private static final String AM_USER_KEY_PASSWORD = "amuser_password";
    private static final String AM_USER_KEY_TOKEN = "amuser_token";
    private static final String AM_USER_KEY_IS_LOGGED_IN = "amuser_is_login";
    private static final String AM_USER_KEY_LOCATION_ID = "amuser_location_id";
    private static final String AM_USER_KEY_LOCATION_NAME = "amuser_location_name";

    private static final String AM_USER_IS_NEW = "amuser_is_new";

    private static AMUser uniqueInstance;

    /**
     * Null only until load or setLocation runs; after load it is always set, because load builds a
     * location even when none was stored.
     */
    private AMLocation location;

    public AMLocation getLocation() {
        return location;
    }

    /**
     * Saving here persists every field, not just the location, so any unsaved change to the other
     * fields is written too.
     */
    public void setLocation(AMLocation location) {
        this.location = location;
        this.save();
    }

    @Override
    public void logout() {
        // Emptying the token as well as clearing the flag keeps isLoggedIn false even if only one
        // of the two is later restored.
        this.token = "";
        this.isLoggedIn = false;
        this.save();
    }

    @Override
    public boolean hashToken() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        // Both conditions must hold: with the flag true but a token of "" (the default load gives
        // when no token is stored), the result is false.
        return this.isLoggedIn && !this.token.equals("");
    }

    @Override
    public void save() {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();

        editor.putString(AM_USER_KEY_PHONE_NUMBER, this.phoneNumber);
        editor.putString(AM_USER_KEY_EMAIL, this.email);
        editor.putString(AM_USER_KEY_PASSWORD, this.password);
        editor.putString(AM_USER_KEY_TOKEN, this.token);
        editor.putBoolean(AM_USER_KEY_IS_LOGGED_IN, this.isLoggedIn);
        editor.putBoolean(AM_USER_IS_NEW, this.isNew);
        // When location is null, the previously stored id and name are left in place rather than
        // removed.
        if (this.location != null) {
            editor.putInt(AM_USER_KEY_LOCATION_ID, this.location.getId());
            editor.putString(AM_USER_KEY_LOCATION_NAME, this.location.getName());
        }
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    @Override
    public void load() {

        this.phoneNumber = this.sharedPreferences.getString(AM_USER_KEY_PHONE_NUMBER, null);
        this.email = this.sharedPreferences.getString(AM_USER_KEY_EMAIL, null);
        this.password = this.sharedPreferences.getString(AM_USER_KEY_PASSWORD, null);
        this.token = this.sharedPreferences.getString(AM_USER_KEY_TOKEN, "");
        this.isLoggedIn = this.sharedPreferences.getBoolean(AM_USER_KEY_IS_LOGGED_IN, false);
        // Absent keys give id 0 and an empty name, so a user who never chose a location still gets
        // a non-null AMLocation.
        this.location = new AMLocation(this.sharedPreferences.getInt(AM_USER_KEY_LOCATION_ID, 0), this.sharedPreferences.getString(AM_USER_KEY_LOCATION_NAME, ""));
        this.isNew = this.sharedPreferences.getBoolean(AM_USER_IS_NEW, false);
    }
}
