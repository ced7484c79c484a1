/*
 * Runs a loader started through BaseEntityLoaderCallbacks inside a real FragmentActivity, with
 * DataCallbacks that copy an in-memory list and write each outcome into a log. The first load
 * finds the list empty and logs "empty". A row is then added and a change is notified on a child
 * URI of the table; the test expects that to start a second load that logs the new row.
 * awaitEvents alternates short sleeps with idling the main looper, so loads on other threads can
 * finish and their results, posted to the main looper, reach the callbacks.
 */
package ru.albenix.amru.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The loader the chat and photo screens hand their DataCallbacks to.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityLoaderTest {
    /**
     * The rows query() copies on each load; copying keeps a delivered list apart from later adds.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Test
    public void emptyResultIsReportedAndAChangedRowBelowTheTableLoadsAgain() throws InterruptedException {
        // The notification below goes to a child of this URI, not to the URI itself.
        final Uri table = Uri.parse("content://" + "am.ru.provider" + "/rows");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportLoaderManager().initLoader(1, null, new BaseEntityLoaderCallbacks<>(activity,
                new BaseEntityLoaderCallbacks.DataCallbacks<List<String>>() {
                    public List<String> query() { return new ArrayList<>(rows); }
                    public Uri getUriForEntity() { return table; }
                    public void onDataArrived(List<String> entity) { events.add("data " + entity); }
                    public void onDataEmpty() { events.add("empty"); }
                }));
        awaitEvents(1);
        rows.add("r1");
        // The change is notified on table/5, so the expected reload depends on the loader also
        // reacting to URIs below the one it watches.
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(table, "5"), null);
        awaitEvents(2);
        assertEquals(Arrays.asList("empty", "data [r1]"), events);
    }

    /**
     * Polls up to 200 times with a 10 ms sleep, so it gives up after roughly two seconds; it does
     * not fail by itself, and a shortfall shows up in the final assertEquals.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
