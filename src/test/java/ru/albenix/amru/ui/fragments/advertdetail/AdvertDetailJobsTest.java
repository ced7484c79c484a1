/*
 * Robolectric tests that open an advert's details inside MainActivity and check what the screen
 * shows and what its actions do, such as starting other activities, storing state in the Registry
 * and sending records to the test server. Details are reached in one of two ways: firstCard clicks
 * a result in the list and returns the pager, or linked builds MainActivity with an ACTION_VIEW
 * intent for an advert link. page then picks the pager's visible AdvertDetailFragment, and started
 * turns the next intent an activity recorded into a running activity. AdvertWidgetsTest reuses
 * firstCard, page and linked, so their contracts are shared between both test classes.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.activities.GalleryActivity_;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.MapActivity_;
import ru.albenix.amru.ui.activities.SizesActivity;
import ru.albenix.amru.ui.activities.Widget3dActivity;
import ru.albenix.amru.ui.fragments.ComplaintFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An advert's details, opened from a result card or a link, and what a user does there, against
 * the replacement server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertDetailJobsTest {
    /** A link of the form the app opens an advert from (its pattern: https://…am.ru/advert/<id>). */
    private static final String LINK = "https://example/cam-ru/advert/";

    /** Opens the first result card and returns the pager that shows it. */
    static AdvertDetailPagerFragment firstCard(MainActivity main) throws InterruptedException {
        // Back is pressed first and the list is then looked up on whatever fragment is current.
        // The click goes to child 1 of the list, not child 0, and the pauses give the transition
        // time to settle before the current fragment is cast.
        main.onBackPressed();
        Ui.idle(500);
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.listView);
        list.getChildAt(1).performClick();
        Ui.idle(1500);
        // If the click opened anything other than the pager, this cast throws a ClassCastException
        // and the calling test fails there.
        return (AdvertDetailPagerFragment) main.getCurrentFragment();
    }

    /**
     * Returns the visible page. It takes the advert ID of the child fragment at the pager's
     * current index and returns the first child fragment with an equal ID. For example, at item 1
     * it takes the ID of the fragment at index 1, "5035", and returns the fragment holding "5035".
     * Every child fragment is cast to AdvertDetailFragment, so a child of another type would fail
     * with ClassCastException.
     */
    static AdvertDetailFragment page(AdvertDetailPagerFragment pager) {
        ViewPager pages = pager.getView().findViewById(R.id.vp_adverts);
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (((AdvertDetailFragment) page).getAdvertId().equals(((AdvertDetailFragment) pager.getChildFragmentManager()
                    .getFragments().get(pages.getCurrentItem())).getAdvertId())) return (AdvertDetailFragment) page;
        }
        // Reached only when no child fragment has the current page's ID; the test fails with an
        // empty AssertionError.
        throw new AssertionError();
    }

    /** Opens the advert from a link, as MainActivity does when started with one. */
    static AdvertDetailFragment_ linked(String advertId) throws Exception {
        // The app is restarted against the server URL before every link is opened, so each call
        // builds a fresh MainActivity. The advert ID is appended to LINK; for example, "5003"
        // gives LINK followed by "5003".
        AppUnderTest.start(AppUnderTest.serverUrl());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + advertId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().visible().get();
        Ui.idle(1500);
        // The cast is to the generated AdvertDetailFragment_ subclass, which is the type the tests
        // that use linked rely on.
        return (AdvertDetailFragment_) main.getCurrentFragment();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Each call consumes one intent recorded by Robolectric. When an action starts several
        // activities, calls must follow the order they were started. The assertion fails early if
        // the intent names a different activity class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void aCardOpensItsDetailsWhichSwipeToTheNextResultAndShareAndCompare() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailPagerFragment pager = firstCard(main);
        View details = page(pager).getView();
        for (String shown : new String[]{"LADA Vesta", "890 000 ₽", "Иван", "• Растаможен: да • Владельцев по ПТС: 1",
                "Один владелец, обслуживание у дилера, зимняя резина в подарок."}) {
            assertTrue(shown, Ui.texts(details).contains(shown));
        }

        Toolbar toolbar = page(pager).getView().findViewById(R.id.toolbar);
        // Running the menu action directly adds the shown advert, 5001, to the comparison registry
        // without opening the menu.
        toolbar.getMenu().performIdentifierAction(R.id.comparisonMenuItem, 0);
        assertTrue(Registry.registry().getAdvertComparator().has("5001"));
        toolbar.getMenu().performIdentifierAction(R.id.shareMenuItem, 0);
        // The share action starts a chooser, so the actual share intent is nested inside it as
        // EXTRA_INTENT, and its text must end with the advert's server link.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppUnderTest.serverUrl() + "advert/5001"));

        ((ViewPager) pager.getView().findViewById(R.id.vp_adverts)).setCurrentItem(1);
        // Switching to item 1 shows the second result, so the pager must hold the following
        // results too, not only the card that was clicked.
        Ui.idle(1000);
        assertEquals("5035", page(pager).getAdvertId());
        assertTrue(Ui.texts(page(pager).getView()).contains("УАЗ Patriot"));
    }

    @Test
    public void aLinkOpensTheAdvertAndAnUnknownOneSaysSo() throws Exception {
        AdvertDetailFragment_ detail = linked("5003");
        assertTrue(Ui.texts(detail.getView()).contains("1 950 000 ₽"));

        // An advert the server does not know produces no detail screen. The generic error string
        // is shown as a toast instead.
        linked("4040");
        assertEquals(Registry.registry().getStringProvider().getString(R.string.error_something_wrong),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoOpensFullScreen() throws Exception {
        AdvertDetailFragment detail = page(firstCard(Ui.launch()));
        ViewPager photos = detail.getView().findViewById(R.id.viewPager);
        // Clicking the first photo page is expected to start GalleryActivity_, which shows the
        // first of two photos.
        photos.getChildAt(0).performClick();
        GalleryActivity_ gallery = started(detail.getActivity(), GalleryActivity_.class);
        assertTrue(Ui.texts(gallery.getWindow().getDecorView()).contains("1 из 2"));
    }

    @Test
    public void theAddressOpensTheSellersPlaceOnTheMap() throws Exception {
        AdvertDetailFragment detail = page(firstCard(Ui.launch()));
        detail.getView().findViewById(R.id.locationLayout).performClick();
        MapActivity_ map = started(detail.getActivity(), MapActivity_.class);
        // getMapAsync reports the map through a callback, so a one-element array carries it out of
        // the lambda. The wait then lasts until the seller's marker has been placed.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> shown[0] = ready);
        AppUnderTest.idleUntil(() -> !shown[0].getMarkers().isEmpty());
        // Moscow in the server's regions, moved a little by the street.
        assertEquals(55.76, shown[0].getMarkers().get(0).getPosition().latitude, 0.06);
        // Both coordinates are compared with a tolerance of 0.06 degrees, which leaves room for
        // the offset the street adds.
        assertEquals(37.62, shown[0].getMarkers().get(0).getPosition().longitude, 0.06);
    }

    @Test
    public void the3dViewAndTheSizesOpenTheirPages() throws Exception {
        // Advert 5003 is opened by link because that advert offers the 360° view and the sizes.
        AdvertDetailFragment_ detail = linked("5003");
        Ui.tap(detail.getView(), "Обзор 360°");
        Widget3dActivity view3d = started(detail.getActivity(), Widget3dActivity.class);
        WebView page = first(view3d.getWindow().getDecorView(), WebView.class);
        // The 3D page's WebView is found by a depth-first search of the window, and it must have
        // loaded the server's exterior page for the advert.
        assertEquals(AppUnderTest.serverUrl() + "advert/5003/3d/exterior", shadowOf(page).getLastLoadedUrl());

        Ui.tap(detail.getView(), "Размеры");
        SizesActivity sizes = started(detail.getActivity(), SizesActivity.class);
        assertTrue(Ui.texts(sizes.getWindow().getDecorView()).contains("Сбоку"));
    }

    /** The first view of this type below root, depth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // Pre-order search: the root itself is returned if it matches, then each child subtree is
        // searched in index order. The result is null when nothing below the root is of the type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void callingTheSellerDialsAndKeepsTheCall() throws Exception {
        MainActivity main = Ui.launch();
        // The call permission is granted before the tap, and the test then expects a direct
        // ACTION_CALL rather than a dial screen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AdvertDetailPagerFragment pager = firstCard(main);
        Ui.tap(main.getCurrentFragment().getView(), "Позвонить");
        Dialog phones = ShadowDialog.getLatestDialog();
        Ui.tap(phones.getWindow().getDecorView(), "+7 900 123-45-67");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+7 900 123-45-67", call.getDataString());
        // The newest call-history entry must name the advert, and the server's statistics must
        // have recorded a "phone=5001" event.
        assertEquals("5001", Registry.registry().getRepositoryFactory().getCallHistoryRepository()
                .getHistory().get(0).getAdvertId());
        assertTrue(AppUnderTest.server().statistics().contains("phone=5001"));

        // The third result's number has an extension, shown after it.
        ((ViewPager) pager.getView().findViewById(R.id.vp_adverts)).setCurrentItem(2);
        Ui.idle(1000);
        Ui.tap(page(pager).getView(), "Позвонить");
        // The extension is expected after the number, joined with "доб." in the same text.
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+7 495 000-11-22 доб. 101"));
    }

    @Test
    public void aComplaintGoesToTheServerOnceAndASecondIsNotOffered() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailFragment detail = page(firstCard(main));
        Ui.tap(detail.getView(), "Пожаловаться");
        RecyclerView reasons = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Every complaint reason must be bound to a child view at once, so the dialog's list shows
        // all of them without scrolling.
        assertEquals(reasons.getAdapter().getItemCount(), reasons.getChildCount());
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Машина продана");
        ComplaintFragment form = (ComplaintFragment) main.getCurrentFragment();
        first(form.getView(), EditText.class).setText("Продана вчера");
        form.getView().findViewById(R.id.b_send).performClick();
        Ui.idle(1500);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Жалоба отправлена"));
        assertTrue(Registry.registry().getSentComplainsHolder().isSent("5001"));

        Dialog sent = ShadowDialog.getLatestDialog();
        sent.dismiss();
        // After the dialog is dismissed, the button now carries the "sent" label. Tapping it again
        // must not open a new complaint dialog.
        Ui.tap(page((AdvertDetailPagerFragment) main.getCurrentFragment()).getView(), "Жалоба отправлена");
        // Passes when the latest dialog is still the dismissed one, or when a newer dialog exists
        // but is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != sent && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSimilarAdvertOpensItsDetails() throws Exception {
        AdvertDetailFragment_ detail = linked("5003");
        ViewPager similar = detail.getView().findViewById(R.id.vp_similar_adverts);
        // Similar adverts arrive after the main details, so the wait lasts until the
        // similar-adverts pager has at least one child.
        AppUnderTest.idleUntil(() -> similar.getChildCount() > 0);
        similar.getChildAt(0).performClick();
        Ui.idle(1000);
        AdvertDetailFragment_ opened = (AdvertDetailFragment_) detail.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        // A new detail fragment must replace the linked one in the container and show the similar
        // advert.
        assertTrue(opened != detail && Ui.texts(opened.getView()).toString().contains("Kia"));
    }
}
