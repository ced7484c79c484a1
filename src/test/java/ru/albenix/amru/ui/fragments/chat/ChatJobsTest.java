package ru.albenix.amru.ui.fragments.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.adapter.chat.SectionedMessagesAdapter;
import ru.albenix.amru.ui.fragments.navigation.NavigationItems;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat with a seller against the replacement server's chat socket: rooms opened from an advert,
 * messages sent and confirmed, the rooms list, the room's menu, errors, pushes, shortcuts and links.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** A link of the form the app opens an advert from (its pattern: https://…am.ru/advert/<id>). */
    private static final String LINK = "https://example/cam-ru/advert/";

    /** Starts the app, signs in from the profile tab and goes back to the search results. */
    private static MainActivity signedIn(String email, String password) throws Exception {
        MainActivity main = Ui.launch();
        main.onBackPressed();
        Ui.idle(300);
        Ui.signIn(main, email, password);
        tab(main, NavigationItems.SEARCH);
        return main;
    }

    private static void tab(MainActivity main, int tab) throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(tab);
        Ui.idle(1000);
    }

    /** Opens the first result card (advert 5001, Ivan's) and taps the button that writes to its seller. */
    private static void writeOnFirstCard(MainActivity main) throws InterruptedException {
        RecyclerView results = main.getCurrentFragment().getView().findViewById(R.id.listView);
        results.getChildAt(1).performClick();
        Ui.idle(1500);
        Ui.tap(main.getCurrentFragment().getView(), "Написать");
    }

    private static void send(MainActivity main, String text) throws InterruptedException {
        View room = main.getCurrentFragment().getView();
        ((EditText) room.findViewById(R.id.messageEditText)).setText(text);
        room.findViewById(R.id.iv_send).performClick();
        AppUnderTest.idleUntil(() -> shown(main).contains(text));
    }

    /** The texts of the messages the open room shows, in order. */
    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.list);
        List<String> bodies = new ArrayList<>();
        for (Message message : ((SectionedMessagesAdapter) list.getAdapter()).getMessages()) bodies.add(message.getBody());
        return bodies;
    }

    @Test
    public void writingToTheSellerOpensTheRoomWhereMessagesGoOutInOrder() throws Exception {
        MainActivity main = signedIn("olga@mail.example", "olga2024");
        writeOnFirstCard(main);
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof ShowRoomFragment_);
        View room = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(room).toString(), Ui.texts(room).contains("Иван Петров"));
        assertTrue(Ui.texts(room).contains("LADA Vesta, 2019"));

        send(main, "Добрый день!");
        send(main, "В субботу в 12 удобно?");
        assertEquals(Arrays.asList("Здравствуйте! Машина ещё продаётся?", "Да, продаётся.", "Можно посмотреть в субботу?",
                "Добрый день!", "В субботу в 12 удобно?"), shown(main));
    }
}
