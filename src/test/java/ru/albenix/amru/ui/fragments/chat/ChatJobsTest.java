/*
 * Drives the chat screens of MainActivity under Robolectric against a local test server, mixing
 * taps on the app's views with direct JSON-RPC calls and a second account's own chat-socket
 * connection. Before each test, the server's chat data is reset and the buyer's password is set
 * again through the email-code recovery flow. The sign-in, tab, send and room helpers wait on the
 * main looper until the screen reaches the expected state, so each step sees the result of the one
 * before. Later tests also feed pushes the server queued into the messaging service and start
 * fresh activities from notification, shortcut and link intents.
 */
package ru.albenix.amru.ui.fragments.chat;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.websocket.frame.CreateMessageFrame;
import ru.albenix.amru.net.websocket.frame.CreateRoomFrame;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.adapter.chat.RoomsAdapter;
import ru.albenix.amru.ui.adapter.chat.SectionedMessagesAdapter;
import ru.albenix.amru.ui.dialog.ChatErrorDialog;
import ru.albenix.amru.ui.fragments.FavoritePagerFragment_;
import ru.albenix.amru.ui.fragments.FilterFragment_;
import ru.albenix.amru.ui.fragments.FirstStepAdvertCreationFragment_;
import ru.albenix.amru.ui.fragments.FirstStepAdvertEditingFragment_;
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailChatFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailPagerFragment;
import ru.albenix.amru.ui.fragments.navigation.NavigationItems;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;
import ru.albenix.amru.utils.notifications.AmruFirebaseMessagingService;
import ru.albenix.amru.utils.notifications.AmruFirebaseTokenService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with a seller against the replacement server's chat socket: rooms opened from an advert,
 * messages sent and confirmed, the rooms list, the room's menu, errors, pushes, shortcuts and links.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** A host of the form the app's links take (their pattern: https://…am.ru/…). */
    private static final String HOST = "https://tram-ru/";

    /** The rooms as seeded, and Olga's password as the data file has it (other tests reset it). */
    @Before
    public void seededRoomsAndAccounts() throws Exception {
        // Called only for its effect before server() is used; the returned URL is discarded here.
        AppUnderTest.serverUrl();
        // Chat data is reset first, so every test starts from the same rooms and messages whatever
        // the previous test sent or reported.
        AppUnderTest.server().resetChat();
        // Asks the server to mail a recovery code; the server keeps the mails so the test can read
        // the code back.
        rpc("user.sendEmailCode", "{\"email\":\"olga@mail.example\"}");
        List<String> mails = AppUnderTest.server().messages("olga@mail.example");
        // Takes the newest mail and strips every non-digit, so a body such as "Код: 4821" yields
        // "4821".
        String code = mails.get(mails.size() - 1).replaceAll("\\D", "");
        // The code is spliced into raw JSON, which works because it holds digits only.
        rpc("user.recoveryPassword", "{\"login\":\"olga@mail.example\",\"code\":\"" + code
                + "\",\"password\":\"olga2024\",\"repeatPassword\":\"olga2024\"}");
    }

    /** Starts the app, signs in from the profile tab and goes back to the search results. */
    private static MainActivity signedIn(String email, String password) throws Exception {
        // Ui.launch shows a start screen first; the back press that follows dismisses it before
        // signing in.
        MainActivity main = Ui.launch();
        main.onBackPressed();
        Ui.idle(300);
        Ui.signIn(main, email, password);
        tab(main, NavigationItems.SEARCH);
        return main;
    }

    /**
     * Switches the bottom navigation to the given tab index and then waits a fixed second for the
     * new fragment to settle.
     */
    private static void tab(MainActivity main, int tab) throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(tab);
        Ui.idle(1000);
    }

    /** Opens the first result card (Ivan's advert 5001) and taps the button that writes to its seller. */
    private static void writeOnFirstCard(MainActivity main) throws InterruptedException {
        RecyclerView results = main.getCurrentFragment().getView().findViewById(R.id.listView);
        // Clicks the child at index 1 of the results list, not the child at 0.
        results.getChildAt(1).performClick();
        Ui.idle(1500);
        // Taps the view whose text is "Написать" in the opened advert screen.
        Ui.tap(main.getCurrentFragment().getView(), "Написать");
    }

    private static void send(MainActivity main, String text) throws InterruptedException {
        View room = main.getCurrentFragment().getView();
        ((EditText) room.findViewById(R.id.messageEditText)).setText(text);
        room.findViewById(R.id.iv_send).performClick();
        // Returns only once the sent text is in the room's adapter, so consecutive sends are
        // observed in the order they were made.
        AppUnderTest.idleUntil(() -> shown(main).contains(text));
    }

    /** The texts of the messages the open room shows, in order. */
    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.list);
        List<String> bodies = new ArrayList<>();
        // Reads the adapter's model, not the row views, so messages scrolled off screen are still
        // counted.
        for (Message message : ((SectionedMessagesAdapter) list.getAdapter()).getMessages()) bodies.add(message.getBody());
        return bodies;
    }

    @Test
    public void writingToTheSellerOpensTheRoomWhereMessagesGoOutInOrder() throws Exception {
        MainActivity main = signedIn("olga@mail.example", "olga2024");
        writeOnFirstCard(main);
        // Waits for the room fragment itself; on one's own advert the error dialog appears
        // instead, as the next test shows.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof ShowRoomFragment_);
        View room = main.getCurrentFragment().getView();
        assertTrue(Ui.texts(room).toString(), Ui.texts(room).contains("Иван Петров"));
        assertTrue(Ui.texts(room).contains("LADA Vesta, 2019"));

        send(main, "Добрый день!");
        send(main, "В субботу в 12 удобно?");
        // The expected list holds just the two sent texts, so the room must have been empty when
        // it opened.
        assertEquals(Arrays.asList("Добрый день!", "В субботу в 12 удобно?"), shown(main));
        main.onBackPressed();
        Ui.idle(500);
        // Back from the room returns to the advert pager that opened it, not to the results.
        assertTrue(main.getCurrentFragment() instanceof AdvertDetailPagerFragment);
    }

    @Test
    public void writingOnOnesOwnAdvertIsRefusedInTheChatErrorDialog() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        writeOnFirstCard(main);
        // The error dialog is located by its fragment tag; idleUntil polls until the server's
        // refusal has been turned into that dialog.
        AppUnderTest.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChatErrorDialog") != null);
        Dialog error = ((ChatErrorDialog) main.getSupportFragmentManager().findFragmentByTag("ChatErrorDialog")).getDialog();
        // The shown text joins the server's status code and its message.
        assertTrue(Ui.texts(error.getWindow().getDecorView()).contains("403: Нельзя написать по своему объявлению"));
        // A refused chat leaves the user on the advert screen.
        assertTrue(main.getCurrentFragment() instanceof AdvertDetailPagerFragment);
    }

    @Test
    public void onAnAdvertAUserAddedMessagesReachItsOwnerWhoCannotWriteOnIt() throws Exception {
        // Olga publishes and refreshes the LADA Vesta she added (6901) from her phone: it tops the results.
        String olgasToken = rpc("user.getToken", "{\"username\":\"olga@mail.example\",\"password\":\"olga2024\"}")
                .get("access_token").getAsString();
        // Publishing and then actualizing the second account's advert puts it first in the
        // results, so writeOnFirstCard reaches it.
        rpc(olgasToken, "advert.publishAdvert", "{\"advertId\":\"7901\"}");
        rpc(olgasToken, "advert.actualizeAdverts", "{}");
        // The try/finally unpublishes the advert even when an assertion fails, so later tests see
        // the usual first card.
        try {
            MainActivity ivan = signedIn("ivan@mail.example", "parol123");
            writeOnFirstCard(ivan);
            AppUnderTest.idleUntil(() -> ivan.getCurrentFragment() instanceof ShowRoomFragment_);
            send(ivan, "Ещё продаёте?");

            // Clears what the first session stored in prefApp.xml before the other account signs
            // in on a new activity.
            RuntimeEnvironment.getApplication().getSharedPreferences("prefApp.xml", 0).edit().clear().commit();
            MainActivity olga = signedIn("olga@mail.example", "olga2024");
            writeOnFirstCard(olga);
            // The owner gets the same 403 dialog on an advert they added as on a seeded one.
            AppUnderTest.idleUntil(() -> olga.getSupportFragmentManager().findFragmentByTag("ChatErrorDialog") != null);
            Dialog error = ((ChatErrorDialog) olga.getSupportFragmentManager().findFragmentByTag("ChatErrorDialog")).getDialog();
            assertTrue(Ui.texts(error.getWindow().getDecorView()).contains("403: Нельзя написать по своему объявлению"));
            error.dismiss();
            // After dismissing the dialog, back leaves the advert so the messages tab can be
            // opened from the main screen.
            olga.onBackPressed();
            Ui.idle(1000);
            // The room is found by the buyer's message, showing it reached the owner's rooms list.
            openRoom(olga, "Ещё продаёте?");
            assertEquals("Иван Петров", ((Toolbar) olga.getCurrentFragment().getView().findViewById(R.id.toolbar)).getTitle());
        } finally {
            // Runs whether or not the assertions above passed.
            rpc(olgasToken, "advert.unPublishAdvert", "{\"advertId\":\"7901\"}");
        }
    }

    @Test
    public void theRoomsListShowsTheLastMessageAndWhatIsUnreadUntilTheRoomIsRead() throws Exception {
        MainActivity main = signedIn("olga@mail.example", "olga2024");
        tab(main, NavigationItems.MESSAGES);
        AppUnderTest.idleUntil(() -> Ui.withText(main.getCurrentFragment().getView(), "Можно посмотреть в субботу?") != null);
        View rooms = main.getCurrentFragment().getView();
        List<String> texts = Ui.texts(rooms.findViewById(R.id.list));
        // The first row's first two texts are the advert's title line and the room's last message.
        assertEquals(Arrays.asList("LADA Granta, 2016, 420 000 ₽", "Можно посмотреть в субботу?"), texts.subList(0, 2));
        // Row 0's unread icon is visible before the room is opened.
        assertEquals(View.VISIBLE, unreadMark(rooms, 0));
        // The bottom navigation's badge shows the unread count, here 1.
        assertTrue(Ui.texts(rooms.findViewById(R.id.bottomNavigation)).contains("1"));

        Ui.tap(rooms, "Можно посмотреть в субботу?");
        // The seeded room holds three messages; waiting for all three means it has loaded.
        AppUnderTest.idleUntil(() -> shown(main).size() == 3);
        assertEquals("Иван Петров", ((Toolbar) main.getCurrentFragment().getView().findViewById(R.id.toolbar)).getTitle());
        // Stays in the room a while before leaving, so the read state has time to reach the
        // server.
        Ui.idle(1000);
        main.onBackPressed();
        Ui.idle(1000);
        ((SwipeRefreshLayout.OnRefreshListener) main.getCurrentFragment()).onRefresh();
        // The rooms list is refreshed through its own listener, so the unread state below is read
        // from the server again.
        Ui.idle(2000);
        rooms = main.getCurrentFragment().getView();
        // After reading, the unread icon is gone and the badge no longer shows 1.
        assertEquals(View.GONE, unreadMark(rooms, 0));
        assertFalse(Ui.texts(rooms.findViewById(R.id.bottomNavigation)).contains("1"));
    }

    /** Opens the messages tab and the room whose last message this is. */
    private static void openRoom(MainActivity main, String lastMessage) throws InterruptedException {
        tab(main, NavigationItems.MESSAGES);
        AppUnderTest.idleUntil(() -> Ui.withText(main.getCurrentFragment().getView(), lastMessage) != null);
        Ui.tap(main.getCurrentFragment().getView(), lastMessage);
        // Requires both the room fragment and at least one message, so callers can read the
        // toolbar and menu straight away.
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof ShowRoomFragment_ && !shown(main).isEmpty());
    }

    private static Menu menu(MainActivity main) {
        // The room's menu lives on its toolbar, not on the activity's options menu.
        return ((Toolbar) main.getCurrentFragment().getView().findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theRoomsMenuCallsTheSellerShowsTheAdvertAndReportsSpamOnce() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        openRoom(main, "Можно посмотреть в субботу?");
        // Runs the call item's handler directly; the resulting dialog lists the seller's phone
        // number.
        menu(main).performIdentifierAction(R.id.callSellerMenuItem, 0);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+7 901 222-33-44"));
        ShadowDialog.getLatestDialog().dismiss();

        // The advert strip at the top of the room opens the chat's own advert detail fragment.
        main.getCurrentFragment().getView().findViewById(R.id.ll_car).performClick();
        Ui.idle(1500);
        assertTrue(main.getCurrentFragment() instanceof AdvertDetailChatFragment_);
        assertTrue(Ui.texts(main.getCurrentFragment().getView()).contains("420 000 ₽"));
        main.onBackPressed();
        Ui.idle(1000);

        // The spam item is offered before any report is made.
        assertTrue(menu(main).findItem(R.id.reportSpamMenuItem).isVisible());
        // After a report, the room is left and reopened so the menu is built again from fresh room
        // data.
        menu(main).performIdentifierAction(R.id.reportSpamMenuItem, 0);
        Ui.idle(2000);
        main.onBackPressed();
        Ui.idle(500);
        openRoom(main, "Можно посмотреть в субботу?");
        // Once reported, the spam item stays hidden in the reopened room.
        assertFalse(menu(main).findItem(R.id.reportSpamMenuItem).isVisible());
    }

    @Test
    public void aBlockedRoomSaysSoAndLeadsToTheFeedbackForm() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        openRoom(main, "Отдадите за миллион?");
        // The seeded room with this last message is blocked, and its block view replaces normal
        // input.
        View block = main.getCurrentFragment().getView().findViewById(R.id.blockView);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertTrue(Ui.texts(block).contains("Чат заблокирован"));
        // The info icon opens a dialog whose "Написать нам" button leads to the feedback form.
        block.findViewById(R.id.blockIconInfo).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Написать нам");
        Ui.idle(500);
        assertTrue(main.getCurrentFragment() instanceof SendFeedbackFragment_);
    }

    /** Calls the server's API as the app's other users' phones do; returns the call's result. */
    private static JsonObject rpc(String method, String params) throws Exception {
        // A null token means the request carries no Authorization header.
        return rpc(null, method, params);
    }

    /** As {@link #rpc(String, String)}, signed in with this access token. */
    private static JsonObject rpc(String token, String method, String params) throws Exception {
        // Each call opens a new connection to the same JSON-RPC endpoint the app uses.
        HttpURLConnection call = (HttpURLConnection) new URL(AppUnderTest.serverUrl()).openConnection();
        // Setting doOutput and writing a body turns the request into a POST.
        call.setDoOutput(true);
        // The token goes in as a Bearer header, the form the server expects for signed-in calls.
        if (token != null) call.setRequestProperty("Authorization", "Bearer " + token);
        // The method and params are spliced in unescaped, so params must already be valid JSON
        // text; the id is fixed at 1 since calls are not batched.
        call.getOutputStream().write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}")
                .getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the whole reply.
        JsonObject reply = new JsonParser().parse(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Results that are not objects, such as a plain true, come back as null, so only object
        // results can be chained with get().
        return reply.get("result").isJsonObject() ? reply.getAsJsonObject("result") : null;
    }

    /** Olga's own connection to the chat socket, as her phone would hold it. */
    private static WebSocket olgasPhone() throws Exception {
        // Gets a fresh access token for the buyer's account on each call.
        String token = rpc("user.getToken", "{\"username\":\"olga@mail.example\",\"password\":\"olga2024\"}").get("access_token").getAsString();
        // The token is appended straight to the chat URL; connect() blocks until the WebSocket
        // handshake completes.
        return new WebSocketFactory().createSocket(AppUnderTest.server().chatUrl() + token).connect();
    }

    /** The message with this text in the open room, once it is there. */
    private static Message message(MainActivity main, String text) throws InterruptedException {
        // The wait comes first, so the scan below normally finds the message.
        AppUnderTest.idleUntil(() -> shown(main).contains(text));
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.list);
        for (Message message : ((SectionedMessagesAdapter) list.getAdapter()).getMessages()) {
            if (message.getBody().equals(text)) return message;
        }
        // Reached only if the text disappears between the wait and the scan.
        throw new AssertionError(text);
    }

    @Test
    public void aMessageThatCannotGoOutIsKeptWithAnErrorAndSentAgain() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        openRoom(main, "Можно посмотреть в субботу?");
        // With the chat socket down, the send below cannot be delivered.
        AppUnderTest.server().chatDown();
        // chatUp runs in finally so a failed assertion does not leave the chat down for later
        // tests.
        try {
            View room = main.getCurrentFragment().getView();
            ((EditText) room.findViewById(R.id.messageEditText)).setText("Вы здесь?");
            room.findViewById(R.id.iv_send).performClick();
            // The failed message stays in the room with the error status rather than being
            // dropped.
            assertEquals(Message.STATUS_ERROR, (int) message(main, "Вы здесь?").getStatus());
        } finally {
            AppUnderTest.server().chatUp();
        }
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.list);
        // The text view's parent is the message row that holds the status icon.
        View row = (View) Ui.withText(list, "Вы здесь?").getParent();
        row.findViewById(R.id.statusView).performClick();
        // Tapping the error status opens a list dialog of choices.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first choice is taken, which sends the message again.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // Waits until the resent message's status becomes STATUS_NEW, meaning the server accepted
        // it.
        AppUnderTest.idleUntil(() -> messageStatus(main, "Вы здесь?") == Message.STATUS_NEW);
        // The three seeded messages stay in order, with the resent one once at the end, not
        // duplicated.
        assertEquals(Arrays.asList("Здравствуйте! Машина ещё продаётся?", "Да, продаётся.", "Можно посмотреть в субботу?",
                "Вы здесь?"), shown(main));
    }

    private static int messageStatus(MainActivity main, String text) {
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.list);
        for (Message message : ((SectionedMessagesAdapter) list.getAdapter()).getMessages()) {
            if (message.getBody().equals(text)) return message.getStatus();
        }
        // Returns -1, which is no message status, so a wait on a status keeps polling until the
        // message appears.
        return -1;
    }

    @Test
    public void backOnlineTheChatConnectsAgainAndTheOtherSidesMessagesArrive() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        openRoom(main, "Можно посмотреть в субботу?");
        AppUnderTest.server().chatDown();
        AppUnderTest.server().chatUp();
        // The connectivity broadcast is what prompts the app to reconnect its chat socket after
        // the server came back.
        main.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.idle(1500);

        WebSocket olga = olgasPhone();
        // Room 701 is the seeded room; the third argument differs in each send of this class, from
        // olga-1 to olga-5.
        olga.sendText(new CreateMessageFrame("701", "Жду ответа", "olga-1").getJson());
        // The other side's message arrives through the reconnected socket without any refresh.
        AppUnderTest.idleUntil(() -> shown(main).contains("Жду ответа"));
        assertTrue(shown(main).contains("Жду ответа"));
        olga.disconnect();
    }

    /** Opens Ivan's messages, which show this last message, and registers his phone for pushes; gives its push token. */
    private static String registeredForPushes(MainActivity main, String lastMessage) throws InterruptedException {
        tab(main, NavigationItems.MESSAGES);
        AppUnderTest.idleUntil(() -> Ui.withText(main.getCurrentFragment().getView(), lastMessage) != null);
        // Building and creating the token service, then calling onTokenRefresh, makes the app send
        // its current push token to the server.
        Robolectric.buildService(AmruFirebaseTokenService.class).create().get().onTokenRefresh();
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        // Waits until the server ties the token to 1001, the value it holds for the signed-in
        // seller.
        AppUnderTest.idleUntil(() -> "1001".equals(AppUnderTest.server().device(pushToken)));
        return pushToken;
    }

    /** The phone receives these pushes, as the server sent them, in order. */
    private static void receive(List<JsonObject> sent) {
        // One service instance handles every push, in order, as the device would.
        AmruFirebaseMessagingService pushes = Robolectric.buildService(AmruFirebaseMessagingService.class).create().get();
        for (JsonObject push : sent) {
            Map<String, String> data = new HashMap<>();
            // Each push field must be a JSON primitive, since getAsString throws for nested
            // objects and arrays.
            push.entrySet().forEach(entry -> data.put(entry.getKey(), entry.getValue().getAsString()));
            // Only the data map is given; the remote message has no notification part.
            pushes.onMessageReceived(new RemoteMessage(data, null, null));
        }
    }

    @Test
    public void aPushAboutAMessageShowsANotificationThatOpensTheRoom() throws Exception {
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        String pushToken = registeredForPushes(main, "Можно посмотреть в субботу?");
        AppUnderTest.server().chatDown();
        AppUnderTest.server().chatUp();

        WebSocket olga = olgasPhone();
        olga.sendText(new CreateMessageFrame("701", "Я подъехала", "olga-2").getJson());
        // Waits until the server has queued at least one push for this token; only the first is
        // delivered below.
        AppUnderTest.idleUntil(() -> !AppUnderTest.server().pushes(pushToken).isEmpty());
        olga.disconnect();
        // The socket is closed before delivery, so the notification comes only from the push.
        receive(AppUnderTest.server().pushes(pushToken).subList(0, 1));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are fetched by the TYPE_MESSAGE id, one shared id for message pushes.
        Notification shown = shadowOf(notifications).getNotification(AmruFirebaseMessagingService.TYPE_MESSAGE);
        assertEquals("Ольга Смирнова: Я подъехала", shadowOf(shown).getContentText());
        // The saved intent is the one the notification's PendingIntent would start.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        // A new activity started with that intent must open the room straight away.
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, opened).setup().visible().get();
        Ui.idle(1000);
        assertTrue(fromPush.getCurrentFragment() instanceof ShowRoomFragment_);
        assertEquals("Ольга Смирнова", ((Toolbar) fromPush.getCurrentFragment().getView().findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void afterPushesFromTwoRoomsTheNotificationOpensTheLaterRoom() throws Exception {
        // Olga has also written on Ivan's LADA Vesta (5001): a second room of theirs, 703.
        WebSocket olga = olgasPhone();
        // Creating a room on advert 5001 makes the room 703 that the next frame writes to.
        olga.sendText(new CreateRoomFrame("5001").getJson());
        olga.sendText(new CreateMessageFrame("703", "Веста ещё продаётся?", "olga-3").getJson());
        MainActivity main = signedIn("ivan@mail.example", "parol123");
        String pushToken = registeredForPushes(main, "Веста ещё продаётся?");
        olga.disconnect();
        AppUnderTest.server().chatDown();
        AppUnderTest.server().chatUp();
        // Counts the pushes already queued so only the two sent next are delivered.
        int before = AppUnderTest.server().pushes(pushToken).size();

        // She writes in the Granta's room, then in the Vesta's, before Ivan taps anything.
        olga = olgasPhone();
        olga.sendText(new CreateMessageFrame("701", "Я подъехала", "olga-4").getJson());
        olga.sendText(new CreateMessageFrame("703", "А Весту можно завтра посмотреть?", "olga-5").getJson());
        // Waits for exactly two new pushes, one per room.
        AppUnderTest.idleUntil(() -> AppUnderTest.server().pushes(pushToken).size() == before + 2);
        olga.disconnect();
        // Both pushes are delivered in sending order; the room 703 one comes last.
        receive(AppUnderTest.server().pushes(pushToken).subList(before, before + 2));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes share the TYPE_MESSAGE id, so the later one replaces the earlier and its
        // text is what shows.
        Notification shown = shadowOf(notifications).getNotification(AmruFirebaseMessagingService.TYPE_MESSAGE);
        // The content text is the sender's name and the last message, joined by ": ".
        assertEquals("Ольга Смирнова: А Весту можно завтра посмотреть?", shadowOf(shown).getContentText());
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().visible().get();
        AppUnderTest.idleUntil(() -> fromPush.getCurrentFragment() instanceof ShowRoomFragment_ && !shown(fromPush).isEmpty());
        List<String> room = Ui.texts(fromPush.getCurrentFragment().getView());
        assertTrue(room.toString(), room.contains("LADA Vesta, 2019"));
    }

    @Test
    public void aNewPushTokenIsRegisteredInPlaceOfTheOldOne() throws Exception {
        Ui.launch();
        // Deleting the instance id forces a new token to be issued on the next getToken.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        AmruFirebaseTokenService tokens = Robolectric.buildService(AmruFirebaseTokenService.class).create().get();
        // The same service instance is reused for both refreshes.
        tokens.onTokenRefresh();
        String first = FirebaseInstanceId.getInstance().getToken();
        AppUnderTest.idleUntil(() -> AppUnderTest.server().device(first) != null);
        // With no account signed in, the server holds the token tied to an empty string rather
        // than an account id.
        assertEquals("", AppUnderTest.server().device(first));

        FirebaseInstanceId.getInstance().deleteInstanceId();
        tokens.onTokenRefresh();
        String second = FirebaseInstanceId.getInstance().getToken();
        AppUnderTest.idleUntil(() -> AppUnderTest.server().device(second) != null);
        // Registering the second token removes the first from the server.
        assertNull(AppUnderTest.server().device(first));
        // The app's own settings keep the newest token.
        assertEquals(second, Registry.registry().getAppSettings().getFirebaseId());
    }

    /** MainActivity as the system starts it for this intent, once the app has run. */
    private static Fragment opened(Intent intent) throws InterruptedException {
        // Each intent gets a fresh activity, as the system would start one from a shortcut or
        // link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        Ui.idle(1000);
        return main.getCurrentFragment();
    }

    @Test
    public void theShortcutsAndTheLinksOpenTheirScreens() throws Exception {
        Ui.launch();
        // The plain action strings "messages", "favorites", "search" and "add" are the shortcut
        // intents.
        assertTrue(opened(new Intent("messages")) instanceof RoomsFragment_);
        assertTrue(opened(new Intent("favorites")) instanceof FavoritePagerFragment_);
        // The search results, with the filter opened over them as at the start.
        assertTrue(opened(new Intent("search")) instanceof FilterFragment_);
        assertTrue(opened(new Intent("add")) instanceof FirstStepAdvertCreationFragment_);
        // The rooms list is reached from both the messages/ and user/chats link forms.
        assertTrue(opened(new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "messages/"))) instanceof RoomsFragment_);
        assertTrue(opened(new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "user/chats"))) instanceof RoomsFragment_);
        // The advert id is taken from the last number in the slug, so lada-vesta-5003 gives 5003.
        Fragment advert = opened(new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "used/lada/vesta/lada-vesta-5003/")));
        assertEquals("5003", ((AdvertDetailFragment) advert).getAdvertId());
        // An edit link with an advert id opens the first step of advert editing.
        Fragment editing = opened(new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "user/edit/5001")));
        assertTrue(editing instanceof FirstStepAdvertEditingFragment_);
    }

    private static int unreadMark(View rooms, int row) {
        RecyclerView list = rooms.findViewById(R.id.list);
        // The row index counts attached child views, so row 0 is the topmost visible room.
        return ((RoomsAdapter.RoomViewHolder) list.getChildViewHolder(list.getChildAt(row))).getBinding().iconUnread.getVisibility();
    }
}
