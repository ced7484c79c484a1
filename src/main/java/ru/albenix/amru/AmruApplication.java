package ru.albenix.amru;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vk.sdk.VKSdk;

import ru.albenix.amru.migration.MigrationKt;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.websocket.Socket;
import ru.albenix.amru.service.MigrationManager;
import ru.albenix.amru.ui.broadcast.NetworkChangeReceiver;
import ru.albenix.amru.utils.saving.ObjectKeeper;
import ru.albenix.amru.utils.saving.SharedPrefsKeeper;
import ru.ok.android.sdk.Odnoklassniki;

/**
 * The app's start: the social sign-in SDKs and the migrations of data kept by older versions.
 */
public class AmruApplication extends Application {

    private static AmruApplication instance;
    private static Handler uiHandler;
    private static ObjectKeeper objectKeeper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        uiHandler = new Handler(Looper.getMainLooper());
        // The chat socket's handlers save, broadcast and fetch through this context.
        Socket.setContext(this);
        // Connectivity changes reach only receivers registered at run time (Android 7 on).
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        VKSdk.initialize(this);
        Odnoklassniki.Companion.createInstance(this, getString(R.string.ok_app_id), getString(R.string.ok_app_key));
        migrate();
    }

    /**
     * Runs the migrations from the stored version up to the current one, in order.
     */
    private void migrate() {
        MigrationManager migrationManager = Registry.registry().getMigrationManager();
        migrationManager.set(300, MigrationKt.getTo300());
        migrationManager.set(302, MigrationKt.getTo302());
        migrationManager.set(305, MigrationKt.getTo305());
        migrationManager.set(308, MigrationKt.getTo308());
        migrationManager.migrate().subscribe();
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    /**
     * The Gson of the RoboSpice stack, with the same adapters as the clearnet one.
     */
    public static Gson buildGson() {
        return Registry.registry().provideGsonBuilder().create();
    }

    public static Handler uiHandler() {
        return uiHandler;
    }

    /**
     * Objects kept across starts (the rate-app state), in the "saved_objects" preferences.
     */
    public static synchronized ObjectKeeper objectKeeper() {
        if (objectKeeper == null) {
            objectKeeper = new SharedPrefsKeeper(appContext(), buildGson());
        }
        return objectKeeper;
    }
}
