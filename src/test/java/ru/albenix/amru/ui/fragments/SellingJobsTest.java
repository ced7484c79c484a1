/*
 * Runs the selling flows of MainActivity against a ReplacementServer started anew for each test,
 * so adverts one test publishes or deletes do not carry into the next. choose and pick wait for a
 * form's lists to load, then answer the dialog or picker activity that a field's tap opened.
 * gallery installs a MediaStore provider backed by generated PNG files for the photo step.
 * payInPage plays the payment page against the server and hands its result back to main. search
 * posts a JSON-RPC query straight to the server, so publishing is checked where a search would
 * find the advert. main is set by signedIn or by the test itself, and screen() and the view
 * helpers read through it.
 */
package ru.albenix.amru.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.PaymentWebActivity_;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.fragments.advertdetail.UserAdvertDetailFragment_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Selling a car from the start, against a replacement server of its own (the adverts users add
 * stay in its state): adding an advert in four steps with photos, the draft, my adverts, editing,
 * paid services and packages paid in the payment page, pay to publish and the price certificate.
 * Ivan Petrov (ivan@mail.example) has no adverts; Olga Smirnova (olga@mail.example) has a paused
 * LADA Vesta (6901) and a LADA Granta (6902) waiting for payment, and has reached the adverts limit.
 */
@RunWith(RobolectricTestRunner.class)
public class SellingJobsTest {
    /** Olga's adverts in the search, by their prices. */
    private static final String VESTA = "{\"brandId\":\"1\",\"modelId\":\"11\",\"price\":{\"min\":745000,\"max\":745000}}";
    /**
     * Exact-price query for the advert waiting for payment, built like VESTA. The tests expect no
     * hit before it is paid and one after.
     */
    private static final String GRANTA = "{\"brandId\":\"1\",\"modelId\":\"12\",\"price\":{\"min\":540000,\"max\":540000}}";
    /**
     * Started in startServer and stopped in stopServer, once for each test.
     */
    private ReplacementServer server;
    /**
     * The address returned by start(). The app is launched against it, and search posts to it.
     */
    private String url;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        // A fresh event bus: screens earlier test classes left started would take this test's form changes.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = new ReplacementServer();
        url = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View screen() {
        // The current fragment is looked up on every call, because each step of the flows replaces
        // it.
        return main.getCurrentFragment().getView();
    }

    private void signedIn(String email, String password) throws Exception {
        main = Ui.launch(url);
        // The back press dismisses the screen that opens over the results at launch, before
        // sign-in begins.
        main.onBackPressed();
        Ui.idle(500);
        Ui.signIn(main, email, password);
    }

    private void openAddAdvert() throws InterruptedException {
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(2);
        // Waits for either the form's first field or a dialog, because with a kept draft the app
        // asks before showing the form, as openDraft expects.
        AppUnderTest.idleUntil(() -> Ui.withText(screen(), "Марка") != null || ShadowDialog.getLatestDialog() != null);
    }

    /**
     * Sets the text of the value view inside the given form field, then idles briefly so the form
     * can react to the change.
     */
    private void type(int field, String text) throws InterruptedException {
        ((EditText) screen().findViewById(field).findViewById(R.id.valueView)).setText(text);
        Ui.idle(200);
    }

    /** Waits while the screen shows its progress (the form's lists are loading). */
    private void loaded() throws InterruptedException {
        // Loading is over when the progress view is absent or not visible.
        AppUnderTest.idleUntil(() -> screen().findViewById(R.id.tlpv_progress) == null
                || screen().findViewById(R.id.tlpv_progress).getVisibility() != View.VISIBLE);
    }

    /** Taps the field until its dialog shows (its values may still be loading), then chooses the row with this text. */
    private void choose(String field, String text) throws InterruptedException {
        loaded();
        // The dialog shown before is remembered so a new one can be told apart. The field is
        // tapped up to 40 times until the latest dialog changes, which covers taps made while the
        // field's values are still arriving.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == before; i++) Ui.tap(screen(), field);
        // Calls the static overload, which acts on that newest dialog.
        choose(text);
    }

    /** Taps the field until its picker starts (its values may still be loading), then picks the row with this text. */
    private void pick(String field, String text) throws InterruptedException {
        loaded();
        // Activities started earlier (pickers already run, the sign-in) are dropped from the queue first.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            Ui.idle(0);
        }
        // peek leaves the start in the queue, where Ui.pick uses it.
        for (int i = 0; i < 40 && shadowOf(main).peekNextStartedActivityForResult() == null; i++) Ui.tap(screen(), field);
        Ui.pick(main, text);
    }

    /** Chooses the row with this text in the dialog the app has just shown. */
    private static void choose(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPickerView picker = dialog.findViewById(R.id.pickerView);
        // A picker dialog is set by the index of the text among its displayed values and confirmed
        // with the positive button. A list dialog is answered by clicking the row that shows the
        // text.
        if (picker != null) {
            picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(text));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            row(((AlertDialog) dialog).getListView(), text).performClick();
        }
        Ui.idle(500);
    }

    /** The row of the list that shows this text, as its adapter binds it. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position is bound afresh through the adapter, so rows that are not laid out on
            // screen can be matched too.
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.withText(row, text) != null) return row;
        }
        // The failure message lists every text in the list, which shows what was offered instead.
        throw new AssertionError("No " + text + " in " + Ui.texts(list));
    }

    /** My adverts' row of this car. */
    private View advert(String car) {
        // The row is looked up again on every call, so a read after an action sees the list as it
        // is now.
        return row((ListView) screen().findViewById(R.id.listView), car);
    }

    /** Taps the item with this title in the popup menu the app has just shown. */
    private static void menu(String title) throws InterruptedException {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a group holding it; in the second case
        // find searches the tree for the first ListView.
        ListView items = content instanceof ListView ? (ListView) content : find((ViewGroup) content, ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // contentEquals compares the wanted title with the item's CharSequence title directly.
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                // performItemClick goes through the list's item click listener, which is how the
                // popup menu chooses an item.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                Ui.idle(1500);
                return;
            }
        }
        throw new AssertionError("No " + title);
    }

    /**
     * Depth-first search: each child is tested, then its subtree is searched before the next
     * sibling. Returns null if no view matches.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Puts photos of this size into the phone's gallery (MediaStore), in one album. */
    private static void gallery(int count, int width, int height) throws Exception {
        // The gallery cursor's columns: the image id, the album id and name, the file path and the
        // orientation.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // File names carry the width and the index, so calls with different sizes write
            // separate files, while a repeat call with the same size overwrites them.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car" + width + "-" + i + ".png");
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // A single white pixel at (i, i) makes each image's content differ from the others.
            image.setRGB(i, i, 0xFFFFFF);
            ImageIO.write(image, "png", file);
            // Ids start at 1. Every photo sits in the same album with orientation 0.
            rows.add(new Object[]{i + 1, "camera", "Камера", file.getAbsolutePath(), 0});
        }
        // Registered under the MediaStore authority, this provider answers every query with all
        // the rows, whatever the uri, projection or selection; its write methods change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                for (Object[] row : rows) cursor.addRow(row);
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The storage and camera permissions are granted so that the photo step can read the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Picks the first photos of the gallery in the picker the photo step opens. */
    private void pickPhotos(int count) throws InterruptedException {
        Ui.tap(screen(), "Добавить фото");
        Ui.idle(1000);
        View sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The last DialogFragment in the manager's list is taken as the picker sheet. Its
            // views live in the dialog window, not in the activity.
            if (fragment instanceof DialogFragment) sheet = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
        }
        RecyclerView grid = sheet.findViewById(R.id.gallery);
        // Clicks start at child index 1, so the grid's first child is skipped. For count 2, the
        // children at indexes 1 and 2 are selected.
        for (int i = 1; i <= count; i++) grid.getChildAt(i).performClick();
        sheet.findViewById(R.id.b_add_photos).performClick();
        Ui.idle(3000);
    }

    /** Step 1 for a LADA Granta 2018, automatic, as far as the mileage, which is left to the caller. */
    private void fillCar() throws InterruptedException {
        // The brand is chosen in place by tapping its text. The model and modification open picker
        // activities, and the other fields open dialogs.
        Ui.tap(screen(), "Марка");
        Ui.tap(screen(), "LADA");
        pick("Модель", "Granta");
        choose("Год", "2018");
        choose("Кузов", "седан");
        choose("Двери", "4");
        pick("Модификация", "   1.6 AT (98 л.с.)");
        choose("Состояние", "хорошее");
        choose("Цвет", "серебристый");
        choose("Владельцы по ПТС", "2");
    }

    /** Opens the payment page the app has started, pays the order there if paid, and hands the page's result back. */
    private Activity payInPage(boolean paid) throws Exception {
        // The payment page was started for a result. Its intent is taken from main's queue, and
        // the activity is built from that intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity web = Robolectric.buildActivity(PaymentWebActivity_.class, started.intent).setup().visible().get();
        WebView page = web.findViewById(R.id.webContent);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // The order id is taken from the last path segment of the loaded address, so an address
        // ending in /order42 pays order42. Paying on the server first decides what the page
        // answers below.
        if (paid) server.pay(loaded.substring(loaded.lastIndexOf('/') + 1));
        HttpURLConnection http = (HttpURLConnection) new URL(loaded).openConnection();
        // Redirects are not followed, so a 302 stays visible and its target can be handed to the
        // WebView client, as a browser would hand it on.
        http.setInstanceFollowRedirects(false);
        // A redirect marks the paid case. Otherwise the page body must still say that the order is
        // awaiting payment.
        if (http.getResponseCode() == 302) {
            // The page sends the browser on; the WebView offers that address to the app first.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, http.getHeaderField("Location"));
        } else {
            try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                assertTrue(body.next().contains("Ожидает оплаты"));
            }
        }
        Ui.idle(2500);
        // Only when the page has finished itself are its result code and intent delivered to main,
        // as the system would deliver them after finish. An unpaid page stays open, and the caller
        // checks that.
        if (web.isFinishing()) {
            shadowOf(main).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
            Ui.idle(1500);
        }
        return web;
    }

    /** The adverts the replacement server's search finds for this query. */
    private JsonArray search(String query) throws Exception {
        // Posts a JSON-RPC 2.0 call to the server's root address. The query is spliced in as raw
        // JSON, so callers must pass the text of a JSON object.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"advert.getAdvertListByQuery\",\"params\":{\"query\":"
                    + query + "}}").getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole body a single token. The adverts array inside result is
        // returned.
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(body.next()).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("adverts");
        }
    }

    private static List<String> texts(View view) {
        return Ui.texts(view);
    }

    @Test
    public void anAdvertAddedInFourStepsWithPhotosIsPublishedFoundAndOffersServicesAndACertificate() throws Exception {
        signedIn("ivan@mail.example", "parol123");
        openAddAdvert();
        fillCar();
        // The owners' last choice, four or more, is sent as the app's list names it.
        choose("Владельцы по ПТС", "4 и более");
        // The mileage is typed last, because fillCar leaves it to the caller.
        type(R.id.mileageView, "48000");
        Ui.tap(screen(), "Продолжить");
        assertTrue(main.getCurrentFragment() instanceof SecondStepAdvertCreationFragment_);
        // Three 640x480 photos are placed in the gallery and two are picked. The published advert
        // must carry exactly those two.
        gallery(3, 640, 480);
        pickPhotos(2);
        Ui.tap(screen(), "Продолжить");
        // Two equipment options are ticked before going on to the contacts step.
        Ui.tap(screen(), "Кондиционер");
        Ui.tap(screen(), "ABS");
        Ui.tap(screen(), "Продолжить");
        // The contacts step is filled in from the signed-in account.
        assertTrue(texts(screen()).containsAll(Arrays.asList("Иван Петров", "+7 (900) 123-45-67", "ivan@mail.example")));
        // A new contact e-mail, free on the server, becomes the account's e-mail.
        type(R.id.emailContactView, "ivan.petrov@mail.example");
        type(R.id.priceView, "650000");
        // The description is the seller's own text, which the account's adverts list carries back.
        ((EditText) screen().findViewById(R.id.descriptionView)).setText("Один владелец, сканер: no errors");
        Ui.tap(screen(), "Регион");
        // Ui.pick is given a search text here as well as the row to choose.
        Ui.pick(main, "сам", "Самара");
        Ui.idle(1000);
        assertTrue(texts(screen()).contains("600 000 ₽"));
        Ui.tap(screen(), "Опубликовать");
        Ui.idle(3000);
        assertEquals("Объявление добавлено", ShadowToast.getTextOfLatestToast());
        // The server keeps this account under its phone number, so the account is read by that key
        // to see the e-mail change.
        assertEquals("ivan.petrov@mail.example", server.user("79001234567").get("email").getAsString());

        // The query narrows by brand, model, region code and minimum price, so the single hit is
        // this advert. Its transmission and photo count check what the first two steps sent.
        JsonArray found = search("{\"brandId\":\"1\",\"modelId\":\"12\",\"kladdr\":[\"63\"],\"price\":{\"min\":650000}}");
        assertEquals(1, found.size());
        JsonObject advert = found.get(0).getAsJsonObject();
        assertEquals("650000", advert.getAsJsonObject("prices").get("RUR").getAsString());
        assertEquals("автомат", advert.get("transmission").getAsString());
        assertEquals(2, advert.getAsJsonArray("photos").size());
        assertEquals("Иван Петров", advert.getAsJsonObject("contacts").get("seller").getAsString());

        // The packages offered on top, then the services, the certificate and the success screen.
        assertTrue(main.getCurrentFragment() instanceof VasPackagesAfterAdvertCreationFragment_);
        Ui.tap(screen(), "Буст");
        // A package is chosen and paid by wallet, which opens the payment page. payInPage(true)
        // pays and returns the page's result to main.
        Ui.tap(screen(), "Подключить 399 ₽");
        Ui.tap(screen(), "QIWI Кошелёк");
        Ui.idle(1500);
        payInPage(true);
        assertTrue(main.getCurrentFragment() instanceof CarPriceCertificateFragment);
        assertTrue(texts(screen()).toString(), texts(screen()).contains("Заказать оценку"));
        Ui.tap(screen(), "Заказать оценку");
        Ui.idle(1000);
        // Ordering the valuation answers with a dialog. Confirming it leads to the success screen.
        AlertDialog called = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(called.getWindow().getDecorView()).contains("Заявка принята"));
        called.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
        assertTrue(texts(screen()).contains("LADA Granta: 1-е место в поиске"));
        // Going back from the success screen lands on my adverts, where the new advert shows its
        // price and the package bought.
        main.onBackPressed();
        Ui.idle(1500);
        assertTrue(texts(advert("LADA Granta")).containsAll(Arrays.asList("650 000 ₽", "Буст")));
    }

    @Test
    public void aStepWithARequiredFieldEmptyDoesNotGoOnAndTooSmallPhotosAreRefused() throws Exception {
        // All matching adverts are counted before the test. The last assertion compares with this
        // count, so nothing may have been published.
        int grantas = search("{\"brandId\":\"1\",\"modelId\":\"12\"}").size();
        signedIn("ivan@mail.example", "parol123");
        openAddAdvert();
        fillCar();
        Ui.tap(screen(), "Продолжить");
        assertTrue(main.getCurrentFragment() instanceof FirstStepAdvertCreationFragment_);
        // Without mileage, the first step stays on screen with its continue button disabled.
        assertFalse(screen().findViewById(R.id.btnContinue).isEnabled());
        type(R.id.mileageView, "48000");
        Ui.tap(screen(), "Продолжить");

        // A single 300x200 photo is placed in the gallery, and the app must refuse it with a
        // dialog.
        gallery(1, 300, 200);
        pickPhotos(1);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).toString(), refused.isShowing());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.tap(screen(), "Продолжить");
        Ui.tap(screen(), "Продолжить");
        Ui.tap(screen(), "Опубликовать");
        // Publishing with the price, region and other last-step fields empty must not leave the
        // last step.
        assertTrue(main.getCurrentFragment() instanceof LastStepAdvertCreationFragment_);
        type(R.id.priceView, "650000");
        Ui.tap(screen(), "Опубликовать");
        assertTrue(main.getCurrentFragment() instanceof LastStepAdvertCreationFragment_);
        Ui.tap(screen(), "Регион");
        Ui.pick(main, "Москва");
        // An e-mail that another account already uses is refused, and the error shows on the form.
        type(R.id.emailContactView, "olga@mail.example");
        Ui.tap(screen(), "Опубликовать");
        Ui.idle(1000);
        assertTrue(main.getCurrentFragment() instanceof LastStepAdvertCreationFragment_);
        assertTrue(texts(screen()).contains("Эта почта уже занята"));
        assertEquals(grantas, search("{\"brandId\":\"1\",\"modelId\":\"12\"}").size());
    }

    /** Opens "add advert" over a kept draft and answers the app's offer to go on with it. */
    private void openDraft(int button) throws InterruptedException {
        openAddAdvert();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Waits for the form's first field again, now that the offer has been answered.
        AppUnderTest.idleUntil(() -> Ui.withText(screen(), "Марка") != null);
    }

    @Test
    public void aGuestsDraftIsOfferedBackOrDiscardedAndTheGuestSignsInByPhoneToPublish() throws Exception {
        main = Ui.launch(url);
        main.onBackPressed();
        Ui.idle(500);
        openAddAdvert();
        Ui.tap(screen(), "Марка");
        Ui.tap(screen(), "LADA");
        pick("Модель", "Vesta");
        // Leaving the form after a model was chosen keeps a draft, which the next opening offers
        // back.
        main.onBackPressed();
        openDraft(AlertDialog.BUTTON_NEGATIVE);
        // Once the draft is declined, the form starts empty, without the model chosen before.
        assertFalse(texts(screen()).contains("Vesta"));

        fillCar();
        main.onBackPressed();
        // This time the draft is accepted, and it must restore the step-one choices made in
        // fillCar.
        openDraft(AlertDialog.BUTTON_POSITIVE);
        assertTrue(texts(screen()).containsAll(Arrays.asList("Granta", "2018", "1.6 AT (98 л.с.)", "серебристый")));
        type(R.id.mileageView, "61000");
        Ui.tap(screen(), "Продолжить");
        Ui.tap(screen(), "Продолжить");
        Ui.tap(screen(), "Продолжить");
        type(R.id.priceView, "590000");
        Ui.tap(screen(), "Регион");
        Ui.pick(main, "Казань");
        ((EditText) screen().findViewById(R.id.phoneContactView).findViewById(R.id.valueView)).append("9001234567");
        // For a guest, publishing starts the sign-in activity for a result instead of posting the
        // advert.
        Ui.tap(screen(), "Опубликовать");

        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        // The registration activity is built from the started intent. Its result is handed back to
        // main after sign-in.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, signIn.intent).setup().visible().get();
        Ui.idle(500);
        // The SMS permissions are granted before the phone step goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        Ui.tap(registration.getCurrentFragment().getView(), "Далее");
        Ui.idle(700);
        Ui.tap(registration.getCurrentFragment().getView(), "Войти");
        Ui.idle(1000);
        // Delivering the registration's result to main is what lets main publish the waiting
        // advert.
        shadowOf(main).receiveResult(signIn.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        Ui.idle(3000);
        assertEquals("Объявление добавлено", ShadowToast.getTextOfLatestToast());
        JsonArray found = search("{\"brandId\":\"1\",\"modelId\":\"12\",\"price\":{\"min\":590000,\"max\":590000}}");
        // The phone typed on the last step must come back as the advert's first contact phone,
        // with the country code added.
        assertEquals("+79001234567", found.get(0).getAsJsonObject().getAsJsonObject("contacts").getAsJsonArray("phones")
                .get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void myAdvertsArePublishedPausedRefreshedAndDeletedWithAReason() throws Exception {
        signedIn("olga@mail.example", "olga2024");
        Ui.tap(screen(), "Мои объявления");
        Ui.idle(1500);
        // Olga has reached the adverts limit: adding one is refused, and her adverts stay open.
        Ui.tap(screen(), "Подать объявление");
        Ui.idle(1500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Можно разместить не больше 2"));
        assertTrue(main.getCurrentFragment() instanceof UserAdvertsFragment_);
        assertTrue(texts(advert("LADA Vesta")).contains("Приостановлено"));
        advert("LADA Vesta").findViewById(R.id.actionView).performClick();
        // The action button opens a popup menu, and menu() chooses the publish item. The server
        // search must then find the advert.
        menu("Опубликовать");
        assertEquals(1, search(VESTA).size());
        // The row's update date is read as text before and after the refresh, and the refresh must
        // change it.
        String published = ((android.widget.TextView) advert("LADA Vesta").findViewById(R.id.updateView)).getText().toString();
        Ui.tap(screen(), "Обновить даты объявлений");
        Ui.idle(1500);
        assertFalse(published.equals(((android.widget.TextView) advert("LADA Vesta").findViewById(R.id.updateView)).getText().toString()));

        advert("LADA Vesta").performClick();
        Ui.idle(2000);
        assertTrue(main.getCurrentFragment() instanceof UserAdvertDetailFragment_);
        // Unpublishing from the details page returns to my adverts and removes the advert from
        // search.
        Ui.tap(screen(), "Снять с публикации");
        Ui.idle(2000);
        assertTrue(main.getCurrentFragment() instanceof UserAdvertsFragment_);
        assertEquals(0, search(VESTA).size());

        // The toast is checked last, after the list and search checks above.
        assertEquals("Снято с публикации", ShadowToast.getTextOfLatestToast());

        advert("LADA Vesta").findViewById(R.id.actionView).performClick();
        menu("Удалить");
        // Deleting asks for a reason in a dialog, and choose(text) answers it. Afterwards only the
        // other advert is listed.
        choose("Передумал продавать");
        Ui.idle(1500);
        assertTrue(texts(screen().findViewById(R.id.listView)).contains("LADA Granta"));
        assertFalse(texts(screen().findViewById(R.id.listView)).contains("LADA Vesta"));

    }

    @Test
    public void payToPublishPublishesOnlyOnceThePaymentPageHasTheOrderPaid() throws Exception {
        signedIn("olga@mail.example", "olga2024");
        Ui.tap(screen(), "Мои объявления");
        Ui.idle(1500);
        // The button appears twice: on the list row it opens the pay-to-publish screen, and on
        // that screen it opens the payment methods.
        Ui.tap(screen(), "Опубликовать за 150 ₽");
        assertTrue(main.getCurrentFragment() instanceof PayToPublishAdvertFragment_);
        Ui.tap(screen(), "Опубликовать за 150 ₽");
        Ui.idle(1500);
        Ui.tap(screen(), "Банковская карта");
        Ui.idle(1500);
        // When unpaid, the page stays open and the advert is not in search.
        Activity unpaid = payInPage(false);
        assertFalse(unpaid.isFinishing());
        assertEquals(0, search(GRANTA).size());

        // The unpaid page is finished by hand. The second attempt, paid this time, publishes the
        // advert and returns to my adverts.
        unpaid.finish();
        Ui.tap(screen(), "Банковская карта");
        Ui.idle(1500);
        payInPage(true);
        assertTrue(main.getCurrentFragment() instanceof UserAdvertsFragment_);
        assertTrue(texts(advert("LADA Granta")).contains("Продать быстрее"));
        assertEquals(1, search(GRANTA).size());
    }

    @Test
    public void aServiceBoughtFromMyAdvertsComesIntoForceWithItsAutoRenewalToggled() throws Exception {
        signedIn("olga@mail.example", "olga2024");
        Ui.tap(screen(), "Мои объявления");
        Ui.idle(1500);
        advert("LADA Vesta").findViewById(R.id.actionView).performClick();
        // The advert is published first. Its sell-faster button opens the packages screen, which
        // is checked and then left.
        menu("Опубликовать");
        advert("LADA Vesta").findViewById(R.id.sellFasterView).performClick();
        Ui.idle(1500);
        assertTrue(main.getCurrentFragment() instanceof VasPackagesFromAccFragment_);
        main.onBackPressed();
        Ui.idle(1000);
        Ui.tap(screen(), "VIP");
        Ui.tap(screen(), "Подключить 299 ₽");
        Ui.idle(1500);
        ((CheckBox) screen().findViewById(R.id.paymentRecurringCheckbox)).setChecked(true);
        // The recurring box is ticked before paying, so the service that is bought shows
        // auto-renewal as on, with a button to switch it off.
        Ui.tap(screen(), "Банковская карта");
        Ui.idle(1500);
        payInPage(true);

        assertTrue(texts(advert("LADA Vesta")).containsAll(Arrays.asList("VIP", "Выключить автопродление")));
        // Tapping the switch-off text must change the row so that it offers switching auto-renewal
        // back on.
        Ui.withText(advert("LADA Vesta"), "Выключить автопродление").performClick();
        Ui.idle(1500);
        assertTrue(texts(advert("LADA Vesta")).contains("Включить автопродление"));
    }

    @Test
    public void anAdvertEditedFromMyAdvertsIsSavedWithItsNewPriceAndPhoto() throws Exception {
        signedIn("olga@mail.example", "olga2024");
        Ui.tap(screen(), "Мои объявления");
        Ui.idle(1500);
        advert("LADA Vesta").findViewById(R.id.actionView).performClick();
        menu("Изменить");
        Ui.idle(1500);
        // The edit form opens filled in with the advert's saved values.
        assertTrue(texts(screen()).containsAll(Arrays.asList("Vesta", "2019", "1.6 MT (106 л.с.)", "52000")));
        Ui.tap(screen(), "Продолжить");
        // One photo is added on the second step, and the price is changed on the last step before
        // saving.
        gallery(1, 640, 480);
        pickPhotos(1);
        Ui.tap(screen(), "Продолжить");
        Ui.tap(screen(), "Продолжить");
        type(R.id.priceView, "700000");
        Ui.tap(screen(), "Сохранить");
        Ui.idle(2000);
        assertEquals("Объявление сохранено", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(advert("LADA Vesta")).contains("700 000 ₽"));
    }

    @Test
    public void theEditLinkOpensTheOwnersAdvertAndRefusesAnyoneElse() throws Exception {
        // The same edit link is opened first by a user who does not own the advert and then by its
        // owner.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.cam-ru/user/edit/6901"));
        signedIn("ivan@mail.example", "parol123");
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().visible().get();
        Ui.idle(2000);
        assertEquals("Нет доступа к этому объявлению", ShadowToast.getTextOfLatestToast());
        // A refused link shows a toast and finishes the activity the link opened.
        assertTrue(linked.isFinishing());

        // The app's preferences file is cleared, so the second sign-in starts from empty
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefApp.xml", 0).edit().clear().commit();
        signedIn("olga@mail.example", "olga2024");
        main = Robolectric.buildActivity(MainActivity.class, link).setup().visible().get();
        Ui.idle(2000);
        // For the owner, the link opens the first editing step filled in with the advert.
        assertTrue(main.getCurrentFragment() instanceof FirstStepAdvertEditingFragment_);
        assertTrue(texts(screen()).containsAll(Arrays.asList("LADA", "Vesta", "2019")));
    }
}
