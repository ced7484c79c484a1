/*
 * Stores objects as JSON strings in one private preferences file, keyed by the object's simple
 * class name, so each class holds at most one saved instance.
 */
package ru.albenix.amru.utils.saving;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.UiThread;

import com.google.gson.Gson;

@UiThread
public final class SharedPrefsKeeper implements ObjectKeeper {

    private final Context appContext;
    private final Gson gson;

    public SharedPrefsKeeper(Context context, Gson gson) {
        this.appContext = context.getApplicationContext();
        this.gson = gson;
    }

    @Override
    public void keep(Object object) {
        String key = object.getClass().getSimpleName();
        keeperPrefs().edit().putString(key, gson.toJson(object)).apply();
    }

    @Override
    public <T> T restore(Class<T> clazz) {
        // With nothing saved, the default empty JSON object yields a new instance with default
        // field values instead of null.
        String gsonState = keeperPrefs().getString(clazz.getSimpleName(), "{}");
        return gson.fromJson(gsonState, clazz);
    }

    private SharedPreferences keeperPrefs() {
        return appContext.getSharedPreferences("saved_objects", Context.MODE_PRIVATE);
    }
}
