/*
 * Checks the app's launch path under Robolectric. The splash starts MainActivity and finishes.
 * MainActivity shows the filter over the search results, and Back returns to them. When the server
 * cannot be reached, the splash shows a retry dialog whose positive button succeeds once the
 * server is back. Robolectric only records the intents an activity starts, so each test builds the
 * next activity from the recorded intent.
 */
package ru.albenix.amru;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.SplashActivity_;
import ru.albenix.amru.ui.fragments.FilterFragment_;
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher loads the dictionaries from the server and opens the search results,
 * over which the filter opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Waits until the splash has started something, then takes that intent off the record, so a
     * later call sees the next one.
     */
    private static Intent openedBy(SplashActivity_ splash) throws InterruptedException {
        AppUnderTest.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheSearchResultsWithTheFilterOverThem() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = openedBy(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof FilterFragment_);
        assertTrue(String.valueOf(main.getCurrentFragment()), main.getCurrentFragment() instanceof FilterFragment_);
        // Back closes the filter, leaving the search results current.
        main.onBackPressed();
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof SearchResultsFragment_);
        assertTrue(String.valueOf(main.getCurrentFragment()), main.getCurrentFragment() instanceof SearchResultsFragment_);
    }

    @Test
    public void unreachableServerGivesTheRetryDialogAndARetryGoesOn() throws Exception {
        // Starting and stopping a server yields a URL whose port nothing listens on, so loading
        // the dictionaries fails.
        ReplacementServer server = new ReplacementServer();
        String url = server.start();
        server.stop();
        AppUnderTest.start(url);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The failure is reported through a dialog; the test waits until one has been shown.
        AppUnderTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.error_get_dictionaries),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The server restarts on the same port, so the URL the app already holds works again
        // before the retry.
        server.start(Uri.parse(url).getPort());
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(MainActivity.class.getName(), openedBy(splash).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
