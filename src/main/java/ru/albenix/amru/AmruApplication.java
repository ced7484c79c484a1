package ru.albenix.amru;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import ru.albenix.amru.net.clear.Registry;

public class AmruApplication extends Application {

    private static AmruApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
}
