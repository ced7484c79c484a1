/*
 * Robolectric tests of the widgets on an advert's detail screen: car cost, price statistics, price
 * drop, liquidity, review qualities, expert articles, the certificate, the contract template,
 * buying advice, the credit flow, and the axis-range calculator. Each test opens details through
 * AdvertDetailJobsTest's firstCard/page or linked, waits for a widget with widget(), and drives it
 * with the local helpers for dialogs, chart taps, choice lists and e-mail entry. The expected
 * figures are worked out in comments from the test server's data. Several tests check server-side
 * effects too, such as sent messages, fetched pages and time-driven bank decisions.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.fragments.AdviceFragment;
import ru.albenix.amru.ui.fragments.ExpertOpinionFragment;
import ru.albenix.amru.ui.fragments.ReviewFragment;
import ru.albenix.amru.ui.fragments.WebViewFragment;
import ru.albenix.amru.ui.fragments.carcost.CarCostInfoFragment;
import ru.albenix.amru.ui.fragments.cetelem.WebFormFragment;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.graphics.DefaultAxisRangeCalculator;
import ru.albenix.amru.ui.widgets.graphics.Range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets of an advert's details, each opened as a user taps it, against the replacement
 * server, which computes them from the advert and its data.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertWidgetsTest {

    /** The widget of the details once it shows. */
    private static View widget(AdvertDetailFragment detail, int id) throws InterruptedException {
        // The view must already exist in the layout; only its visibility is awaited. The same
        // lookup is then returned, so callers always receive the widget after it has become
        // visible.
        AppUnderTest.idleUntil(() -> detail.getView().findViewById(id).getVisibility() == View.VISIBLE);
        return detail.getView().findViewById(id);
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog has been dismissed, so callers never search a closed
        // dialog's views by mistake.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String read(URLConnection connection) throws Exception {
        // The "\A" delimiter matches only at the start of input, so the single next() token is the
        // whole response body. An empty body makes next() throw NoSuchElementException. The try
        // block closes the scanner and its stream.
        try (Scanner page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return page.next();
        }
    }

    private static void tap(View view, float x, float y) throws InterruptedException {
        // A synthetic down/up pair at (x, y) in the view's own pixel coordinates, with zero event
        // times and meta state. The chart treats it as a tap, and the pause lets any popup appear.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle(300);
    }

    /** Chooses the row with this text in the choice dialog just shown, and confirms it. */
    private static void choose(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        int row = 0;
        while (!text.equals(rows.getAdapter().getItem(row).toString())) row++;
        // The click goes through the row's child view, so the wanted row must be laid out on
        // screen. The positive button then confirms the choice.
        rows.performItemClick(rows.getChildAt(row), row, row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
    }

    /** Types the address into the e-mail dialog just shown and sends it. */
    private static void email(String address) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
    }

    @Test
    public void theCarCostFollowsTheDriverAndMileageSettingsAndExplainsItself() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailFragment detail = AdvertDetailJobsTest.page(AdvertDetailJobsTest.firstCard(main));
        // The widget is awaited until visible because the cost is computed after the advert
        // details load.
        View cost = widget(detail, R.id.ccv_car_cost);
        // 10 000 km a year (833 a month), a driver under 22 with under 3 years: 1.6 l, 106 hp, petrol.
        List<String> shown = Ui.texts(cost);
        assertTrue(shown.toString(), shown.contains("43 663 ₽ – Топливо 7,8 л на 100 км по 56 ₽ за литр, 9996 км в год"));
        // The insurance is a base multiplied by both coefficients: 5 000 × 1.2 × 1.87 = 11 220.
        assertTrue(shown.contains("11 220 ₽ – ОСАГО коэффициенты мощности 1,2 и водителя 1,87"));

        Ui.tap(cost, "Настройки");
        View sheet = dialog();
        Ui.tap(sheet, "Старше 22 лет");
        Ui.tap(sheet, "Стаж больше 3 лет");
        RecyclerView mileages = sheet.findViewById(R.id.rv_mileage);
        // The list is filled on the sheet's first layout pass.
        AppUnderTest.idleUntil(() -> Ui.withText(mileages, "20 000 км") != null);
        TextView wanted = Ui.withText(mileages, "20 000 км");
        // Scrolls the list so that the item's centre lands on the list's centre. The item's x in
        // list coordinates is its left edge plus its parent's left edge plus half its width, and
        // half the list's width is subtracted from that. The test relies on the centred mileage
        // being the one applied.
        mileages.scrollBy((wanted.getLeft() + ((View) wanted.getParent()).getLeft() + wanted.getWidth() / 2) - mileages.getWidth() / 2, 0);
        Ui.idle(300);
        Ui.tap(sheet, "Применить");
        Ui.idle(1500);
        shown = Ui.texts(cost);
        // Twice the mileage gives twice the fuel: 7.8 / 100 × 19 992 × 56 = 87 325.06, which shows
        // as 87 325.
        assertTrue(shown.toString(), shown.contains("87 325 ₽ – Топливо 7,8 л на 100 км по 56 ₽ за литр, 19992 км в год"));
        // An older, experienced driver lowers the driver coefficient, so the insurance becomes 5
        // 000 × 1.2 × 0.96 = 5 760.
        assertTrue(shown.contains("5 760 ₽ – ОСАГО коэффициенты мощности 1,2 и водителя 0,96"));

        Ui.tap(cost, "Что это?");
        CarCostInfoFragment info = (CarCostInfoFragment) main.getCurrentFragment();
        // The explanation is HTML passed to loadDataWithBaseURL, so the shadow's last data is
        // checked rather than a URL.
        String page = shadowOf((WebView) info.getView().findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>Транспортный налог</h2><p>Ставка за каждую лошадиную силу"));
    }

    @Test
    public void theCarCostExplanationSurvivesLeavingTheApp() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailFragment detail = AdvertDetailJobsTest.page(AdvertDetailJobsTest.firstCard(main));
        Ui.tap(widget(detail, R.id.ccv_car_cost), "Что это?");
        // Home saves the screens' state, the explanation's costs with it, and hands it to the system in a parcel.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        // Nothing is asserted. The test passes only if saving the state and writing it into a
        // parcel raise no exception, which they would if the saved costs held a value a Parcel
        // cannot write.
        Parcel.obtain().writeBundle(state);
    }

    @Test
    public void thePriceStatShowsSimilarAdvertsByCategoryAndItsSettingsNarrowThem() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        View stat = widget(detail, R.id.psv_price_stat);
        // LADA Vesta: 760, 990, 1 030 and 1 170 thousand beside this 890, against their median 990.
        assertTrue(Ui.texts(stat).containsAll(Arrays.asList("Низкая цена: 1", "Средняя цена: 2", "Высокая цена: 1")));
        ScatterChart chart = stat.findViewById(R.id.sc_price_stat);
        // Five dots: the four other adverts plus this one. The axis bounds 650 and 1250 enclose
        // 760 to 1170 with room on both sides.
        assertEquals(5, chart.getData().getDataSets().get(0).getEntryCount());
        assertEquals(650, chart.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(1250, chart.getAxisLeft().getAxisMaximum(), 0);

        // A tapped dot shows its car, which opens its details: at the left edge the new one, with no mileage.
        tap(chart, 0, 0);
        assertTrue(Ui.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("2024 | 0 км"));
        float[] dot = {170f, 760f};
        // Converts the dot's value coordinates (mileage 170, price 760) into chart pixels in
        // place, so the next tap lands on that dot.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(dot);
        tap(chart, dot[0], dot[1]);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Ui.texts(popup.getContentView()).containsAll(Arrays.asList("LADA Vesta", "2017 | 170000 км", "760000 ₽")));
        popup.getContentView().performClick();
        Ui.idle(1500);
        // The popup's click is expected to open that car's details in the main container,
        // replacing the current screen.
        AdvertDetailFragment other = (AdvertDetailFragment) detail.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        assertEquals("5045", other.getAdvertId());
        // Back returns to the original details. The widget is looked up again because its views
        // may have been recreated.
        detail.getActivity().onBackPressed();
        Ui.idle(1000);
        stat = widget(detail, R.id.psv_price_stat);

        // Tapping a category count opens a list of just that category's adverts; for the low
        // category that is the single 760 000 one.
        Ui.tap(stat, "Низкая цена: 1");
        Fragment list = detail.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Ui.idle(1000);
        assertTrue(Ui.texts(list.getView()).contains("760 000 ₽"));
        // "Все" widens the list to every similar advert before it is sorted, so all five prices
        // appear below.
        Ui.tap(list.getView(), "Все");
        ((Toolbar) list.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sortMenuItem, 0);
        Ui.idle(300);
        choose("Цена: по убыванию");
        List<Long> prices = new ArrayList<>();
        // Reads the adapter's items rather than the views, so rows scrolled off screen are counted
        // too.
        for (Advert advert : ((SerpAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getAdapter()).items()) {
            prices.add(advert.getPrices().getRUR());
        }
        assertEquals(Arrays.asList(1_170_000L, 1_030_000L, 990_000L, 890_000L, 760_000L), prices);
        detail.getActivity().onBackPressed();
        Ui.idle(1000);

        stat = widget(detail, R.id.psv_price_stat);
        Ui.tap(stat, "Настройки");
        View sheet = dialog();
        // The pause after the toggle lets the sheet settle before the settings are applied.
        Ui.tap(sheet, "Только Москва");
        Ui.idle(1000);
        Ui.tap(sheet, "Применить");
        // In Moscow only the 760 thousand one, against the median 825 of the two.
        assertTrue(Ui.texts(stat).containsAll(Arrays.asList("Низкая цена: 0", "Средняя цена: 1", "Высокая цена: 0")));
    }

    @Test
    public void thePriceDropForecastsTheNextYears() throws Exception {
        View drop = widget(AdvertDetailJobsTest.linked("5001"), R.id.pdv_price_drop);
        LineChart chart = drop.findViewById(R.id.lc_price_drop);
        // A LADA past its third year loses a tenth a year, to the thousand: 890, 801, 721, 649, 584, 526.
        List<Float> thousands = new ArrayList<>();
        // Each next value is the rounded previous one less a tenth. For example, 801 × 0.9 = 720.9
        // shows as 721, and 721 × 0.9 = 648.9 shows as 649.
        for (Entry entry : chart.getData().getDataSets().get(0).getValues()) thousands.add(entry.getY());
        assertEquals(Arrays.asList(890f, 801f, 721f, 649f, 584f, 526f), thousands);
        assertEquals(500, chart.getAxisLeft().getAxisMinimum(), 0);
        // The bounds are whole hundreds enclosing the values from 526 to 890.
        assertEquals(900, chart.getAxisLeft().getAxisMaximum(), 0);
        // The years run from the advert's, this one.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // X index 5 is formatted as the current year plus five, because the forecast starts at
        // index 0 with this year.
        assertEquals(String.valueOf(year + 5), chart.getXAxis().getValueFormatter().getFormattedValue(5, chart.getXAxis()));
    }

    @Test
    public void theLiquidityRatesHowFastTheCarSells() throws Exception {
        View liquidity = widget(AdvertDetailJobsTest.linked("5001"), R.id.lv_liquidity);
        // From 50: a popular model (+15) and brand (+5), 100 * (990 - 890) / 990 under the Vesta median, less 2 a year
        // of the 2019 car's age when put up for sale (this year).
        int rating = Math.round(50 + 15 + 5 + 100f * (990 - 890) / 990 - 2 * (Calendar.getInstance().get(Calendar.YEAR) - 2019));
        assertEquals(rating, ((DonutProgress) liquidity.findViewById(R.id.dp_progress)).getProgress());
        // Integer division gives the lower bound of a two-week span. For example, with no years of
        // age the rating is 50 + 15 + 5 + 10.1 = 80.1, which rounds to 80. That gives (100 − 80) /
        // 10 = 2, so the text reads 2–4 weeks. Since 80 is not above 80, the label is the
        // "Высокая" one.
        int weeks = (100 - rating) / 10;
        assertTrue(Ui.texts(liquidity).contains("Продажа за " + weeks + "–" + (weeks + 2) + " нед."));
        assertTrue(Ui.texts(liquidity).contains(rating > 80 ? "Очень высокая" : rating > 60 ? "Высокая" : "Средняя"));
    }

    @Test
    public void reviewQualitiesOpenTheirQuotesAndAQuoteItsReview() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        View reviews = widget(detail, R.id.rv_reviews);
        // The qualities the Vesta's three reviews quote, with their praises and blames: the praised ones first.
        assertEquals(Arrays.asList("Качества", "Плюсы", "Минусы", "Спорное", "Надёжность", "+2 / −1", "Расход топлива", "+2 / −0",
                "Стоимость обслуживания", "+2 / −0"), Ui.texts(reviews));
        Ui.tap(reviews, "Спорное");
        // Indexes 0 to 3 are the header and the three tabs, so the subList checks only the first
        // quality of the disputed tab.
        assertEquals(Arrays.asList("Подвеска", "+1 / −1"), Ui.texts(reviews).subList(4, 6));

        // Praised and blamed: all its quotes, the praises, the blames.
        Ui.tap(reviews, "Плюсы");
        // With the "Плюсы" tab chosen, a quality that is both praised and blamed still opens all
        // three of its quotes, under their own filter tabs.
        Ui.tap(reviews, "Надёжность");
        Ui.idle(1000);
        FragmentManager screens = detail.getActivity().getSupportFragmentManager();
        View quotes = screens.findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(Ui.texts(quotes).containsAll(Arrays.asList("Надёжность", "3 цитаты", "Все", "Плюсы", "Минусы",
                "За три года ни одной серьёзной поломки.", "На втором году сломался датчик скорости.")));
        Ui.tap(quotes, "За три года ни одной серьёзной поломки.");
        Ui.idle(1000);
        ReviewFragment review = (ReviewFragment) screens.findFragmentById(R.id.fragmentContainer);
        assertTrue(Ui.texts(review.getView()).containsAll(Arrays.asList("Отзыв: LADA Vesta", "Три года с Vesta", "Сергей",
                "Покупал новой, проехал 60 тысяч километров.", "Шумно в салоне")));
        // The view counter shows 1 after the review is opened once.
        assertEquals("1", ((TextView) review.getView().findViewById(R.id.reviewViews)).getText().toString());
        // Leaving the app saves the review, its rating with it, in a parcel.
        Bundle saved = new Bundle();
        // The review fragment's own saved state is written to a parcel; the test passes only if
        // neither step throws.
        review.onSaveInstanceState(saved);
        Parcel.obtain().writeBundle(saved);

        // Only praised: the praises alone.
        detail.getActivity().onBackPressed();
        detail.getActivity().onBackPressed();
        Ui.idle(1000);
        Ui.tap(widget(detail, R.id.rv_reviews), "Расход топлива");
        Ui.idle(1000);
        // A quality that is only praised opens a screen without the tabs. Each quote is followed
        // by its author.
        assertEquals(Arrays.asList("Расход топлива", "2 цитаты", "В городе уходит около 8 литров.", "Сергей",
                "На трассе укладываюсь в 6 литров.", "Дмитрий"), Ui.texts(screens.findFragmentById(R.id.fragmentContainer).getView()));
    }

    @Test
    public void expertArticlesOpenTheJournalsPages() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        View experts = widget(detail, R.id.eov_experts_opinion);
        // The Vesta has a test drive and a comparison; the advice is the restyled generation's.
        assertTrue(Ui.texts(experts).containsAll(Arrays.asList("Тест-драйв", "Сравнение", "Тест-драйв LADA Vesta")));
        Ui.tap(experts, "Сравнение");
        Ui.tap(experts, "LADA Vesta против Kia Rio");
        ExpertOpinionFragment opinion = (ExpertOpinionFragment) detail.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        String url = shadowOf((WebView) opinion.getView().findViewById(R.id.webContent)).getLastLoadedUrl();
        // The app appends "?from=application" to the article's journal link before loading it.
        assertEquals(AppUnderTest.serverUrl() + "journal/9102/?from=application", url);
        assertTrue(Ui.texts(opinion.getView()).contains("Сравнение"));
        // The same URL is fetched directly from the server to check that it serves the comparison
        // article.
        assertTrue(read(new URL(url).openConnection()).contains("<h1>LADA Vesta против Kia Rio</h1><p>Rio быстрее"));
    }

    @Test
    public void theCertifiedFilterFindsCertifiedAdvertsWhoseCertificateExplainsItself() throws Exception {
        MainActivity main = Ui.launch();
        View filter = main.getCurrentFragment().getView();
        Ui.tap(filter, "Сертификация");
        choose("Дилерская гарантия");
        // The button's text carries the count of matching adverts, so its label must read 2 after
        // the certificate filter is chosen.
        Ui.tap(filter, "Показать 2 объявления");
        assertTrue(Ui.texts(main.getCurrentFragment().getView()).containsAll(Arrays.asList("2 объявления", "Kia Rio",
                "Сертификат: Дилерская гарантия")));
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.listView);
        // Child 1 is clicked, as in AdvertDetailJobsTest.firstCard. The longer pause covers the
        // details load.
        list.getChildAt(1).performClick();
        Ui.idle(2500);
        View details = main.getCurrentFragment().getView();
        // The certificate label on the details is expected to open the certificate's explanation
        // screen.
        Ui.tap(details, "Дилерская гарантия");
        CertificateFragment certificate = (CertificateFragment) main.getCurrentFragment();
        assertTrue(Ui.texts(certificate.getView()).containsAll(Arrays.asList("Программа сертификации", "Дилерская гарантия",
                "Дилер даёт гарантию на год.")));
    }

    @Test
    public void theContractTemplateGoesToTheAddressGiven() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailFragment detail = AdvertDetailJobsTest.page(AdvertDetailJobsTest.firstCard(main));
        Ui.tap(detail.getView(), "Договор купли-продажи");
        email("buyer@mail.example");
        // The server must hold exactly one message for the address: the template filled with
        // model, year and price, with blanks left for the parties.
        assertEquals(Arrays.asList("Договор купли-продажи автомобиля LADA Vesta, 2019 года выпуска, по цене 890 000 ₽."
                + " Продавец: ____________. Покупатель: ____________."), AppUnderTest.server().messages("buyer@mail.example"));
        // The detail screen then shows that the contract was sent.
        assertTrue(Ui.texts(detail.getView()).contains("Договор отправлен"));
    }

    @Test
    public void theBuyingAdviceLeadsStepByStepAndGoesByEmail() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        Ui.tap(detail.getView(), "Советы по покупке");
        Ui.idle(1000);
        FragmentManager screens = detail.getActivity().getSupportFragmentManager();
        View plan = screens.findFragmentById(R.id.fragmentContainer).getView();
        // The steps for a used car from a private seller.
        assertTrue(Ui.texts(plan).containsAll(Arrays.asList("Сравните цену", "Проверьте историю", "Оформите договор", "Поставьте на учёт")));
        Ui.tap(plan, "Отправить");
        email("plan@mail.example");
        // The e-mailed plan numbers the same steps in order, each ending with a full stop.
        assertEquals("План покупки LADA Vesta: 1. Сравните цену. 2. Проверьте историю. 3. Оформите договор. 4. Поставьте на учёт.",
                AppUnderTest.server().messages("plan@mail.example").get(0));

        Ui.tap(plan, "Проверьте историю");
        AdviceFragment advice = (AdviceFragment) screens.findFragmentById(R.id.fragmentContainer);
        WebView page = advice.getView().findViewById(R.id.wv_content);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>Проверьте VIN и пробег."));
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand
        // before the advice screen's controls are used.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        Ui.tap(advice.getView(), "Оформите договор");
        // The next step replaces the advice fragment, so it is fetched from the container again
        // before the tap.
        advice = (AdviceFragment) screens.findFragmentById(R.id.fragmentContainer);
        Ui.tap(advice.getView(), "Договор купли-продажи на почту");
        email("seller@mail.example");
        assertTrue(AppUnderTest.server().messages("seller@mail.example").get(0).startsWith("Договор купли-продажи автомобиля LADA Vesta"));

        // The history step's link opens the journal's article inside the app.
        detail.getActivity().onBackPressed();
        Ui.idle(500);
        page = screens.findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.wv_content);
        // The WebView client is called directly, as if the page's link had been followed. The
        // expected result is an in-app WebViewFragment showing the journal URL with
        // "?from=application" added.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppUnderTest.serverUrl() + "journal/9201");
        Ui.idle(500);
        WebViewFragment article = (WebViewFragment) screens.findFragmentById(R.id.fragmentContainer);
        assertEquals(AppUnderTest.serverUrl() + "journal/9201/?from=application",
                shadowOf((WebView) article.getView().findViewById(R.id.webContent)).getLastLoadedUrl());
    }

    @Test
    public void aCreditIsCalculatedAppliedForDecidedAndListed() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        FragmentManager screens = detail.getActivity().getSupportFragmentManager();
        View calculator = widget(detail, R.id.clcv_credit_calculator);
        // A fifth of 890 000 down; a month's payment that repays the rest in three years at 15.9 % less 1.5 for the income proof.
        assertEquals(Arrays.asList("178 000 ₽", "25 000 ₽", "Рассчитать кредит"), Ui.texts(calculator));
        Ui.tap(calculator, "Рассчитать кредит");
        // The calculator's button opens the credit offer in the main container.
        View offer = screens.findFragmentById(R.id.fragmentContainer).getView();
        // The annuity: 712 000 * i / (1 - (1 + i)^-n), i the month's share of the rate; the shortest term within 25 000.
        assertTrue(Ui.texts(offer).containsAll(Arrays.asList("24 473 ₽", "712 000 ₽", "36 месяцев")));
        ((CheckBox) offer.findViewById(R.id.cb_kasko)).performClick();
        Ui.idle(1000);
        // KASKO takes 2 off the rate: 12.4 % repays it in 34 months.
        assertTrue(Ui.texts(offer).containsAll(Arrays.asList("24 942 ₽", "34 месяца")));
        ((ParameterViewWithEdit) offer.findViewById(R.id.pv_phone)).setValue("+79005551234");
        Ui.tap(offer, "Отправить заявку");

        // The bank's form opens in the local page's frame at the link the server gives.
        WebFormFragment form = (WebFormFragment) screens.findFragmentById(R.id.fragmentContainer);
        WebView page = form.getView().findViewById(R.id.wv_content);
        // The fragment first loads its local page. Only after that page finishes does it receive
        // the bank's link.
        assertEquals(WebFormFragment.Companion.getLOCAL_PAGE(), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Ui.idle(1000);
        String init = shadowOf(page).getLastLoadedUrl();
        // The last loaded URL is a JavaScript call of the form javascript:initFrame("…");. The
        // code strips that prefix and the closing quote, parenthesis and semicolon, then turns
        // JSON-escaped "\/" back into "/". For example, initFrame("a\/b"); yields a/b.
        String link = init.substring("javascript:initFrame(\"".length(), init.length() - "\");".length()).replace("\\/", "/");
        // Filled in and sent there, the form tells the app it is complete.
        assertTrue(read(new URL(link).openConnection()).contains("Сумма кредита 712 000 ₽ на 34 мес., платёж 24 942 ₽"));
        HttpURLConnection post = (HttpURLConnection) new URL(link).openConnection();
        post.setDoOutput(true);
        // The UUID is taken as everything after "UUID=" (5 characters) to the end of the link, so
        // it must be the link's last parameter. It is then posted with the applicant's name and
        // income as form fields.
        post.getOutputStream().write(("UUID=" + link.substring(link.indexOf("UUID=") + 5) + "&name=Pavel&income=60000").getBytes("UTF-8"));
        assertTrue(read(post).contains("formComplete"));
        ((WebFormFragment.JSInterface) shadowOf(page).getJavascriptInterface("Android"))
                .onWebFormResult("{\"actionStatus\":\"success\",\"result\":\"formComplete\"}");
        Ui.idle(1000);

        // The bank decides after half a minute: the payment is within half the income. Its answer signs the applicant in.
        View processing = screens.findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(Ui.texts(processing).contains("Заявка рассматривается."));
        // The server's clock is moved on 31 seconds, past the half minute after which the bank
        // decides. The wait then lasts until the approval text appears.
        AppUnderTest.server().passTime(31);
        AppUnderTest.idleUntil(() -> Ui.texts(processing).contains("Банк одобрил заявку."));
        Ui.idle(1000);
        // The approval signs the applicant in with the phone from the request, stored without its
        // leading "+".
        assertEquals("79005551234", Registry.registry().getUserSettings().getPhone());
        Ui.tap(processing, "Мои заявки");
        Ui.idle(1500);
        View requests = screens.findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(Ui.texts(requests).containsAll(Arrays.asList("Кредиты", "LADA Vesta", "Одобрено")));
        Ui.tap(requests, "LADA Vesta");
        View details = screens.findFragmentById(R.id.fragmentContainer).getView();
        // The request details show the payment as a raw decimal, "24942.0", unlike the grouped
        // format on the offer screen.
        assertTrue(Ui.texts(details).containsAll(Arrays.asList("Заявка на кредит", "24942.0 ₽", "34 месяца", "12.4 %", "КАСКО",
                "Со страховкой", "Номер заявки", "100001")));
    }

    @Test
    public void widgetsTheServerHasNoDataForShowNothing() throws Exception {
        // A 2010 Sportage: too old for the bank's credit, and no reviews or journal articles on the model.
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5012");
        // Waiting for the car cost widget ensures the advert has loaded. The next wait, for the
        // additional-data progress to disappear, ensures the other widgets have had their answers.
        widget(detail, R.id.ccv_car_cost);
        AppUnderTest.idleUntil(() -> detail.getView().findViewById(R.id.ll_additional_progress).getVisibility() == View.GONE);
        // Each widget without server data must be GONE rather than INVISIBLE, so it takes no space
        // on the details.
        for (int id : new int[]{R.id.rv_reviews, R.id.eov_experts_opinion, R.id.clcv_credit_calculator, R.id.ll_credit}) {
            assertEquals(View.GONE, detail.getView().findViewById(id).getVisibility());
        }
    }

    @Test
    public void axisRangesTakeWholeStepsOfTheUnitAndStayAboveZero() {
        int unit = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.y_axis_unit);
        // The unit comes from the app's resources, so the expected ranges follow whatever that
        // integer is.
        DefaultAxisRangeCalculator plain = new DefaultAxisRangeCalculator(unit, 5);
        // 120 and 180 thousand: rounded out to 100..200 and widened downwards to four steps of 50.
        assertEquals(new Range(0, 200), plain.computeRange(Arrays.asList(120_000, 180_000)));
        // Centred, they sit in the middle of as wide a range.
        assertEquals(new Range(50, 250), plain.withCentring().computeRange(Arrays.asList(120_000, 180_000)));
        // A cheap car: both ranges would reach below zero, so they start there.
        assertEquals(new Range(0, 200), plain.computeRange(Arrays.asList(30_000)));
        // Centring does not lift a range off zero either; a negative lower bound is clamped to 0
        // as in the plain case.
        assertEquals(new Range(0, 200), plain.withCentring().computeRange(Arrays.asList(30_000)));
    }
}
