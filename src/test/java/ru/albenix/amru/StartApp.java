package ru.albenix.amru;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
        AppUnderTest.idleUntil(() -> !(main.getCurrentFragment() instanceof SearchResultsFragment_));
        print("MainActivity / " + main.getCurrentFragment().getClass().getSimpleName(), main.getWindow().getDecorView());
        main.onBackPressed();
        AppUnderTest.idleUntil(() -> main.getCurrentFragment() instanceof SearchResultsFragment_);
        print("MainActivity / " + main.getCurrentFragment().getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
