/*
 * Robolectric tests that drive MainActivity through the profile tab, the account settings dialogs,
 * the call history, about, feedback and the rating cell in the search results, then check both the
 * screens and the accounts and messages kept by AppUnderTest.server(). Each test launches its own
 * activity through Ui.launch and stores it in main, which screen(), hint() and the tab switches
 * read, so a launch must come before them. The dialog helpers always act on the latest dialog
 * shown, and code() reads the latest message the server sent to an address, so the order of taps
 * decides what they find. Fixed Ui.idle pauses let the work started by a tap finish before each
 * check.
 */
package ru.albenix.amru.ui.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.UserAgreementActivity_;
import ru.albenix.amru.ui.fragments.AboutFragment;
import ru.albenix.amru.ui.fragments.CallHistoryFragment;
import ru.albenix.amru.ui.fragments.SendFeedbackFragment_;
import ru.albenix.amru.ui.fragments.UserAdvertsFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment;
import ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment;
import ru.albenix.amru.ui.widgets.RateAppView;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab and what it opens: the menu for a guest and for a signed-in user, the account
 * settings against the replacement server's accounts, the call history, about, feedback and
 * rating the app. Each settings test signs in a new user of its own by a phone code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The activity of the running test; each launch replaces it, and screen(), hint(), opens() and
     * the tab switches all read it, so it must be set before any of them.
     */
    private MainActivity main;

    private View screen() {
        // Gives the view of whichever fragment is on top now, so a view kept across navigation can
        // go stale; callers look it up again after each move.
        return main.getCurrentFragment().getView();
    }

    /** Starts the app on the search results and opens the profile tab. */
    private void profileTab() throws Exception {
        main = Ui.launch();
        // Launch opens the filter over the search results and this back press closes it; index 4
        // of the bottom navigation is then the profile tab (other tests use 0 for the results and
        // 1 for the favorites).
        main.onBackPressed();
        Ui.idle(500);
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(4);
        Ui.idle(500);
    }

    /** Signs a new user in by the code sent to +7 900 and these seven digits, and opens the settings. */
    private void settingsOfNewUser(String digits) throws Exception {
        main = Ui.launch();
        main.onBackPressed();
        Ui.idle(500);
        // The login is 7 before these ten digits: settingsOfNewUser("5550102") signs in
        // 9005550102, and the server keeps that account as 79005550102, the login account() takes.
        Ui.signInByPhone(main, "900" + digits);
        Ui.tap(screen(), "Настройки");
        Ui.idle(1000);
    }

    private static View dialog() {
        // Always the dialog shown last, so once one dialog gives way to another the helpers act on
        // the new one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    private static String error(int field) {
        // String.valueOf turns a field with no error into the text "null", not an empty string.
        return String.valueOf(((EditText) dialog().findViewById(field)).getError());
    }

    /** Types the text into the dialog's field and taps "Отправить"; returns the error the field shows then. */
    private static String send(int field, String text) throws InterruptedException {
        type(dialog(), field, text);
        Ui.tap(dialog(), "Отправить");
        Ui.idle(700);
        // The error is read only after the idle, so whatever the tap started has had time to
        // finish.
        return error(field);
    }

    /** Types the code the server last sent to this phone or address into the dialog, and saves. */
    private static void confirm(String address) throws InterruptedException {
        // The code goes into the same dialog, which has moved to its code step after the send.
        type(dialog(), R.id.et_code, code(address));
        Ui.tap(dialog(), "Сохранить");
        Ui.idle(700);
    }

    /** The digits of the last text the server sent to this phone or address: the code in it. */
    private static String code(String address) {
        List<String> messages = AppUnderTest.server().messages(address);
        // Every non-digit is dropped and the rest joined, so the message must carry no digits
        // besides the code; on a phone that got the sign-in code and later a change code, the last
        // one is used.
        return messages.get(messages.size() - 1).replaceAll("\\D", "");
    }

    /** The text of the hint the settings screen last showed (it fades out by itself). */
    private String hint() {
        return ((TextView) screen().findViewById(R.id.hv_request_result).findViewById(R.id.tv_text)).getText().toString();
    }

    private static String account(String login, String key) {
        JsonObject user = AppUnderTest.server().user(login);
        // Null when the account lacks the key, which the password test uses to show that no
        // password was stored.
        return user.has(key) ? user.get(key).getAsString() : null;
    }

    @Test
    public void theProfileTabOpensItsScreensForAGuestAndTheAccountOnesOnceSignedIn() throws Exception {
        profileTab();
        List<String> guest = Ui.texts(screen());
        // The list itself is the failure message, so a missing item shows what the menu did hold.
        assertTrue(guest.toString(), guest.containsAll(Arrays.asList("Войти", "История звонков", "Обратная связь", "О приложении", "Поделиться")));
        assertFalse(guest.contains("Настройки"));
        Ui.tap(screen(), "Поделиться");
        // Share starts a chooser that wraps the real intent, whose text is the invitation checked
        // next.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Попробуйте приложение", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        opens("История звонков", CallHistoryFragment.class);
        opens("Обратная связь", SendFeedbackFragment_.class);
        opens("О приложении", AboutFragment.class);

        // Signing in on the same screen turns it into the account menu: the phone shown formatted,
        // and the account items instead of Войти.
        Ui.signInByPhone(main, "9005550101");
        assertTrue(Ui.texts(screen()).containsAll(Arrays.asList("+7 (900) 555-01-01", "Мои объявления", "Настройки", "Кредиты")));
        assertFalse(Ui.texts(screen()).contains("Войти"));
        opens("Мои объявления", UserAdvertsFragment_.class);
        opens("Настройки", SettingsFragment_.class);
        opens("Кредиты", CreditRequestsFragment.class);
    }

    private void opens(String item, Class<?> screen) throws InterruptedException {
        Ui.tap(screen(), item);
        Ui.idle(500);
        // Compares exact classes, so the generated subclasses ending in an underscore must be
        // named where the app opens those.
        assertEquals(screen, main.getCurrentFragment().getClass());
        // Back returns to the profile menu so the next item can be tapped there.
        main.onBackPressed();
        Ui.idle(300);
    }

    @Test
    public void theNameAndTheEmailConfirmedByTheCodeSentThereChangeInTheAccount() throws Exception {
        settingsOfNewUser("5550102");
        Ui.tap(screen(), "Имя");
        type(dialog(), R.id.et_text, "Анна Козлова");
        Ui.tap(dialog(), "Сохранить");
        Ui.idle(700);
        // The new name is checked in three places: the settings row, the hint and the server
        // account.
        assertTrue(Ui.texts(screen()).contains("Анна Козлова"));
        assertEquals("Имя изменено", hint());
        assertEquals("Анна Козлова", account("79005550102", "name"));

        Ui.tap(screen(), "Эл. почта");
        // A malformed address is refused in the dialog, and the error is read back from the field.
        assertEquals("Неверный логин", send(R.id.et_email, "kozlova@mail"));
        // A valid address makes the server send a code there, which confirm() reads back from the
        // server's messages for that address.
        send(R.id.et_email, "kozlova@mail.example");
        confirm("kozlova@mail.example");
        assertTrue(Ui.texts(screen()).contains("kozlova@mail.example"));
        assertEquals("Почта изменена", hint());
        assertEquals("kozlova@mail.example", account("79005550102", "email"));
        // The app's own user settings take the new address as well as the server account.
        assertEquals("kozlova@mail.example", Registry.registry().getUserSettings().getEmail());
        Ui.tap(screen(), "Эл. почта");
        // Entering the address the account already holds is refused with this error.
        assertEquals("Почта не изменена", send(R.id.et_email, "kozlova@mail.example"));
    }

    @Test
    public void aPhoneAnotherAccountHoldsIsAskedAboutAndTheNewOneIsConfirmedByTheSms() throws Exception {
        settingsOfNewUser("5550103");
        Ui.tap(screen(), "Телефон");
        // A phone with too few digits is refused in the dialog.
        assertEquals("Неверный телефон", send(R.id.et_phone, "+7 (903) 11"));
        send(R.id.et_phone, "+7 (903) 111-22-33");
        // This number belongs to another account, so a question dialog shows instead of a code
        // being sent.
        assertTrue(Ui.texts(dialog()).contains("Этот телефон уже есть у другого аккаунта. Перенести его в ваш?"));
        Ui.tap(dialog(), "Нет");
        // After Нет, dialog() is the phone dialog again, now with the taken-number error, and no
        // message went to that number.
        assertEquals("Телефон уже занят", error(R.id.et_phone));
        assertTrue(AppUnderTest.server().messages("79031112233").isEmpty());

        send(R.id.et_phone, "+7 (900) 555-01-13");
        // The server keeps messages by digits only, so the number typed with formatting is
        // confirmed as 79005550113.
        confirm("79005550113");
        assertTrue(Ui.texts(screen()).contains("79005550113"));
        assertEquals("Телефон изменён", hint());
        assertEquals("79005550113", Registry.registry().getUserSettings().getPhone());
        // The account keeps its id under the new login, and the old login no longer finds any
        // account.
        assertEquals(Registry.registry().getUserSettings().getUserId(), account("79005550113", "id"));
        assertEquals(null, AppUnderTest.server().user("79005550103"));
    }

    @Test
    public void thePasswordChangesByTheSmsCodeAfterTheDialogsChecks() throws Exception {
        settingsOfNewUser("5550104");
        Ui.tap(screen(), "Пароль");
        // For these values both fields are refused with the same error.
        passwords("abc", "новый1");
        assertEquals("Введите пароль", error(R.id.et_old_password));
        assertEquals("Введите пароль", error(R.id.et_new_password));
        passwords("parol555", "parol555");
        // An unchanged password is refused, and the one message to this phone is still the sign-in
        // code, so no change code was sent.
        assertEquals("Пароль не изменён", error(R.id.et_new_password));
        assertEquals(1, AppUnderTest.server().messages("79005550104").size());

        passwords("parol555", "novyi555");
        // Different valid passwords move the dialog to its code step; 0000 is refused by the
        // server and the app shows its general failure hint.
        type(dialog(), R.id.et_code, "0000");
        Ui.tap(dialog(), "Сохранить");
        Ui.idle(700);
        assertEquals("Что-то пошло не так", hint());
        // The account still has no password key, so nothing was stored.
        assertEquals(null, account("79005550104", "password"));

        // After the failed attempt the dialog is opened again from the start.
        Ui.tap(screen(), "Пароль");
        passwords("parol555", "novyi555");
        // The last message to the phone is now the code sent for this second attempt.
        confirm("79005550104");
        assertEquals("Пароль изменён", hint());
        assertEquals("novyi555", account("79005550104", "password"));
    }

    /** Types the old and the new password into the password dialog, and saves. */
    private static void passwords(String old, String password) throws InterruptedException {
        type(dialog(), R.id.et_old_password, old);
        type(dialog(), R.id.et_new_password, password);
        Ui.tap(dialog(), "Сохранить");
        Ui.idle(700);
    }

    /** The switch in the row of this social network on the settings screen. */
    private SwitchCompat socialSwitch(String network) {
        // The row is the parent of the label with the network's name; its first SwitchCompat child
        // is returned, and a row without one fails the test with the network's name.
        ViewGroup row = (ViewGroup) Ui.withText(screen(), network).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SwitchCompat) return (SwitchCompat) row.getChildAt(i);
        }
        throw new AssertionError(network);
    }

    @Test
    public void anOdnoklassnikiAccountIsLinkedThroughItsSdkAndUnlinked() throws Exception {
        settingsOfNewUser("5550105");
        assertFalse(socialSwitch("Одноклассники").isChecked());
        socialSwitch("Одноклассники").performClick();
        // Turning the switch on starts the SDK login activity for a result rather than calling the
        // server at once.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("ru.ok.android.sdk.OkAuthActivity", login.intent.getComponent().getClassName());
        // The result carries the extras the app reads after the SDK login; on it the app links the
        // account on the server and turns the switch on.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "ok-2d94c8").putExtra("session_secret_key", "5e55"));
        Ui.idle(1000);
        assertTrue(socialSwitch("Одноклассники").isChecked());
        assertEquals("77703", AppUnderTest.server().user("79005550105").getAsJsonObject("social").get("odnoklassniki").getAsString());

        // A second click unlinks, and the server account loses its odnoklassniki entry.
        socialSwitch("Одноклассники").performClick();
        Ui.idle(1000);
        assertFalse(socialSwitch("Одноклассники").isChecked());
        assertFalse(AppUnderTest.server().user("79005550105").getAsJsonObject("social").has("odnoklassniki"));
    }

    @Test
    public void signingOutForgetsTheAccountAndItsFavoritesSoTheNextStartIsAGuests() throws Exception {
        main = Ui.launch();
        main.onBackPressed();
        Ui.idle(500);
        Ui.signInByPhone(main, "9005550106");
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(0);
        Ui.idle(1000);
        RecyclerView results = screen().findViewById(R.id.listView);
        // Some result rows have no favorite button, so the loop walks to the first card that has
        // one.
        int card = 0;
        while (results.getChildAt(card).findViewById(R.id.lb_favorite) == null) card++;
        results.getChildAt(card).findViewById(R.id.lb_favorite).performClick();
        Ui.idle(700);
        // The favorite is kept on the server account, which the check on a fresh user at the end
        // compares against.
        assertEquals(1, AppUnderTest.server().user("79005550106").getAsJsonObject("favorites").size());
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(4);
        Ui.idle(500);
        Ui.tap(screen(), "Настройки");
        Ui.idle(1000);
        Ui.tap(screen(), "Выйти");
        assertTrue(Ui.texts(dialog()).contains("Выйти из аккаунта?"));
        Ui.tap(dialog(), "Выйти");
        // Confirming sign-out clears the authorizer, leaves an empty token in the user settings
        // and finishes the activity, so a new launch is needed.
        assertFalse(Registry.registry().getAuthorizer().isAuthorized());
        assertEquals("", Registry.registry().getUserSettings().getToken());
        assertTrue(main.isFinishing());

        // profileTab launches a fresh activity, which must show the guest menu.
        profileTab();
        assertTrue(Ui.texts(screen()).contains("Войти"));
        assertFalse(Ui.texts(screen()).contains("Настройки"));
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(1);
        Ui.idle(1500);
        // The favorites tab, index 1, is empty after sign-out.
        assertTrue(Ui.texts(screen()).contains("В избранном пусто"));
        Ui.signInByPhone(main, "9005550107");
        // A different new user starts with no favorites key on the server.
        assertFalse(AppUnderTest.server().user("79005550107").has("favorites"));
    }

    /** Swipes the row across the list, as a finger would. */
    private static void swipe(RecyclerView list, View row) throws InterruptedException {
        // All events share one down time; each move adds 16 ms, and the up event at 176 ms comes
        // one step after the tenth move.
        long start = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each step moves a tenth of the list width: on a 480 pixel list x goes 58, 106 and so
            // on up to 490, where the up event also lands.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, 10 + step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, 10 + list.getWidth(), y, 0));
        Ui.idle(1000);
    }

    @Test
    public void aCallMadeFromAnAdvertIsInTheHistoryToCallAgainOpenOrSwipeAway() throws Exception {
        main = Ui.launch();
        // The call permission is granted before any call, so tapping the number starts the call
        // intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onBackPressed();
        // The second row of the results is opened; its advert id is what the history row leads
        // back to later.
        Ui.idle(500);
        ((RecyclerView) screen().findViewById(R.id.listView)).getChildAt(1).performClick();
        Ui.idle(1500);
        Ui.tap(screen(), "Позвонить");
        Ui.tap(dialog(), "+7 900 123-45-67");
        // Takes this first call intent off the queue, so the one read after the redial tap is the
        // redial.
        shadowOf(main).getNextStartedActivity();
        main.onBackPressed();
        Ui.idle(500);
        ((AmruBottomNavigation) screen().findViewById(R.id.bottomNavigation)).setCurrentItem(4);
        Ui.idle(500);
        Ui.tap(screen(), "История звонков");
        Ui.idle(700);
        RecyclerView list = screen().findViewById(R.id.rv_list);
        // One call gives one history row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        Ui.idle(500);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The redial is ACTION_CALL with the number written as the dialog showed it.
        assertEquals("tel:+7 900 123-45-67", call.getDataString());

        list.getChildAt(0).performClick();
        Ui.idle(1500);
        // Tapping the row itself opens the advert the call came from.
        assertEquals("5001", ((AdvertDetailFragment) main.getCurrentFragment()).getAdvertId());
        main.onBackPressed();
        Ui.idle(700);
        // The fragment's view was made again on return, so the list is looked up afresh.
        list = screen().findViewById(R.id.rv_list);
        swipe(list, list.getChildAt(0));
        assertEquals(0, list.getAdapter().getItemCount());
        main.onBackPressed();
        Ui.idle(500);
        // The swipe removed the call from the stored history as well as from the list.
        assertTrue(Registry.registry().getRepositoryFactory().getCallHistoryRepository().getHistory().isEmpty());
    }

    @Test
    public void aboutShowsTheVersionAndALowRatingThereLeadsToFeedbackWithIt() throws Exception {
        profileTab();
        Ui.tap(screen(), "О приложении");
        assertTrue(Ui.texts(screen()).contains("Версия 6.4.2 от 24.10.2017"));
        Ui.tap(screen(), "Пользовательское соглашение");
        assertEquals(UserAgreementActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Ui.tap(screen(), "Оценить приложение");
        assertTrue(Ui.texts(dialog()).contains("Оцените приложение"));
        ((RatingBar) dialog().findViewById(R.id.ratingView)).setRating(3);
        // Three stars, set above, are a low rating: the dialog gives way to the feedback screen,
        // whose rating row shows the same three.
        Ui.idle(700);
        assertEquals(SendFeedbackFragment_.class, main.getCurrentFragment().getClass());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.ll_rating).getVisibility());
        assertEquals(3f, ((RatingBar) screen().findViewById(R.id.ort_rating)).getRating(), 0);
    }

    @Test
    public void feedbackWithAWellFormedAddressGoesToTheService() throws Exception {
        profileTab();
        Ui.tap(screen(), "Обратная связь");
        EditText email = screen().findViewById(R.id.et_email);
        type(screen(), R.id.et_name, "Анна");
        // Focus goes to the email field before typing and then on to the message field, so the
        // address is checked as focus leaves it.
        email.requestFocus();
        type(screen(), R.id.et_email, "kozlova@mail");
        screen().findViewById(R.id.et_message).requestFocus();
        type(screen(), R.id.et_message, "Добавьте поиск по цвету");
        Ui.idle(300);
        Menu menu = ((Toolbar) screen().findViewById(R.id.toolbar)).getMenu();
        assertEquals(View.VISIBLE, screen().findViewById(R.id.tv_email_error).getVisibility());
        // While the error shows, the send item is not handled and performIdentifierAction returns
        // false.
        assertFalse(menu.performIdentifierAction(R.id.sendMenuItem, 0));

        type(screen(), R.id.et_email, "kozlova@mail.example");
        Ui.idle(300);
        assertEquals(View.GONE, screen().findViewById(R.id.tv_email_error).getVisibility());
        // With a valid address the item is handled and the letter goes to the server.
        assertTrue(menu.performIdentifierAction(R.id.sendMenuItem, 0));
        Ui.idle(1000);
        List<String> letters = AppUnderTest.server().messages("feedback");
        // The server keeps feedback under "feedback"; the last letter begins with the name and the
        // address in angle brackets and ends with the message after a colon.
        assertTrue(letters.get(letters.size() - 1), letters.get(letters.size() - 1).startsWith("Анна <kozlova@mail.example>"));
        assertTrue(letters.get(letters.size() - 1).endsWith(": Добавьте поиск по цвету"));
        // The email field is emptied after sending.
        assertEquals("", email.getText().toString());
    }

    /** The rating cell among the search results (the third row in the list view), or null. */
    private RateAppView rateCell() throws InterruptedException {
        RecyclerView list = screen().findViewById(R.id.listView);
        // Scrolling to position 2 lays out the third row, where the cell would sit, before the
        // children are searched.
        list.scrollToPosition(2);
        Ui.idle(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(R.id.rateView);
            if (cell != null) return (RateAppView) cell;
        }
        return null;
    }

    /** Goes back to the search results from the filter over them; returns the rating cell or null. */
    private RateAppView backToResults() throws InterruptedException {
        main.onBackPressed();
        Ui.idle(700);
        return rateCell();
    }

    private void openFilter() throws InterruptedException {
        screen().findViewById(R.id.filterButton).performClick();
        Ui.idle(500);
    }

    /** Starts the app and enters the search results until the seventh entry, where the rating cell comes. */
    private RateAppView ratingCellOnTheSeventhEntry() throws Exception {
        main = Ui.launch();
        // The results under the filter at launch count as the first entry; each pass returns for
        // entries two to six, finding no cell, and reopens the filter, and the final return is the
        // seventh entry.
        for (int entry = 2; entry < 7; entry++) {
            assertEquals(null, backToResults());
            openFilter();
        }
        return backToResults();
    }

    @Test
    public void theRatingCellComesOnTheSeventhEntryToTheResultsAndATopRatingOpensTheStore() throws Exception {
        ((RatingBar) ratingCellOnTheSeventhEntry().findViewById(R.id.rating)).setRating(5);
        Ui.idle(300);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars open the store page for the app's package.
        assertEquals("market://details?id=ru.albenix.amru", store.getDataString());
        // After rating, the cell is gone at once and on the next entry too.
        assertEquals(null, rateCell());
        openFilter();
        assertEquals(null, backToResults());
    }

    @Test
    public void laterPutsTheRatingCellOffForTwoWeeks() throws Exception {
        RateAppView cell = ratingCellOnTheSeventhEntry();
        cell.findViewById(R.id.close).performClick();
        Ui.idle(700);
        // The close button shows a choice inside the cell, and Позже hides the cell.
        Ui.tap(cell, "Позже");
        assertEquals(null, rateCell());
        openFilter();
        assertEquals(null, backToResults());

        SharedPreferences kept = main.getSharedPreferences("saved_objects", 0);
        // The put-off time is kept as JSON in the shared preferences "saved_objects" under
        // "ConditionParams".
        JsonObject later = new JsonParser().parse(kept.getString("ConditionParams", null)).getAsJsonObject();
        // Moving the stored time back 14 × 86,400,000 ms, that is 1,209,600,000 ms or two weeks,
        // lets the put-off run out without touching the clock.
        later.addProperty("laterTimestamp", later.get("laterTimestamp").getAsLong() - 14 * 86_400_000L);
        // commit writes at once, so the next entry reads the changed value.
        kept.edit().putString("ConditionParams", later.toString()).commit();
        openFilter();
        // The first entry after those two weeks shows the cell again.
        assertNotNull(backToResults());
    }
}
