package ru.albenix.amru;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.clear.Registry;
import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joins the app as the system would for a test: a fresh Registry, filter, kept objects and older-version user on this test's application,
 * pointed at the replacement server (started once for the test JVM), and the RoboSpice service
 * bound when the app asks for it.
 */
public final class AppUnderTest {
    private static final ReplacementServer SERVER = new ReplacementServer();
    private static String serverUrl;

    private AppUnderTest() {
    }

    public static synchronized String serverUrl() throws Exception {
        if (serverUrl == null) {
            serverUrl = SERVER.start();
        }
        return serverUrl;
    }

    /** The server that {@link #serverUrl()} started. */
    public static ReplacementServer server() {
        return SERVER;
    }

    /** Starts the app's services against the given endpoint, the other hosts pointed at it too. */
    public static void start(String endpoint) throws Exception {
        Field instance = Registry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new Registry());
        Field options = SearchOptions.class.getDeclaredField("instance");
        options.setAccessible(true);
        options.set(null, null);
        Field keeper = AmruApplication.class.getDeclaredField("objectKeeper");
        keeper.setAccessible(true);
        keeper.set(null, null);
        Field oldUser = AMUser.class.getDeclaredField("uniqueInstance");
        oldUser.setAccessible(true);
        oldUser.set(null, null);
        Registry.registry().getAppSettings().setEndpoint(endpoint);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("widget3dEndpoint", endpoint)
                .putString("statsProxyEndpoint", endpoint)
                .putString("legacyApiEndpoint", endpoint)
                .putString("chatEndpoint", SERVER.chatUrl())
                .putString("journalUrlTemplate", endpoint + "journal/%s/?from=application")
                .putString("geocodingUrl", endpoint + "maps/api/geocode/json?address=%1$s&region=ru")
                .putString("photoUploadUrl", endpoint + "int/controls/upload-image/?category=saleNew")
                .putString("paymentProcessingUrl", endpoint + "payment-processing")
                .commit();
        AmruSpiceService spiceService = Robolectric.buildService(AmruSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AmruSpiceService.class), spiceService.onBind(new Intent()));
    }

    /** Runs the main looper until the condition holds, giving the app's threads up to 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
