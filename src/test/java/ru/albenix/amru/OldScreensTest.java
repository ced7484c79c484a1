package ru.albenix.amru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import org.openpanodroid.PanodroidGLView;
import org.robolectric.RobolectricTestRunner;

import ru.albenix.amru.activities.CatalogAutoDetailsActivity;
import ru.albenix.amru.activities.CatalogModelsBrandsList;
import ru.albenix.amru.activities.PhotosActivity;
import ru.albenix.amru.adapters.ListType;

/**
 * The older version's screens, each family started as its host starts it, against the
 * replacement server's older API.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Before
    public void pointTheOldApiAtTheReplacementServer() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
    }

    /** Starts the screen the app has just started (for a result or not), as the system would. */
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        Ui.idle(300);
        return screen;
    }

    /** Taps the row of the list that shows this text, once the list shows it. */
    private static void tapRow(AdapterView<?> list, String text) throws Exception {
        AppUnderTest.idleUntil(() -> Ui.withText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.withText(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                Ui.idle(300);
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in " + Ui.texts(list));
    }

    private static AdapterView<?> stickyList(Activity screen) {
        return ((StickyListHeadersListView) screen.findViewById(R.id.list)).getWrappedList();
    }

    @Test
    public void catalogLeadsFromTheBrandsToACarWithItsPricesPhotosAnd3D() throws Exception {
        Intent start = new Intent().putExtra(CatalogModelsBrandsList.EXTRA_TYPE, ListType.BRAND);
        CatalogModelsBrandsList brands = Robolectric.buildActivity(CatalogModelsBrandsList.class, start).setup().visible().get();
        tapRow(stickyList(brands), "LADA");
        Activity models = next(brands);
        tapRow(stickyList(models), "Vesta");
        Activity generations = next(models);
        assertEquals("Vesta", ((android.support.v7.app.AppCompatActivity) generations).getSupportActionBar().getTitle());
        tapRow(generations.findViewById(R.id.asset_grid), "седан");
        CatalogAutoDetailsActivity details = next(generations);
        assertEquals("[LADA Vesta седан, I (2015–2022), 1 050 000 – 1 450 000 руб., 3D 360°, Салон]",
                Ui.texts(details.findViewById(android.R.id.content)).toString().replace('\u00a0', ' '));

        details.findViewById(R.id.previewImageView).performClick();
        AppUnderTest.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        PhotosActivity photos = next(details);
        assertEquals("1 из 3", photos.getSupportActionBar().getTitle().toString());

        details.findViewById(R.id.carInterierViewButton).performClick();
        Activity interior = next(details);
        // The six faces loaded, the panorama replaces the loading screen.
        AppUnderTest.idleUntil(() -> interior.findViewById(R.id.rootView) == null);
        assertTrue(((ViewGroup) interior.findViewById(android.R.id.content)).getChildAt(0) instanceof PanodroidGLView);

        details.findViewById(R.id.car360ViewButton).performClick();
        Activity view360 = next(details);
        AppUnderTest.idleUntil(() -> view360.findViewById(R.id.mainProgressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, view360.findViewById(R.id.errorLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, view360.findViewById(R.id.controlsRelativeLayout).getVisibility());
    }
}
