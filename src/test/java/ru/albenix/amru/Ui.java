package ru.albenix.amru;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.activities.SplashActivity_;
import ru.albenix.amru.ui.fragments.FilterFragment_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app through its screens as a user would: starts it from the launcher and taps views
 * found by their text.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Starts the app from the launcher against the replacement server, and
     * returns MainActivity once the filter has opened over the search results.
     */
    public static MainActivity launch() throws Exception {
        return launch(AppUnderTest.serverUrl());
    }

    /** As {@link #launch()}, against the replacement server at this URL. */
    public static MainActivity launch(String serverUrl) throws Exception {
        AppUnderTest.start(serverUrl);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        AppUnderTest.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof FilterFragment_);
        idle(300);
        return main;
    }

    /**
     * Signs in by e-mail and password from the profile tab, as a user would, starting on a screen
     * with the bottom bar, and hands the sign-in screen's result back; the profile tab stays open.
     */
    public static void signIn(MainActivity main, String email, String password) throws InterruptedException {
        signIn(main, byEmail(email, password));
    }

    /**
     * As {@link #signIn(MainActivity, String, String)}, by the code the server sends to the phone
     * +7 and these ten digits (the SMS permissions granted); a number nobody has is a new user.
     */
    public static void signInByPhone(MainActivity main, String digits) throws InterruptedException {
        signIn(main, registration -> {
            tap(registration.getCurrentFragment().getView(), "По номеру телефона");
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
            ((EditText) registration.getCurrentFragment().getView().findViewById(R.id.et_phone)).append(digits);
            tap(registration.getCurrentFragment().getView(), "Далее");
            idle(700);
            tap(registration.getCurrentFragment().getView(), "Войти");
        });
    }

    /** Signs in by e-mail and password on the sign-in screen the app started for a result, and hands the result back. */
    public static void signIn(Activity app, ShadowActivity.IntentForResult started, String email, String password) throws InterruptedException {
        signIn(app, started, byEmail(email, password));
    }

    private interface SignInSteps {
        void enter(RegistrationActivity registration) throws InterruptedException;
    }

    private static SignInSteps byEmail(String email, String password) {
        return registration -> {
            tap(registration.getCurrentFragment().getView(), "По почте и паролю");
            View screen = registration.getCurrentFragment().getView();
            ((EditText) screen.findViewById(R.id.et_data)).setText(email);
            ((EditText) screen.findViewById(R.id.et_password)).setText(password);
            tap(screen, "Войти");
        };
    }

    private static void signIn(MainActivity main, SignInSteps steps) throws InterruptedException {
        ((AmruBottomNavigation) main.getCurrentFragment().getView().findViewById(R.id.bottomNavigation)).setCurrentItem(4);
        idle(500);
        tap(main.getCurrentFragment().getView(), "Войти");
        signIn(main, shadowOf(main).getNextStartedActivityForResult(), steps);
    }

    private static void signIn(Activity app, ShadowActivity.IntentForResult started, SignInSteps steps) throws InterruptedException {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, started.intent)
                .setup().visible().get();
        idle(300);
        steps.enter(registration);
        idle(1000);
        shadowOf(app).receiveResult(started.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        idle(500);
    }

    /** Runs the main looper for this long, letting the app's threads answer meanwhile. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Taps the view with this text: the click goes to it or to the nearest parent that takes it. */
    public static void tap(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("No \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(300);
    }

    /**
     * Runs the picker activity that the app has just started for a result, taps the row with this
     * text in its list, and hands the picker's result back to the app.
     */
    public static void pick(Activity app, String text) throws InterruptedException {
        pick(app, null, text);
    }

    /** As {@link #pick(Activity, String)}, after typing the search text into the picker's toolbar. */
    public static void pick(Activity app, String search, String text) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().visible().get();
        ListView list = picker.findViewById(R.id.listView);
        AppUnderTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        if (search != null) {
            Toolbar toolbar = picker.findViewById(R.id.toolbar);
            ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(search, false);
            AppUnderTest.idleUntil(() -> withText(list, text) != null);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(app).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                idle(300);
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in " + texts(list));
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible TextView below root that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
