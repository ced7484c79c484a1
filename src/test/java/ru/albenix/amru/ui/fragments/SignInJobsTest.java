/*
 * Robolectric tests that drive the app through its real screens: each test launches MainActivity
 * and leaves its first fragment, then either opens the sign-in activity from the profile tab or
 * starts another activity. It types, taps and idles the looper through the helpers below, then
 * checks what the profile, the settings and the replacement server hold. Robolectric only records
 * an activity started for a result, so signInFromProfileTab builds RegistrationActivity itself
 * from the recorded intent, and returnToProfile feeds its result back to MainActivity. The fields
 * main and signIn carry that pair between the helpers, so signInFromProfileTab must run before
 * returnToProfile.
 */
package ru.albenix.amru.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vk.sdk.VKAccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.activities.UserAgreementActivity_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in from the profile tab (by phone code, e-mail and password, VK and Odnoklassniki),
 * resetting a password, the token refresh, and the user agreement, against the replacement
 * server's accounts (Иван Петров: 79001234567, ivan@mail.example, linked to VK; Ольга Смирнова:
 * olga@mail.example).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Set by signInScreen, or by a test that launches the app itself; every helper that reads the
     * profile or receives a result goes through it.
     */
    private MainActivity main;
    /**
     * The request MainActivity recorded when "Войти" was tapped; returnToProfile answers this same
     * intent, so MainActivity can match the result to its own request.
     */
    private ShadowActivity.IntentForResult signIn;

    /** Starts the app, opens the profile tab and taps "Войти"; returns the sign-in activity. */
    private RegistrationActivity signInScreen() throws Exception {
        main = Ui.launch();
        // Leaves the first fragment MainActivity shows, so that the current fragment's view holds
        // the bottom navigation that signInFromProfileTab looks up.
        main.onBackPressed();
        Ui.idle(500);
        return signInFromProfileTab();
    }

    /**
     * Item 4 of the bottom navigation is taken as the profile tab. After the tap, Robolectric has
     * only recorded the startActivityForResult call, so the method builds RegistrationActivity
     * from that intent, takes it through setup and visible, and idles so its first fragment is
     * attached. main must already be launched.
     */
    private RegistrationActivity signInFromProfileTab() throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(4);
        Ui.idle(500);
        Ui.tap(profile(), "Войти");
        signIn = shadowOf(main).getNextStartedActivityForResult();
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, signIn.intent)
                .setup().visible().get();
        Ui.idle(300);
        return registration;
    }

    /**
     * Read afresh on each call, because the current fragment changes as the user navigates and a
     * view kept from before a navigation would be stale.
     */
    private View profile() {
        return main.getCurrentFragment().getView();
    }

    /**
     * Each step of the sign-in flow swaps the current fragment, so callers call this again after
     * every tap instead of keeping the returned view.
     */
    private static View screen(RegistrationActivity registration) {
        return registration.getCurrentFragment().getView();
    }

    /**
     * setText replaces the field's content, unlike the append in requestCode, which adds to
     * whatever the phone field already holds.
     */
    private static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Hands the sign-in activity's result back to the profile, as the system does when it closes. */
    private void returnToProfile(RegistrationActivity registration) throws InterruptedException {
        // If the sign-in activity has not finished itself, there is no result to hand back, and
        // the test fails here rather than at a later profile check.
        assertTrue(registration.isFinishing());
        // Answers the recorded request with the code and intent that RegistrationActivity set,
        // which reaches MainActivity's onActivityResult as a real close would.
        shadowOf(main).receiveResult(signIn.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        Ui.idle(500);
    }

    /** Enters the phone on the phone screen (the SMS permissions granted) and goes on to the code. */
    private static void requestCode(RegistrationActivity registration, String digits) throws InterruptedException {
        Ui.tap(screen(registration), "По номеру телефона");
        // Granted after the phone screen opens and before Далее, so from the code screen on the
        // app holds READ_SMS and RECEIVE_SMS; the test that delivers an SMS broadcast relies on
        // this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        ((EditText) screen(registration).findViewById(R.id.et_phone)).append(digits);
        Ui.tap(screen(registration), "Далее");
        Ui.idle(700);
    }

    private static void signInByEmail(RegistrationActivity registration, String email, String password) throws InterruptedException {
        Ui.tap(screen(registration), "По почте и паролю");
        type(screen(registration), R.id.et_data, email);
        type(screen(registration), R.id.et_password, password);
        Ui.tap(screen(registration), "Войти");
        Ui.idle(1000);
    }

    /** The SMS as the phone network hands it to the phone: a GSM SMS-DELIVER PDU, text in UCS-2. */
    private static byte[] pdu(String from, String text) {
        // Writes the fields in order into a growable buffer, and only the sender digits and the
        // text vary. Each write(int) keeps the low eight bits, so the single text-length byte
        // suits texts of up to 127 two-byte characters.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The count is taken before padding: 79001234567 gives 11.
        pdu.write(from.length()); // sender: digit count, international, BCD with nibbles swapped
        pdu.write(0x91);
        // An odd digit count gets an F filler so the digits pair up; for example, 79001234567
        // becomes 79001234567F, which is written as six bytes.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is read as hex with its second digit first: 79 becomes 0x97, 00 stays
            // 0x00, 12 becomes 0x21, and the final 7F becomes 0xF7.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2 text
        for (int i = 0; i < 7; i++) pdu.write(0x52); // time stamp
        // UTF_16BE writes no byte-order mark, so body holds exactly two bytes for each character
        // of a text like the code SMS.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a test that expects a message fails at
     * once if the server sent none.
     */
    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    /** As if this long had passed on the phone and on the server. */
    private static void passTime(long seconds) {
        AppUnderTest.server().passTime(seconds);
        // Moves the stored time of the last token update back by the same span in milliseconds, so
        // the app sees its token as that much older; passTime(7200) subtracts 7,200,000. A missing
        // value counts as 0 and becomes negative. commit writes synchronously, so the new value is
        // in place before the next tap.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefApp.xml", 0);
        prefs.edit().putLong("token_last_time_update", prefs.getLong("token_last_time_update", 0) - seconds * 1000).commit();
    }

    @Test
    public void aNewUserSignsInByPhoneCodeAndHisFavoriteAndNoteGoToHisAccount() throws Exception {
        main = Ui.launch();
        main.onBackPressed();
        Ui.idle(500);
        RecyclerView results = main.getCurrentFragment().getView().findViewById(R.id.listView);
        // Scans the attached cards from the top for the first one with a favorite button; if no
        // attached child has one, getChildAt returns null and the loop throws.
        int card = 0;
        while (results.getChildAt(card).findViewById(R.id.lb_favorite) == null) card++;
        results.getChildAt(card).findViewById(R.id.lb_favorite).performClick();
        // The favorite goes through the card's button, while the note is saved directly through
        // the provider; both are made before any account exists.
        Registry.registry().getNotesProvider().save(new Note("7", "Позвонить вечером"));
        Ui.idle(500);
        List<Advert> favorites = Registry.registry().getRepositoryFactory().getFavoriteAdvertsRepository().getAll();
        assertEquals(1, favorites.size());
        RegistrationActivity registration = signInFromProfileTab();

        requestCode(registration, "9005550002");
        assertTrue(Ui.texts(screen(registration)).contains("Код отправлен на +7 (900) 555-00-02"));
        String sms = last(AppUnderTest.server().messages("79005550002"));
        // The test never types the code, so the code field must already hold the digits of the SMS
        // that the server sent to the number typed, with the prefix 7 added.
        assertEquals(sms.replaceAll("\\D", ""), ((EditText) screen(registration).findViewById(R.id.etCode)).getText().toString());
        Ui.tap(screen(registration), "Войти");
        Ui.idle(1000);
        returnToProfile(registration);

        assertTrue(Registry.registry().getAuthorizer().isAuthorized());
        assertTrue(Ui.texts(profile()).toString(), Ui.texts(profile()).contains("+7 (900) 555-00-02"));
        assertTrue(Ui.texts(profile()).contains("Настройки"));
        JsonObject account = AppUnderTest.server().user("79005550002");
        // The note and the favorite are expected on the server account, and the local note
        // repository is expected to be empty, so the signed-out data is moved rather than copied.
        assertEquals("{\"7\":\"Позвонить вечером\"}", account.get("notes").toString());
        assertTrue(account.getAsJsonObject("favorites").has(favorites.get(0).getId()));
        assertTrue(Registry.registry().getRepositoryFactory().getNoteRepository().getAll().isEmpty());
    }

    @Test
    public void theCodeInTheSmsSignsAKnownUserInByItself() throws Exception {
        RegistrationActivity registration = signInScreen();
        requestCode(registration, "9001234567");
        String sms = last(AppUnderTest.server().messages("79001234567"));
        // Delivers the server's SMS the way the platform does, as a pdus array with the 3gpp
        // format; the test taps nothing afterwards, so finishing depends on the app reading the
        // code from this broadcast.
        Intent delivered = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("79001234567", sms)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(delivered);
        Ui.idle(1000);
        returnToProfile(registration);

        assertTrue(Ui.texts(profile()).containsAll(Arrays.asList("Иван Петров", "+7 (900) 123-45-67", "ivan@mail.example")));
    }

    @Test
    public void aWrongCodeOrPasswordLeavesTheUserSignedOut() throws Exception {
        RegistrationActivity registration = signInScreen();
        requestCode(registration, "9001234567");
        type(screen(registration), R.id.etCode, "0000");
        Ui.tap(screen(registration), "Войти");
        Ui.idle(700);
        // The wrong code shows as an error on the TextInputLayout, while the wrong password shows
        // only as a toast. String.valueOf turns a null error into "null", so the comparison fails
        // instead of throwing.
        assertEquals("Неверный код", String.valueOf(((TextInputLayout) screen(registration).findViewById(R.id.tilCode)).getError()));

        // Back leaves the code screen, so signInByEmail can then tap the button for its method.
        registration.onBackPressed();
        Ui.idle(300);
        signInByEmail(registration, "ivan@mail.example", "parol999");
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(registration).findViewById(R.id.tv_sign_in).isEnabled());
        assertFalse(registration.isFinishing());
        assertFalse(Registry.registry().getAuthorizer().isAuthorized());
    }

    @Test
    public void aBadlyFormedPhoneOrEmailIsRefusedBeforeAnyCodeIsSent() throws Exception {
        RegistrationActivity registration = signInScreen();
        // Only five digits: Далее stays disabled and the fragment is still RequestPhoneFragment,
        // so no code request went out.
        requestCode(registration, "90055");
        assertFalse(screen(registration).findViewById(R.id.tv_next).isEnabled());
        assertEquals("Неверный телефон", String.valueOf(((TextInputLayout) screen(registration).findViewById(R.id.til_phone)).getError()));
        assertTrue(registration.getCurrentFragment() instanceof RequestPhoneFragment);

        registration.onBackPressed();
        Ui.idle(300);
        signInByEmail(registration, "ivan@mail", "parol123");
        // On the e-mail form the error sits on the EditText itself; on the reset form it sits on
        // the TextInputLayout tilData.
        assertEquals("Неверный логин", String.valueOf(((EditText) screen(registration).findViewById(R.id.et_data)).getError()));
        Ui.tap(screen(registration), "Забыли пароль?");
        type(screen(registration), R.id.etData, "olga@mail");
        Ui.tap(screen(registration), "Далее");
        assertEquals("Неверный логин", String.valueOf(((TextInputLayout) screen(registration).findViewById(R.id.tilData)).getError()));
        assertTrue(AppUnderTest.server().messages("olga@mail").isEmpty());
        assertFalse(Registry.registry().getAuthorizer().isAuthorized());
    }

    @Test
    public void signingInByEmailAndPasswordShowsTheProfile() throws Exception {
        RegistrationActivity registration = signInScreen();
        signInByEmail(registration, "ivan@mail.example", "parol123");
        returnToProfile(registration);

        assertTrue(Ui.texts(profile()).containsAll(Arrays.asList("Иван Петров", "+7 (900) 123-45-67", "ivan@mail.example")));
        // The server's id for this account, as stored in the user settings.
        assertEquals("1001", Registry.registry().getUserSettings().getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetByTheCodeFromTheMailAndTheNewOneSignsIn() throws Exception {
        RegistrationActivity registration = signInScreen();
        Ui.tap(screen(registration), "По почте и паролю");
        Ui.tap(screen(registration), "Забыли пароль?");
        type(screen(registration), R.id.etData, "olga@mail.example");
        Ui.tap(screen(registration), "Далее");
        Ui.idle(700);
        assertTrue(Ui.texts(screen(registration)).contains("Код отправлен на olga@mail.example"));
        String mail = last(AppUnderTest.server().messages("olga@mail.example"));
        // Keeps only the digits of the mail, so the mail must contain no digits other than the
        // code.
        type(screen(registration), R.id.etCode, mail.replaceAll("\\D", ""));
        Ui.tap(screen(registration), "Сменить пароль");
        Ui.idle(700);
        type(screen(registration), R.id.etNewPassword, "novyi777");
        type(screen(registration), R.id.etRepeatPassword, "novyi777");
        Ui.tap(screen(registration), "Далее");
        Ui.idle(1000);
        assertEquals("Пароль изменён", ShadowToast.getTextOfLatestToast());
        // After the change, the flow comes back to the e-mail sign-in fragment in the same
        // activity, so signInByEmail goes on without reopening it.
        assertTrue(registration.getCurrentFragment() instanceof SignInFragment_);

        signInByEmail(registration, "olga@mail.example", "novyi777");
        returnToProfile(registration);
        assertTrue(Ui.texts(profile()).contains("Ольга Смирнова"));
    }

    @Test
    public void theVkTokenTheSdkHandsBackSignsInTheUserLinkedToIt() throws Exception {
        RegistrationActivity registration = signInScreen();
        screen(registration).findViewById(R.id.iv_vk).performClick();
        ShadowActivity.IntentForResult login = shadowOf(registration).getNextStartedActivityForResult();
        // Clicking the VK icon starts the SDK's login activity for a result; the test then plays
        // that activity's part.
        assertEquals("com.vk.sdk.VKServiceActivity", login.intent.getComponent().getClassName());
        // VK's login screen keeps the token VK gave, then answers RESULT_OK.
        Map<String, String> token = new HashMap<>();
        token.put("access_token", "vk-3f9a1c");
        token.put("user_id", "55501");
        // The token is saved through the SDK and the result intent is null, so the app has to read
        // the saved token to sign in.
        VKAccessToken.tokenFromParameters(token).save();
        shadowOf(registration).receiveResult(login.intent, Activity.RESULT_OK, null);
        Ui.idle(1000);
        returnToProfile(registration);

        assertTrue(Ui.texts(profile()).contains("Иван Петров"));
        // The user_id from the saved token becomes the stored VK id.
        assertEquals("55501", Registry.registry().getUserSettings().getVkId());
    }

    @Test
    public void anOdnoklassnikiAccountLinkedToNobodyBecomesANewUser() throws Exception {
        RegistrationActivity registration = signInScreen();
        screen(registration).findViewById(R.id.iv_ok).performClick();
        ShadowActivity.IntentForResult login = shadowOf(registration).getNextStartedActivityForResult();
        assertEquals("ru.ok.android.sdk.OkAuthActivity", login.intent.getComponent().getClassName());
        // The SDK's login activity answers with the token and session secret as extras; the
        // profile must then show the account the server creates for this token.
        shadowOf(registration).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "ok-71be20").putExtra("session_secret_key", "5e55"));
        Ui.idle(1000);
        returnToProfile(registration);

        assertTrue(Ui.texts(profile()).contains("Пётр Волков"));
        assertEquals("77702", Registry.registry().getUserSettings().getOkId());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallReplayedAndARefusedRefreshSignsOut() throws Exception {
        RegistrationActivity registration = signInScreen();
        signInByEmail(registration, "ivan@mail.example", "parol123");
        returnToProfile(registration);
        String token = Registry.registry().getUserSettings().getToken();

        // Two hours on, opening Настройки must still show the user while the stored token has
        // changed, so the app refreshed the token and repeated the call.
        passTime(2 * 3600);
        Ui.tap(profile(), "Настройки");
        Ui.idle(1000);
        assertTrue(Ui.texts(main.getCurrentFragment().getView()).containsAll(Arrays.asList("Иван Петров", "ВКонтакте")));
        assertNotEquals(token, Registry.registry().getUserSettings().getToken());
        assertTrue(Registry.registry().getAuthorizer().isAuthorized());

        main.onBackPressed();
        Ui.idle(300);
        // Sixty days on, the refresh is refused: the user is signed out and MainActivity finishes.
        passTime(60 * 86400);
        Ui.tap(profile(), "Настройки");
        Ui.idle(1000);
        assertFalse(Registry.registry().getAuthorizer().isAuthorized());
        assertTrue(main.isFinishing());
    }

    /** Runs the page the app has just started from this activity; returns its title and HTML. */
    private static String pageStartedFrom(Activity from) throws InterruptedException {
        // Takes the next activity started without a result, builds UserAgreementActivity_ from
        // that intent, and joins the action bar title with the data last loaded with a base URL
        // into the webContent WebView.
        UserAgreementActivity_ page = Robolectric.buildActivity(UserAgreementActivity_.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        Ui.idle(700);
        return page.getSupportActionBar().getTitle() + ": "
                + shadowOf((WebView) page.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theUserAgreementAndTheAdvertisingRulesShowTheServersText() throws Exception {
        RegistrationActivity registration = signInScreen();
        Ui.tap(screen(registration), "По номеру телефона");
        // The link is a ClickableSpan inside the text, not a view of its own, so the first span
        // found is invoked directly.
        TextView agreement = screen(registration).findViewById(R.id.tv_user_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        String page = pageStartedFrom(registration);
        assertTrue(page, page.startsWith("Пользовательское соглашение: "));
        assertTrue(page, page.contains("<p>Сервис помогает покупать и продавать автомобили."));

        // The pay-to-publish fragment is given an advert whose only set field is an empty services
        // list; it is added to main, so the rules page is started from main.
        Advert advert = new Advert();
        advert.setServices(new ArrayList<>());
        main.addFragment(PayToPublishAdvertFragment_.builder().advert(advert).build());
        Ui.idle(300);
        Ui.tap(main.getCurrentFragment().getView(), "Правила размещения объявлений");
        page = pageStartedFrom(main);
        assertTrue(page, page.startsWith("Правила размещения объявлений: "));
        assertTrue(page, page.contains("<p>Объявление описывает один автомобиль"));
    }
}
