/*
 * Drives the launched MainActivity through favorites, advert notes and advert comparison. Outcomes
 * are read from screen texts, from the repositories and providers reached through Registry, and
 * from the test server's user records. Each test calls results() before any helper that reads
 * main. card() walks the results list to the n-th cell that has a favorite button, and tab,
 * favorites and details resolve views through whichever fragment is current. Server settings a
 * test changes (the favorites limit, reachability) are restored in finally blocks.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.fragments.chat.ShowRoomFragment_;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favorites, notes on adverts and the comparison of adverts, from the start, against the
 * replacement server (the user maria@mail.example keeps two favorites there, one of them sold, and
 * a note). A tall screen keeps whole lists in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1600dp")
public class FavoritesJobsTest {
    /**
     * Set by results() and null until then, so tab, favorites, details and the direct main calls
     * in the tests must come after it.
     */
    private MainActivity main;

    /** Starts the app and closes the filter that opens over the results; returns the results list. */
    private RecyclerView results() throws Exception {
        main = Ui.launch();
        main.onBackPressed();
        Ui.idle(500);
        // The list is looked up in the fragment that is current after the back press, so this
        // depends on the filter having closed.
        return main.getCurrentFragment().getView().findViewById(R.id.listView);
    }

    /**
     * The n-th advert card of the results (from 1), scrolled into view; other cells (a partner
     * dealer, the rating) are passed over.
     */
    private static View card(RecyclerView results, int n) throws InterruptedException {
        // Starts at position 1, so position 0 is never a candidate. Only cells holding a favorite
        // button count toward n.
        for (int position = 1; ; position++) {
            // A position not yet laid out has no view holder. Scrolling to it and idling lets the
            // RecyclerView bind it before it is read again.
            if (results.findViewHolderForAdapterPosition(position) == null) {
                results.scrollToPosition(position);
                Ui.idle(200);
            }
            View cell = results.findViewHolderForAdapterPosition(position).itemView;
            // The pre-decrement reaches zero exactly on the n-th card. For n = 2 with a non-card
            // cell at position 2, the card at position 1 makes n 1, position 2 is skipped, and the
            // card at position 3 makes it 0 and is returned.
            if (cell.findViewById(R.id.lb_favorite) != null && --n == 0) return cell;
        }
    }

    /**
     * Switches the current fragment's bottom navigation to the given index. In these tests 0 shows
     * the results and 1 the favorites. The long idle lets the new page settle.
     */
    private void tab(int item) throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(item);
        Ui.idle(1500);
    }

    /** The favorites page of the favorites tab. */
    private View favorites() {
        // The first child fragment of the current screen is the favorites page only while the
        // favorites tab is shown. It is therefore looked up again on every call rather than kept.
        return main.getCurrentFragment().getChildFragmentManager().getFragments().get(0).getView();
    }

    /** The details page the pager shows. */
    private View details() {
        // Same lookup as favorites(): after a card is opened, the details page is the current
        // fragment's first child. The two helpers differ only in when they are called.
        return main.getCurrentFragment().getChildFragmentManager().getFragments().get(0).getView();
    }

    /** Taps the view showing this text (the note or "add a note"), types the note and saves it. */
    private static void writeNote(View root, String tapped, String text) throws InterruptedException {
        Ui.tap(root, tapped);
        // The note editor is taken as the latest dialog Robolectric recorded, so the tap just
        // above must be the one that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.noteView)).setText(text);
        // The save button is looked for in the dialog's own decor view, because the dialog's
        // window is separate from the activity's view tree.
        Ui.tap(dialog.getWindow().getDecorView(), "Сохранить");
        Ui.idle(700);
    }

    private static JsonObject account() {
        // Reads the account's record from the test server's state, so assertions see what the app
        // actually sent.
        return AppUnderTest.server().user("maria@mail.example");
    }

    @Test
    public void aGuestsHeartsKeepAdvertsInFavoritesLatestFirstUntilTheHeartIsTappedAgain() throws Exception {
        RecyclerView results = results();
        card(results, 1).findViewById(R.id.lb_favorite).performClick();
        card(results, 2).findViewById(R.id.lb_favorite).performClick();
        Ui.idle(500);
        // Guest favorites are counted in the local repository, so a size of 2 shows that both
        // hearts were stored.
        assertEquals(2, Registry.registry().getRepositoryFactory().getFavoriteAdvertsRepository().getAll().size());

        tab(1);
        List<String> shown = Ui.texts(favorites());
        assertTrue(shown.toString(), shown.contains("Войдите, чтобы хранить избранное"));
        assertTrue(shown.contains("Объявлений в избранном: 2"));
        // The advert hearted second must be listed above the one hearted first; this is how
        // latest-first order is checked.
        assertTrue(shown.indexOf("УАЗ Patriot") < shown.indexOf("LADA Vesta"));

        // findViewById returns the first heart in the page, which belongs to the top entry, so the
        // latest favorite is the one removed.
        favorites().findViewById(R.id.lb_like).performClick();
        Ui.idle(500);
        shown = Ui.texts(favorites());
        assertTrue(shown.contains("Объявлений в избранном: 1"));
        assertFalse(shown.contains("УАЗ Patriot"));
        // The removed advert must also be gone from the favorites provider, not only from the
        // screen.
        assertFalse(Registry.registry().getFavoritesProvider().contains("5035"));
    }

    @Test
    public void aNoteWrittenOnTheDetailsShowsOnTheCardAndInFavoritesWhereItIsChangedAndEmptyingItDeletesIt() throws Exception {
        card(results(), 1).performClick();
        Ui.idle(1500);
        // No note exists yet, so the prompt is tapped. Later calls tap the note's own text to edit
        // it.
        writeNote(details(), "Добавить заметку", "Спросить про торг");
        assertTrue(Ui.texts(details()).contains("Спросить про торг"));
        // The advert is hearted after the note is written so that it also appears in favorites,
        // where the note is changed next.
        details().findViewById(R.id.lb_favorite).performClick();
        Ui.idle(500);

        main.onBackPressed();
        Ui.idle(500);
        // The list is fetched anew from the fragment that is current after going back. The first
        // card's texts must carry the note written on the details page.
        assertTrue(Ui.texts(card(main.getCurrentFragment().getView().findViewById(R.id.listView), 1)).contains("Спросить про торг"));
        tab(1);
        writeNote(favorites(), "Спросить про торг", "Торг у капота");
        assertTrue(Ui.texts(favorites()).contains("Торг у капота"));
        // The edit made from favorites must reach the local note repository, where it is looked up
        // by advert id.
        assertEquals("Торг у капота", Registry.registry().getRepositoryFactory().getNoteRepository().getByAdvertId("5001").getText());

        // Saving an empty text must delete the note: the prompt comes back and the repository is
        // left with no notes at all.
        writeNote(favorites(), "Торг у капота", "");
        assertTrue(Ui.texts(favorites()).contains("Добавить заметку"));
        assertTrue(Registry.registry().getRepositoryFactory().getNoteRepository().getAll().isEmpty());
    }

    @Test
    public void aSignedInUsersFavoritesAndNotesAreKeptOnTheServerAndASoldAdvertSaysSo() throws Exception {
        results();
        // After sign-in, the favorites page must show the account's server-side favorites,
        // including a note and the sold marker.
        Ui.signIn(main, "maria@mail.example", "maria2025");
        tab(1);
        List<String> shown = Ui.texts(favorites());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Объявлений в избранном: 2", "УАЗ Hunter", "Спросить про ТО",
                "BMW X5", "Объявление снято с продажи")));
        Ui.tap(favorites(), "Удалить из избранного");
        // After one deletion, the account's favorites object on the server is compared whole, as
        // JSON text, with its single remaining entry.
        assertEquals("{\"5010\":2}", account().get("favorites").toString());

        tab(0);
        card(main.getCurrentFragment().getView().findViewById(R.id.listView), 1).performClick();
        Ui.idle(1500);
        // Hearting on the details page writes straight to the account's favorites on the server.
        details().findViewById(R.id.lb_favorite).performClick();
        Ui.idle(700);
        assertTrue(account().getAsJsonObject("favorites").has("5001"));
        // Once, a hint points at the notes.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing() && Ui.texts(help.getContentView()).contains("Добавьте заметку к объявлению: её видите только вы"));
        // Showing the hint clears this settings flag, which is what limits the hint to one
        // showing.
        assertFalse(Registry.registry().getAppSettings().isShowNoteHelp());
        details().findViewById(R.id.lb_favorite).performClick();
        Ui.idle(700);
        assertFalse(account().getAsJsonObject("favorites").has("5001"));

        // For a signed-in user, notes are kept in the account's notes object on the server. An
        // empty save must remove the key there and leave no local note.
        writeNote(details(), "Добавить заметку", "Спросить про торг");
        assertEquals("Спросить про торг", account().getAsJsonObject("notes").get("5001").getAsString());
        writeNote(details(), "Спросить про торг", "");
        assertFalse(account().getAsJsonObject("notes").has("5001"));
        assertTrue(Registry.registry().getRepositoryFactory().getNoteRepository().getAll().isEmpty());

        // A note that cannot reach the server is not kept as saved.
        AppUnderTest.server().outOfReach(true);
        // The try/finally puts the server back in reach even if writing the note throws, so the
        // account and later steps are not left offline.
        try {
            writeNote(details(), "Добавить заметку", "Спросить про торг");
        } finally {
            AppUnderTest.server().outOfReach(false);
        }
        // With the server out of reach, the note is checked in the app's notes provider, which
        // must hold nothing for this advert.
        assertNull(Registry.registry().getNotesProvider().get("5001"));
    }

    @Test
    public void aGuestWritingToTheSellerFromFavoritesSignsInAndSeesTheAdvertsChat() throws Exception {
        card(results(), 1).findViewById(R.id.lb_favorite).performClick();
        Ui.idle(500);
        tab(1);
        // The message button on a guest's favorite starts sign-in for a result. That queued start
        // is handed to Ui.signIn to complete.
        favorites().findViewById(R.id.ll_message).performClick();
        Ui.signIn(main, shadowOf(main).getNextStartedActivityForResult(), "olga@mail.example", "olga2024");
        // Waits until the chat screen is the current fragment, then checks that it shows the
        // advert's title.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof ShowRoomFragment_);
        assertTrue(Ui.texts(main.getCurrentFragment().getView()).contains("LADA Vesta, 2019"));
    }

    @Test
    public void theServersFavoritesLimitStopsTheNextHeartAndOffersTheFavorites() throws Exception {
        // The server allows two favorites here. The value returned is passed back in finally, so
        // the server's earlier setting is restored.
        int limit = AppUnderTest.server().favoritesLimit(2);
        try {
            RecyclerView results = results();
            for (int n = 1; n <= 3; n++) {
                card(results, n).findViewById(R.id.lb_favorite).performClick();
                Ui.idle(300);
            }
            // The third heart must be refused: its button stays unliked and the repository still
            // holds two adverts.
            assertFalse(((LikeButton) card(results, 3).findViewById(R.id.lb_favorite)).isLiked());
            assertEquals(2, Registry.registry().getRepositoryFactory().getFavoriteAdvertsRepository().getAll().size());
            Dialog full = ShadowDialog.getLatestDialog();
            assertTrue(Ui.texts(full.getWindow().getDecorView()).contains("Избранное заполнено"));

            // The full-favorites dialog offers a way to the favorites. Following it must land on
            // the favorites page, which repeats the full message.
            Ui.tap(full.getWindow().getDecorView(), "В избранное");
            Ui.idle(1500);
            assertTrue(Ui.texts(favorites()).containsAll(Arrays.asList("Объявлений в избранном: 2",
                    "Избранное заполнено: удалите ненужные объявления, чтобы добавить новые")));
        } finally {
            AppUnderTest.server().favoritesLimit(limit);
        }
    }

    @Test
    public void advertsComparedFromCardsAndDetailsShowSideBySideBySectionsAndLeaveOneByOne() throws Exception {
        RecyclerView results = results();
        // The first card joins the comparison from its card button and the second from its details
        // toolbar menu, so both entry points are exercised.
        Ui.tap(card(results, 1), "Добавить к сравнению");
        card(results, 2).performClick();
        Ui.idle(1500);
        ((android.support.v7.widget.Toolbar) details().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.comparisonMenuItem, 0);
        // Going back returns to the results, whose comparison counter must count both adverts.
        main.onBackPressed();
        Ui.idle(1000);
        View serp = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(serp.findViewById(R.id.ccv_comparison_count)).contains("2 автомобиля в сравнении"));

        serp.findViewById(R.id.ccv_comparison_count).performClick();
        Ui.idle(1500);
        ComparisonFragment_ comparison = (ComparisonFragment_) main.getCurrentFragment();
        List<String> shown = Ui.texts(comparison.getView());
        // "Differences" first: rows whose values differ, by section, with the average prices from the server.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("LADA Vesta", "УАЗ Patriot", "Основное", "Год", "2019", "2021",
                "Финансы", "Средняя цена", "825 000 ₽", "1 230 000 ₽", "Технические характеристики")));
        assertFalse(shown.contains("Состояние"));
        // Switching to all rows must bring back the rows hidden in the differences view, such as
        // the condition row.
        Ui.tap(comparison.getView(), "Все");
        assertTrue(Ui.texts(comparison.getView()).containsAll(Arrays.asList("Состояние", "Отличное")));
        // Tapping a section header collapses it, hiding its rows such as the year.
        Ui.tap(comparison.getView(), "Основное");
        assertFalse(Ui.texts(comparison.getView()).contains("Год"));

        // Each column of this pager holds one advert. The close button of its second child view
        // removes that advert.
        ViewPager columns = comparison.getView().findViewById(R.id.wcvp_base_info);
        columns.getChildAt(1).findViewById(R.id.iv_close).performClick();
        Ui.idle(500);
        assertEquals(1, Registry.registry().getAdvertComparator().size());
        // Removing one of two adverts leaves one in the comparator, and the app returns to the
        // search results.
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment_);
    }

    @Test
    public void theComparisonTakesTenAdvertsTheEleventhOnlyShowsTheHintAndTheCountViewClearsThem() throws Exception {
        RecyclerView results = results();
        AdvertComparator comparator = Registry.registry().getAdvertComparator();
        // Eleven taps against a capacity of ten: the comparator must stop at 10, the eleventh card
        // keeps its add label and the results show the full hint.
        for (int n = 1; n <= 11; n++) {
            Ui.tap(card(results, n), "Добавить к сравнению");
        }
        assertEquals(10, comparator.size());
        assertTrue(Ui.texts(card(results, 11)).contains("Добавить к сравнению"));
        View serp = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(serp.findViewById(R.id.chv_comparison_hint)).contains("Сравнение заполнено"));

        assertTrue(Ui.texts(serp.findViewById(R.id.ccv_comparison_count)).contains("10 автомобилей в сравнении"));
        // Closing the counter asks for confirmation. Agreeing empties the comparator, and the
        // first card offers adding again.
        serp.findViewById(R.id.ccv_comparison_count).findViewById(R.id.iv_close).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Да");
        assertEquals(0, comparator.size());
        assertTrue(Ui.texts(card(results, 1)).contains("Добавить к сравнению"));
    }
}
