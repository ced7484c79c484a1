/*
 * Starts the replacement server, launches the splash screen and follows the app to MainActivity,
 * printing the visible texts of each screen it reaches. Robolectric only records the intents an
 * activity starts, so the recorded intent is used to build MainActivity by hand. Two screens are
 * printed there: first whatever fragment opens over the search results, then the search results
 * after Back.
 */
package ru.albenix.amru;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.SplashActivity_;
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the replacement server, launches the launcher activity,
 * follows the app to MainActivity and prints what each screen shows. Run only by name
 * (mvn -B test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = AppUnderTest.serverUrl();
        System.out.println("Replacement server: " + url);
        AppUnderTest.start(url);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        AppUnderTest.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the current fragment is no longer the search results, meaning something has
        // opened over them.
        AppUnderTest.idleUntil(() -> !(main.getCurrentFragment() instanceof SearchResultsFragment_));
        print("MainActivity / " + main.getCurrentFragment().getClass().getSimpleName(), main.getWindow().getDecorView());
        // Back closes the fragment on top, returning to the search results.
        main.onBackPressed();
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof SearchResultsFragment_);
        print("MainActivity / " + main.getCurrentFragment().getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    /**
     * Prints the screen name, then each visible text indented below it.
     */
    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        for (String text : Ui.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
