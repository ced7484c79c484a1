/*
 * Checks that the app turns each connectivity broadcast into an EventBus event saying whether a
 * network is active. A Listener on the default bus records every availability it receives. Two
 * broadcasts are sent: the first with Robolectric's default active network, the second after the
 * active network is cleared. The listener must hear true and then false, in that order.
 */
package ru.albenix.amru.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter refreshes its advert count when the network comes back; it hears that from here.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    public static class Listener {
        /**
         * Keeps events in arrival order, so the assertion checks their order as well as their
         * values.
         */
        final List<Boolean> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkChangeReceiver.NetworkAvailability availability) {
            heard.add(availability.isAvailable());
        }
    }

    @Test
    public void theAppPostsWhetherItIsOnlineOnEachConnectivityChange() {
        Context app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Robolectric holds broadcasts on the paused main looper. Idling it here delivers the
            // first broadcast before the network is cleared, so that event reports the connected
            // state.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(manager).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            List<Boolean> expected = new ArrayList<>();
            expected.add(true);
            expected.add(false);
            assertEquals(expected, listener.heard);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this listener on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }
}
