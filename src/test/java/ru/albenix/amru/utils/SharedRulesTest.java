/*
 * Robolectric tests of the app's shared utilities, each run against the test application's
 * context. They cover phone and e-mail validation, the price format with its rouble sign in a
 * separate font, Russian date labels and the parsing of timestamps that carry a fraction of a
 * second. They also cover callback dispatch through the main looper, the page-enter counter that
 * decides when to ask for a rating and keeps its counts in shared preferences, and the HTML
 * templates read from the app's files.
 */
package ru.albenix.amru.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;

import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.callback.BaseOperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.gson.AnnotationsExclusionStrategy;
import ru.albenix.amru.utils.rating.GlobalPageEnterCounter;
import ru.albenix.amru.utils.rating.PageEnterCountCondition;
import ru.albenix.amru.utils.saving.SharedPrefsKeeper;

/**
 * Rules of the shared utilities that the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    /**
     * The application context that the formatters, the preferences keeper and the template reader
     * all need.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneIsFormattedOrTwelveCharactersWithPlus() {
        // Both the masked form and the bare eleven-digit form are accepted, while a seven-digit
        // number and null are rejected without throwing.
        assertTrue(Validator.isValidPhoneNumber("+7 (900) 123-45-67"));
        assertTrue(Validator.isValidPhoneNumber("79001234567"));
        assertFalse(Validator.isValidPhoneNumber("9001234"));
        assertFalse(Validator.isValidPhoneNumber(null));
    }

    @Test
    public void emailNeedsNameAndDomain() {
        assertTrue(Validator.isValidEmail("ivan@mail.ru"));
        assertFalse(Validator.isValidEmail("ivan@"));
        assertFalse(Validator.isValidEmail(""));
    }

    @Test
    public void priceIsSplitIntoThousandsAndEndsWithRoubleInItsFont() {
        // 1234567 is grouped by thousands with spaces, and the rouble sign comes after one more
        // space.
        CharSequence price = Convert.stringWithRoubleTypeface(context, 1234567);
        assertEquals("1 234 567 ₽", price.toString());
        // Exactly one TypefaceSpanRuble must cover the last character, the rouble sign, so it is
        // drawn in its own font.
        assertEquals(1, ((Spanned) price).getSpans(price.length() - 1, price.length(), Convert.TypefaceSpanRuble.class).length);
        // The delta is 0, so 1500 must give exactly 1.5.
        assertEquals(1.5f, Convert.toThousands(1500), 0f);
        // A short number with a fraction comes back unchanged, with no spaces inserted.
        assertEquals("12.5", Convert.splitWithSpace("12.5"));
    }

    @Test
    public void todayShowsOnlyTimeAndYesterdayIsNamed() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        // Today's time shows only hour and minute, with no leading zero on the hour.
        assertEquals("9:05", DateFormatUtils.formatTime(context, time.getTimeInMillis()).toString());
        time.add(Calendar.DAY_OF_YEAR, -1);
        // On January 1 the previous day falls in last year, and then the "Вчера" label is not
        // expected. For that reason the check compares the label with sameYear instead of
        // asserting it outright.
        boolean sameYear = time.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(sameYear, DateFormatUtils.formatTime(context, time.getTimeInMillis()).toString().equals("Вчера 9:05"));
        assertEquals("Сегодня", Dates.getDateWithMonthName(System.currentTimeMillis()));
        // For a day other than today, the result must equal the month-name form of that moment.
        assertEquals(Dates.getMonthName(time.getTimeInMillis()), Dates.getDateWithMonthName(time.getTimeInMillis()));
    }

    @Test
    public void aMicrosecondFractionIsReadAsAFractionOfTheSecond() {
        // The fraction .123456 adds only 123 ms. Its first three digits are taken as milliseconds,
        // and the remaining 456 µs do not round it up.
        assertEquals(Dates.getMillisecondsWithTimeZone("2026-01-02T10:00:00+0300") + 123,
                Dates.getMillisecondsWithTimeZone("2026-01-02T10:00:00.123456+0300"));
    }

    @Test
    public void aCallbackForTheMainThreadHearsStartStopCancelAndErrorsAsSuch() {
        List<String> heard = new ArrayList<>();
        // With MainThread dispatch the hooks are posted to the main looper, so the list is checked
        // only after the looper is idled.
        VoidOperationCallback callback = new VoidOperationCallback(BaseOperationCallback.DispatchType.MainThread) {
            @Override
            protected void onCompleted(Void result) {
                heard.add("completed");
            }

            @Override
            protected void onStartExecute() {
                heard.add("start");
            }

            @Override
            protected void onJsonErrors(ArrayList<AMError> errors) {
                heard.add("errors");
            }

            @Override
            protected void onStopExecute() {
                heard.add("stop");
            }
        };
        callback.notifyStartExecute();
        // An empty error list still reaches onJsonErrors.
        callback.notifyErrors(new ArrayList<>());
        callback.notifyStopExecute();
        // Cancelling calls onStopExecute, which gives the second "stop". onCompleted is never
        // called.
        callback.notifyCanceled();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "errors", "stop", "stop"), heard);
    }

    @Test
    public void ratingIsDueOnlyAfterMoreEntriesThanTheLimitAndCountsAreKept() {
        SharedPrefsKeeper keeper = new SharedPrefsKeeper(context,
                new GsonBuilder().setExclusionStrategies(AnnotationsExclusionStrategy.INSTANCE).create());
        // Counts are kept per key class, and here the key is String.class.
        GlobalPageEnterCounter.LocalEnterCounter counter = GlobalPageEnterCounter.restore(keeper).localCounter(String.class);
        PageEnterCountCondition condition = new PageEnterCountCondition(2, counter);
        counter.enter();
        counter.enter();
        // Two entries equal the limit of 2, which is not yet enough for a rating.
        assertFalse(condition.shouldShowRating());
        counter.enter();
        // Restoring again from the same keeper sees the third entry, so each enter is saved
        // without an explicit save call.
        GlobalPageEnterCounter restored = GlobalPageEnterCounter.restore(keeper);
        assertTrue(new PageEnterCountCondition(2, restored.localCounter(String.class)).shouldShowRating());
        // A key that was never entered counts 0.
        assertEquals(0, restored.get(Integer.class));
    }

    @Test
    public void webTemplatesCarryWhatTheirScreensFillInOrCall() {
        // The screens replace this placeholder with their content.
        assertTrue(ContextExtKt.readWebTemplateFile(context, "advice.html").contains("REPLACE_THIS"));
        assertTrue(ContextExtKt.readWebTemplateFile(context, "car_cost_info.html").contains("REPLACE_THIS"));
        String form = ContextExtKt.readWebTemplateFile(context, "cetelem.html");
        // The form page must define initFrame for the app to call and must report back through the
        // Android bridge.
        assertTrue(form.contains("function initFrame(") && form.contains("Android.onWebFormResult("));
        try {
            ContextExtKt.readWebTemplateFile(context, "missing.html");
            // fail() throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail();
        } catch (Exception expected) {
        }
    }
}
