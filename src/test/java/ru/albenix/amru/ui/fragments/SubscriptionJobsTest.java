/*
 * Robolectric tests of saved searches that drive MainActivity through its real screens and then
 * check both what is shown and what the replacement server stored. Most tests sign in with
 * signedIn, reach the saved-searches page with subscriptionsPage and act on a row found by row.
 * The link tests instead build a new MainActivity from an ACTION_VIEW intent with openLink. Every
 * step is followed by idling the looper or by AppUnderTest.idleUntil, so the server's answers
 * arrive before the next step.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.fragments.serp.SubscriptionResultFragment_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved searches from the start: saving the results' search, the list on the favorites tab's
 * second page, editing, deleting, a saved search's results, and the links from the e-mails, against
 * the replacement server's saved searches (Иван Петров: 301 "Kia, Москва" daily, 302 "Toyota"
 * weekly; 303 "LADA" saved without an account for anna@mail.example, not confirmed, hash c4d7e1).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {
    /** The site the server's e-mails link to (the app opens https://…am.ru/sub/… links). */
    private static final String SITE = "https://example/cam-ru/";

    /**
     * Launches the app, leaves its first fragment and signs in with the given credentials through
     * Ui.signIn.
     */
    private static MainActivity signedIn(String email, String password) throws Exception {
        MainActivity main = Ui.launch();
        main.onBackPressed();
        Ui.idle(500);
        Ui.signIn(main, email, password);
        return main;
    }

    /** Opens the favorites tab's second page and returns the saved searches' screen. */
    private static Fragment subscriptionsPage(MainActivity main) throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(1);
        // The looper must run after the tab switch before the Подписки tab can be found by its
        // text.
        Ui.idle(500);
        Ui.tap(main.getCurrentFragment().getView(), "Подписки");
        Ui.idle(1000);
        return page(main);
    }

    /** The saved searches' page of the favorites pager on screen. */
    private static Fragment page(MainActivity main) {
        // Searches the child fragments of the current fragment, so the favorites pager must be on
        // screen; any instance of SubscriptionsFragment matches.
        for (Fragment page : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof SubscriptionsFragment) return page;
        }
        throw new AssertionError("No saved searches' page");
    }

    /** The row of the list that shows this text, scrolled into view. */
    private static View row(Fragment page, String text) throws InterruptedException {
        // RecyclerView attaches only the children near the visible area, so the list is scrolled
        // one position at a time and all attached children are checked after each scroll. The
        // search ends with an AssertionError after the adapter's last item.
        RecyclerView list = page.getView().findViewById(R.id.listView);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            Ui.idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Ui.withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row \"" + text + "\"");
    }

    /** Taps the item with this text in the menu the row's overflow button opens. */
    private static void rowMenu(View row, String item) throws InterruptedException {
        // The overflow menu is a popup window whose content is a ListView; the one the application
        // opened most recently is taken.
        row.findViewById(R.id.more).performClick();
        Ui.idle(300);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each child whose text matches is clicked, with its index passed as both position and
            // id.
            if (Ui.withText(items.getChildAt(i), item) != null) items.performItemClick(items.getChildAt(i), i, i);
        }
        Ui.idle(500);
    }

    /**
     * Presses the positive button of the most recently shown dialog, then waits for whatever
     * request it starts.
     */
    private static void confirmDialog() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
    }

    private static MainActivity openLink(String path) throws InterruptedException {
        // Builds a fresh MainActivity as an opened link would start it; the path is appended to
        // SITE, which ends with a slash, so the path must not start with one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + path))).setup().visible().get();
        Ui.idle(1500);
        return main;
    }

    /** The texts on screen with the results list scrolled to its top (the count heads it). */
    private static List<String> shown(MainActivity main) {
        ((RecyclerView) main.getCurrentFragment().getView().findViewById(R.id.listView)).scrollToPosition(0);
        // scrollToPosition takes effect only at the next layout, so the main looper is idled
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return Ui.texts(main.getCurrentFragment().getView());
    }

    private static Toolbar toolbar(MainActivity main) {
        return main.getCurrentFragment().getView().findViewById(R.id.toolbar);
    }

    @Test
    public void theResultsSearchIsSavedWithItsEmailAndPeriodThenUnsubscribed() throws Exception {
        MainActivity main = Ui.launch();
        // This test signs in nobody and stays on the first fragment; filter keeps that fragment so
        // its view can be read again after the brand screen closes.
        Fragment filter = main.getCurrentFragment();
        Ui.tap(filter.getView(), "Марка");
        // The brand list and the result count load asynchronously, so the test waits for Kia and
        // then for the count before each tap.
        AppUnderTest.idleUntil(() -> Ui.withText(main.getCurrentFragment().getView(), "Kia") != null);
        Ui.tap(main.getCurrentFragment().getView(), "Kia");
        AppUnderTest.idleUntil(() -> Ui.withText(filter.getView(), "Показать 11 объявлений") != null);
        Ui.tap(filter.getView(), "Показать 11 объявлений");
        // The subscribe menu item opens the new-subscription screen for the results on show.
        toolbar(main).getMenu().performIdentifierAction(R.id.subscribeMenuItem, 0);
        Ui.idle(1000);

        View create = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(create).containsAll(List.of("Новая подписка", "Kia")));
        View save = create.findViewById(R.id.btnContinue);
        EditText email = create.findViewById(R.id.detEmail);
        // An address without a domain ending keeps the save button disabled.
        email.setText("petr@mail");
        assertFalse(save.isEnabled());
        email.setText("petr@mail.example");
        Ui.tap(create, "Раз в неделю");
        Ui.tap(create, "Подписаться");
        // Waits until the server has sent its mail, which shows the save request has completed.
        AppUnderTest.idleUntil(() -> !AppUnderTest.server().messages("petr@mail.example").isEmpty());
        Ui.idle(500);

        assertTrue(Ui.texts(main.getCurrentFragment().getView()).contains("Подписка сохранена"));
        assertEquals("Отписаться", toolbar(main).getMenu().findItem(R.id.subscribeMenuItem).getTitle().toString());
        String mail = AppUnderTest.server().messages("petr@mail.example").get(0);
        // The subscription id is taken from the link in the mail: the digits between /sub/confirm/
        // and ?hash=.
        JsonObject saved = AppUnderTest.server().subscription(Integer.parseInt(mail.replaceAll(".*/sub/confirm/(\\d+)\\?hash=.*", "$1")));
        // 168 for once a week and 72 for every three days in the edit test both match a period
        // counted in hours.
        assertEquals(168, saved.get("period").getAsInt());
        assertEquals("2", saved.getAsJsonObject("query").get("brandId").getAsString());
        // A search saved without an account is not yet confirmed.
        assertFalse(saved.get("confirmed").getAsBoolean());

        // The same menu item now unsubscribes, after a dialog that names the search.
        toolbar(main).getMenu().performIdentifierAction(R.id.subscribeMenuItem, 0);
        Ui.idle(300);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Отписаться от «Kia»?"));
        confirmDialog();
        assertEquals("Подписаться", toolbar(main).getMenu().findItem(R.id.subscribeMenuItem).getTitle().toString());
    }

    @Test
    public void savedSearchesAreListedOnTheFavoritesSecondPageAndEditedThere() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        View toyota = row(subscriptionsPage(main), "Toyota");
        assertTrue(Ui.texts(toyota).containsAll(List.of("10 объявлений", "3 новых")));

        rowMenu(toyota, "Изменить");
        View edit = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(edit).containsAll(List.of("Изменить подписку", "Toyota")));
        // The weekly search opens with the week option checked.
        assertEquals(R.id.weekRateView, ((RadioGroup) edit.findViewById(R.id.rateGroup)).getCheckedRadioButtonId());
        ((EditText) edit.findViewById(R.id.detEmail)).setText("ivan.auto@mail.example");
        Ui.tap(edit, "Раз в три дня");
        Ui.tap(edit, "Применить");
        // Applying returns to the favorites pager; the row is then looked up afresh through
        // page(main), not through views found earlier.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof FavoritePagerFragment);
        Ui.idle(1000);

        assertTrue(Ui.texts(row(page(main), "Toyota"))
                .contains("ivan.auto@mail.example"));
        JsonObject saved = AppUnderTest.server().subscription(302);
        assertEquals("ivan.auto@mail.example", saved.get("email").getAsString());
        assertEquals(72, saved.get("period").getAsInt());
    }

    @Test
    public void aSavedSearchIsDeletedFromItsRowMenu() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        Fragment page = subscriptionsPage(main);
        rowMenu(row(page, "Kia, Москва"), "Удалить");
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Удалить подписку?"));
        confirmDialog();
        // Deletion completes asynchronously, so the test waits until the server no longer holds
        // 301; page is the fragment found before the deletion, and its view is checked after it.
        AppUnderTest.idleUntil(() -> AppUnderTest.server().subscription(301) == null);

        assertNull(AppUnderTest.server().subscription(301));
        assertFalse(Ui.texts(page.getView()).contains("Kia, Москва"));
    }

    @Test
    public void aSavedSearchRowOpensItsResults() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        row(subscriptionsPage(main), "Toyota").performClick();
        // The condition needs both the fragment type and the loaded count, because the fragment
        // can be current before its results are shown.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof SubscriptionResultFragment_ && shown(main).contains("10 объявлений"));

        assertTrue(main.getCurrentFragment() instanceof SubscriptionResultFragment_);
        assertTrue(shown(main).containsAll(List.of("10 объявлений", "Toyota RAV4")));
    }

    @Test
    public void theLinkToASavedSearchOpensItsResultsWithItsMenu() throws Exception {
        // Signs in on one MainActivity and opens the link in a second one, so the signed-in state
        // must reach the new activity.
        signedIn("ivan@mail.example", "parol123");
        MainActivity main = openLink("sub/302");
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof SubscriptionResultFragment_ && shown(main).contains("10 объявлений"));
        assertTrue(main.getCurrentFragment() instanceof SubscriptionResultFragment_);
        assertTrue(shown(main).containsAll(List.of("10 объявлений", "Toyota RAV4")));

        // The edit item of the results toolbar opens the edit screen for this search.
        toolbar(main).getMenu().performIdentifierAction(R.id.editMenuItem, 0);
        Ui.idle(500);
        assertTrue(Ui.texts(main.getCurrentFragment().getView()).containsAll(List.of("Изменить подписку", "Toyota")));
    }

    /** Confirming needs an account: the app asks to sign in first; a wrong hash is refused. */
    @Test
    public void theConfirmationLinkConfirmsTheSearchForTheSignedInUser() throws Exception {
        // The app starts against the server with nobody signed in, so the link records a sign-in
        // request; Ui.signIn is handed that request to complete it.
        AppUnderTest.start(AppUnderTest.serverUrl());
        MainActivity main = openLink("sub/confirm/303?hash=c4d7e1");
        Ui.signIn(main, shadowOf(main).getNextStartedActivityForResult(), "anna@mail.example", "anna2025");
        AppUnderTest.idleUntil(() -> Ui.texts(page(main).getView()).contains("LADA"));

        JsonObject saved = AppUnderTest.server().subscription(303);
        assertTrue(saved.get("confirmed").getAsBoolean());
        assertEquals("1003", saved.get("userId").getAsString());
        assertTrue(Ui.texts(page(main).getView()).contains("LADA"));

        // The same link with another hash gives the toast, and the new activity finishes itself;
        // the wait ends once isFinishing is true.
        MainActivity again = openLink("sub/confirm/303?hash=0000");
        AppUnderTest.idleUntil(again::isFinishing);
        assertEquals("Подписка не подтверждена", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
