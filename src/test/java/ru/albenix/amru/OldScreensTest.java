/*
 * Robolectric tests that drive list, form and picker screens end to end against the local server
 * from AppUnderTest. Before each test the app is restarted against that server. Each test starts a
 * screen, taps rows or fields, and follows each started intent with next(), which builds the next
 * screen from it. Forms that open pickers are paused meanwhile: pickBrand hands the picker's
 * result back itself, while choose waits for the picker to finish. idleUntil ends on timeout
 * without failing, so the assertions after it check the outcome.
 */
package ru.albenix.amru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import org.openpanodroid.PanodroidGLView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.albenix.amru.activities.BuySearchResultsActivity;
import ru.albenix.amru.activities.CatalogAutoDetailsActivity;
import ru.albenix.amru.activities.CatalogModelsBrandsList;
import ru.albenix.amru.activities.PhotosActivity;
import ru.albenix.amru.activities.ReviewsActivity;
import ru.albenix.amru.activities.SelectLocationActivity;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.adapters.ListType;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_;

/**
 * The older version's screens, each family started as its host starts it, against the
 * replacement server's older API.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Starts the shared server on first use and resets the app's singletons and endpoints, so no
     * state carries over between tests.
     */
    @Before
    public void pointTheOldApiAtTheReplacementServer() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
    }

    /** Starts the screen the app has just started (for a result or not), as the system would. */
    private static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk through
        // the started screens in order; null fails with the starting screen's name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create and resume, and visible() attaches the window,
        // so views are laid out and clickable.
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        Ui.idle(300);
        return screen;
    }

    /** Taps the row of the list that shows this text, once the list shows it. */
    private static void tapRow(AdapterView<?> list, String text) throws Exception {
        // Rows appear only once data loads, so the search waits first; on timeout the
        // AssertionError at the end reports the failure.
        AppUnderTest.idleUntil(() -> Ui.withText(list, text) != null);
        // Only attached child views are searched, so the row must already be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.withText(row, text) != null) {
                // Children index only the visible rows: with rows from 4 shown, child 2 is
                // position 6.
                int position = list.getFirstVisiblePosition() + i;
                // Passing the adapter's id for that position gives the item click listener the
                // arguments a real tap would.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                Ui.idle(300);
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in " + Ui.texts(list));
    }

    private static AdapterView<?> stickyList(Activity screen) {
        // The sticky-headers view wraps an ordinary list, which holds the rows and takes the item
        // clicks.
        return ((StickyListHeadersListView) screen.findViewById(R.id.list)).getWrappedList();
    }

    /** Taps the brand field of a form, picks the brand in the picker it starts and hands the result back. */
    private static void pickBrand(ActivityController<?> form, View fields, String brand) throws Exception {
        Ui.tap(fields, "Марка");
        // The form pauses before the picker is built, as a covered screen does while another is on
        // top.
        form.pause();
        // The request is read before next() builds the picker, because receiveResult needs its
        // intent to route the picker's result to the form.
        Intent started = shadowOf(form.get()).peekNextStartedActivityForResult().intent;
        Activity picker = next(form.get());
        tapRow(stickyList(picker), brand);
        // The result arrives before resume, matching the platform order of onActivityResult before
        // onResume.
        shadowOf(form.get()).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        form.resume();
    }

    /**
     * Taps the field with this caption on a form that stays open below the picker it starts (the
     * form pauses meanwhile), taps the row in the picker's list, and resumes the form once the
     * picker has closed; returns the picker.
     */
    private static Activity choose(ActivityController<?> form, View fields, String caption, int listId, String row) throws Exception {
        Ui.tap(fields, caption);
        form.pause();
        Activity picker = next(form.get());
        View list = picker.findViewById(listId);
        // A picker's list is either a sticky-headers view, whose wrapped list is taken, or a plain
        // AdapterView.
        tapRow(list instanceof StickyListHeadersListView ? ((StickyListHeadersListView) list).getWrappedList() : (AdapterView<?>) list, row);
        // The form resumes only once the picker is finishing; returning the picker lets callers
        // check its title.
        AppUnderTest.idleUntil(picker::isFinishing);
        form.resume();
        return picker;
    }

    /** Presses OK on the dialog the screen has just shown. */
    private static void ok() throws InterruptedException {
        // The newest recorded dialog is taken, so ok() must directly follow the tap that shows it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(300);
    }

    /**
     * Waits until the screen's images have loaded, or it shows its error, which a user meets by
     * tapping "Повторить" (up to three times): image loader 1.8.6 loads into a stand-in view that
     * it holds weakly, so a garbage collection during the load cancels it, on a device as here.
     */
    private static void waitForImages(Activity screen, BooleanSupplier loaded) throws InterruptedException {
        // Some screens have no error layout, so a missing view counts as not failed instead of
        // throwing.
        BooleanSupplier failed = () -> screen.findViewById(R.id.errorLinearLayout) != null
                && screen.findViewById(R.id.errorLinearLayout).getVisibility() == View.VISIBLE;
        AppUnderTest.idleUntil(() -> loaded.getAsBoolean() || failed.getAsBoolean());
        // Each retry waits again for either outcome. The loop stops at the first wait that doesn't
        // end in the error, or after three retries.
        for (int tap = 0; tap < 3 && failed.getAsBoolean(); tap++) {
            screen.findViewById(R.id.retryButton).performClick();
            AppUnderTest.idleUntil(() -> loaded.getAsBoolean() || failed.getAsBoolean());
        }
    }

    @Test
    public void catalogLeadsFromTheBrandsToACarWithItsPricesPhotosAnd3D() throws Exception {
        // The type extra makes the list show brands, and each tapped row starts the next level.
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
        // The wait is for a started intent, so next() doesn't run before the tap has taken effect.
        AppUnderTest.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        PhotosActivity photos = next(details);
        assertEquals("1 из 3", photos.getSupportActionBar().getTitle().toString());

        details.findViewById(R.id.carInterierViewButton).performClick();
        Activity interior = next(details);
        // The six faces loaded, the panorama replaces the loading screen.
        waitForImages(interior, () -> interior.findViewById(R.id.rootView) == null);
        // Once loaded, the content frame's first child must be the panorama view.
        assertTrue(((ViewGroup) interior.findViewById(android.R.id.content)).getChildAt(0) instanceof PanodroidGLView);

        details.findViewById(R.id.car360ViewButton).performClick();
        Activity view360 = next(details);
        // Loaded means the progress bar is gone and the error hidden, so an error shown after
        // loading doesn't count.
        waitForImages(view360, () -> view360.findViewById(R.id.mainProgressBar).getVisibility() == View.GONE
                && view360.findViewById(R.id.errorLinearLayout).getVisibility() == View.GONE);
        // idleUntil also returns on timeout, so the outcome is asserted again.
        assertEquals(View.GONE, view360.findViewById(R.id.errorLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, view360.findViewById(R.id.controlsRelativeLayout).getVisibility());
    }

    @Test
    public void reviewsAreFoundForTheChosenModelWithTheirMarksQuotesAndText() throws Exception {
        // The controller is kept so pickBrand and choose can pause and resume the form around each
        // picker.
        ActivityController<ReviewsActivity> form = Robolectric.buildActivity(ReviewsActivity.class).setup().visible();
        ReviewsActivity reviews = form.get();
        pickBrand(form, reviews.findViewById(R.id.LayoutContent), "Kia");
        choose(form, reviews.findViewById(R.id.LayoutContent), "Модель", R.id.list_models, "Rio");
        Ui.tap(reviews.findViewById(android.R.id.content), "Найти отзывы");

        Activity results = next(reviews);
        AppUnderTest.idleUntil(() -> Ui.withText(results.findViewById(R.id.ListViewSearchResults), "Отзывов: 3") != null);
        assertTrue(Ui.texts(results.findViewById(R.id.ListViewSearchResults)).contains("Kia Rio"));

        Ui.tap(results.findViewById(R.id.ListViewSearchResults), "Все оценки");
        Activity ratings = next(results);
        tapRow(ratings.findViewById(R.id.rating_list), "Надёжность");
        Activity quotes = next(ratings);
        // Both parts must hold, one text gone and the other shown, so a screen still showing the
        // first text doesn't end the wait.
        AppUnderTest.idleUntil(() -> Ui.withText(quotes.findViewById(R.id.root), "Сто тысяч без ремонта") == null
                && Ui.withText(quotes.findViewById(R.id.root), "За пять лет ни одной поломки") != null);
        assertTrue(Ui.texts(quotes.findViewById(R.id.root)).contains("Ничего не ломалось"));

        // The results screen stays below the ratings and quotes, so its rows can still be tapped.
        tapRow(results.findViewById(R.id.ListViewSearchResults), "Пять лет езжу каждый день, машина не подводит.");
        Activity review = next(results);
        // The review's fields are read only after its body becomes visible.
        AppUnderTest.idleUntil(() -> review.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE);
        assertEquals("Надёжная, недорогая в обслуживании", ((TextView) review.findViewById(R.id.text_advantages)).getText().toString());
        assertEquals("Шумно на трассе", ((TextView) review.findViewById(R.id.text_disadvantages)).getText().toString());
        assertEquals("12.03.2021", ((TextView) review.findViewById(R.id.text_date)).getText().toString());
    }

    @Test
    public void aFoundAdvertOpensInTheCurrentAdvertScreen() throws Exception {
        BuySearchResultsActivity results = Robolectric.buildActivity(BuySearchResultsActivity.class, new Intent()
                .putExtra(BuySearchResultsActivity.EXTRA_KEY_JSON_KEY, "{\"brand\":1,\"model\":11}")).setup().visible().get();
        ListView list = results.findViewById(R.id.ListViewSearchResults);
        // Waits for more than one laid-out row, so position 0 holds a loaded advert.
        AppUnderTest.idleUntil(() -> list.getChildCount() > 1);
        AMSearchAdvertItem found = (AMSearchAdvertItem) list.getItemAtPosition(0);
        String id = found.getId();
        // A found advert's afternoon time keeps its hour, as a parcel carries it.
        found.setDate("05.07.2022 14:30");
        assertEquals("05.07.2022 14:30", found.getDate());
        list.performItemClick(list.getChildAt(0), 0, 0);
        MainActivity main = next(results);
        // The detail fragment becomes current after the screen starts, so the id is compared only
        // then.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof AdvertDetailFragment_);
        assertEquals(id, ((AdvertDetailFragment_) main.getCurrentFragment()).getAdvertId());
    }

    @Test
    public void theNextFoundAdvertsLoadWhenTheListIsScrolledToItsEndBackOnline() throws Exception {
        BuySearchResultsActivity results = Robolectric.buildActivity(BuySearchResultsActivity.class, new Intent()
                .putExtra(BuySearchResultsActivity.EXTRA_KEY_JSON_KEY, "{\"region\":77}")).setup().visible().get();
        ListView list = results.findViewById(R.id.ListViewSearchResults);
        // The first page holds 12 rows, and scrolling to index 11, the last, reaches the list's
        // end.
        AppUnderTest.idleUntil(() -> list.getCount() == 12);
        ConnectivityManager manager = (ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Scrolled to the end offline, then again once back online.
        shadowOf(manager).setActiveNetworkInfo(null);
        list.setSelection(11);
        Ui.idle(300);
        shadowOf(manager).setActiveNetworkInfo(network);
        // The second scroll is online, and the list grows from 12 to 14 rows.
        list.setSelection(11);
        AppUnderTest.idleUntil(() -> list.getCount() == 14);
        // Asserted because idleUntil also ends on timeout.
        assertEquals(14, list.getCount());
    }

    /**
     * Robolectric's ShadowTabHost neither selects the first tab when tabs are added nor counts them
     * in the TabWidget, as a device's TabHost does; these shadows shadow nothing, so the form's
     * TabHost and its tabs run their own code.
     */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    @Test
    @Config(shadows = {DeviceTabHost.class, DeviceTabSpec.class})
    public void sellingFormTakesTheCarFromTheServersListsAndTheServerKeepsTheAdvert() throws Exception {
        // The wizard controller is kept for pausing and resuming around pickers; the tab content
        // holds the fields.
        ActivityController<SellActivity2> wizard = Robolectric.buildActivity(SellActivity2.class).setup().visible();
        SellActivity2 sell = wizard.get();
        View form = sell.findViewById(R.id.realtabcontent);
        pickBrand(wizard, form, "LADA");
        choose(wizard, form, "Модель", R.id.list_models, "Vesta");
        choose(wizard, form, "Кузов", R.id.list_items, "хэтчбек, 5 дв.");
        choose(wizard, form, "Цвет", R.id.list_items, "красный");
        Ui.tap(form, "Год выпуска");
        // Accepts the year dialog as it opens.
        ok();
        choose(wizard, form, "Модификация", R.id.list, "1.6 робот (106 л.с.)");
        choose(wizard, form, "Состояние", R.id.list_items, "Хорошее");
        Activity drives = choose(wizard, form, "Привод", R.id.list_items, "Передний");
        // choose returns the picker, whose title names the field it served.
        assertEquals("Привод", ((android.support.v7.app.AppCompatActivity) drives).getSupportActionBar().getTitle());
        Ui.tap(form, "Пробег, км");
        // The mileage dialog is accepted as shown, and the form then shows 40000, the milage later
        // sent.
        ok();
        ((EditText) form.findViewById(R.id.EditTextAdditional)).setText("650000");
        Ui.idle(300);
        // The failure message lists the form's texts. "бензин" and "Робот" are chosen by no step
        // above.
        assertTrue(Ui.texts(form).toString(), Ui.texts(form).containsAll(Arrays.asList("LADA", "Vesta", "хэтчбек, 5 дв.",
                "красный", "1.6 робот (106 л.с.)", "бензин", "Передний", "Робот", "Хорошее", "40000")));

        form.findViewById(1000).performClick();
        Ui.idle(300);
        ViewGroup options = form.findViewById(R.id.button_container);
        // The container's last button is tapped, whatever their number.
        options.getChildAt(options.getChildCount() - 1).performClick();
        Ui.idle(300);
        form.findViewById(R.id.ButtonPhotoNext).performClick();
        Ui.idle(300);
        tapRow(form.findViewById(R.id.ListViewCityButton), "Город");
        // The city picker is handled like choose(): the form pauses while it is open and resumes
        // after the tap.
        wizard.pause();
        tapRow(next(sell).findViewById(R.id.list_cities), "Москва");
        wizard.resume();
        ((EditText) form.findViewById(R.id.EditTextContactPhone)).setText("79161234567");
        ((EditText) form.findViewById(R.id.EditTextContactName)).setText("Иван");
        form.findViewById(R.id.ButtonContactNext).performClick();
        Ui.idle(300);
        ((EditText) form.findViewById(R.id.edit_login)).setText("ivan@mail.example");
        ((EditText) form.findViewById(R.id.edit_password)).setText("parol123");
        // The server's count before submitting is the index of the next advert it keeps.
        int kept = AppUnderTest.server().legacyAdverts().size();
        form.findViewById(R.id.button_login).performClick();
        // Logging in submits the advert, so the wait is for the server's list to grow.
        AppUnderTest.idleUntil(() -> AppUnderTest.server().legacyAdverts().size() > kept);
        JsonObject advert = AppUnderTest.server().legacyAdverts().get(kept);
        // Ten fields are joined in order with spaces: price 650000 from the typed field, milage
        // 40000 from the dialog, phone from the contact field.
        assertEquals("1001 1 11 21 5 3 40000 650000 77 79161234567", Stream.of("user", "brand", "model", "bodytype", "doorsnum",
                "carstate", "milage", "price", "region", "phone[phone-number][]")
                .map(key -> advert.get(key).getAsString()).collect(Collectors.joining(" ")));
    }

    @Test
    public void locationListsThePopularCitiesFindsOthersByNameAndKeepsTheChoice() throws Exception {
        SelectLocationActivity cities = Robolectric.buildActivity(SelectLocationActivity.class,
                new Intent().putExtra("type_section", 0)).setup().visible().get();
        ListView list = cities.findViewById(R.id.list_cities);
        // At first only popular cities are listed: Moscow appears and Samara doesn't.
        AppUnderTest.idleUntil(() -> Ui.withText(list, "Москва") != null);
        assertTrue(Ui.texts(list).toString(), Ui.withText(list, "Самара") == null);
        ((EditText) cities.findViewById(R.id.edit_city_name)).setText("сам");
        Ui.idle(1200);
        tapRow(list, "Самара");
        // Choosing a city closes the screen.
        assertTrue(cities.isFinishing());
        assertEquals("Самара", AMUser.getInstance(cities).getLocation().getName());
        // A newly loaded advert being added gets the same choice, checked by location id.
        AMAddingAdvert advert = (AMAddingAdvert) new AMAddingAdvert().load(cities);
        assertEquals(63, advert.getLocation().getId());
    }
}
