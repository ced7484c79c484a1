package ru.albenix.amru.ui.fragments.advertdetail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.ScatterChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.adapter.serp.SerpAdapter;
import ru.albenix.amru.ui.fragments.carcost.CarCostInfoFragment;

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
        AppUnderTest.idleUntil(() -> detail.getView().findViewById(id).getVisibility() == View.VISIBLE);
        return detail.getView().findViewById(id);
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void theCarCostFollowsTheDriverAndMileageSettingsAndExplainsItself() throws Exception {
        MainActivity main = Ui.launch();
        AdvertDetailFragment detail = AdvertDetailJobsTest.page(AdvertDetailJobsTest.firstCard(main));
        View cost = widget(detail, R.id.ccv_car_cost);
        // 10 000 km a year (833 a month), a driver under 22 with under 3 years: 1.6 l, 106 hp, petrol.
        List<String> shown = Ui.texts(cost);
        assertTrue(shown.toString(), shown.contains("43 663 ₽ – Топливо 7,8 л на 100 км по 56 ₽ за литр, 9996 км в год"));
        assertTrue(shown.contains("11 220 ₽ – ОСАГО коэффициенты мощности 1,2 и водителя 1,87"));

        Ui.tap(cost, "Настройки");
        View sheet = dialog();
        Ui.tap(sheet, "Старше 22 лет");
        Ui.tap(sheet, "Стаж больше 3 лет");
        RecyclerView mileages = sheet.findViewById(R.id.rv_mileage);
        TextView wanted = Ui.withText(mileages, "20 000 км");
        mileages.scrollBy((wanted.getLeft() + ((View) wanted.getParent()).getLeft() + wanted.getWidth() / 2) - mileages.getWidth() / 2, 0);
        Ui.idle(300);
        Ui.tap(sheet, "Применить");
        Ui.idle(1500);
        shown = Ui.texts(cost);
        assertTrue(shown.toString(), shown.contains("87 325 ₽ – Топливо 7,8 л на 100 км по 56 ₽ за литр, 19992 км в год"));
        assertTrue(shown.contains("5 760 ₽ – ОСАГО коэффициенты мощности 1,2 и водителя 0,96"));

        Ui.tap(cost, "Что это?");
        CarCostInfoFragment info = (CarCostInfoFragment) main.getCurrentFragment();
        String page = shadowOf((WebView) info.getView().findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>Транспортный налог</h2><p>Ставка за каждую лошадиную силу"));
    }

    @Test
    public void thePriceStatShowsSimilarAdvertsByCategoryAndItsSettingsNarrowThem() throws Exception {
        AdvertDetailFragment_ detail = AdvertDetailJobsTest.linked("5001");
        View stat = widget(detail, R.id.psv_price_stat);
        // LADA Vesta: 760, 990, 1 030 and 1 170 thousand beside this 890, against their median 990.
        assertTrue(Ui.texts(stat).containsAll(Arrays.asList("Низкая цена: 1", "Средняя цена: 2", "Высокая цена: 1")));
        ScatterChart chart = stat.findViewById(R.id.sc_price_stat);
        assertEquals(5, chart.getData().getDataSets().get(0).getEntryCount());
        assertEquals(650, chart.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(1250, chart.getAxisLeft().getAxisMaximum(), 0);

        Ui.tap(stat, "Низкая цена: 1");
        Fragment list = detail.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Ui.idle(1000);
        assertTrue(Ui.texts(list.getView()).contains("760 000 ₽"));
        Ui.tap(list.getView(), "Все");
        ((Toolbar) list.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sortMenuItem, 0);
        Ui.idle(300);
        AlertDialog sorts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = sorts.getListView();
        int dearFirst = 0;
        while (!"Цена: по убыванию".equals(rows.getAdapter().getItem(dearFirst).toString())) dearFirst++;
        rows.performItemClick(rows.getChildAt(dearFirst), dearFirst, dearFirst);
        sorts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
        List<Long> prices = new ArrayList<>();
        for (Advert advert : ((SerpAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getAdapter()).items()) {
            prices.add(advert.getPrices().getRUR());
        }
        assertEquals(Arrays.asList(1_170_000L, 1_030_000L, 990_000L, 890_000L, 760_000L), prices);
        detail.getActivity().onBackPressed();
        Ui.idle(1000);

        stat = widget(detail, R.id.psv_price_stat);
        Ui.tap(stat, "Настройки");
        View sheet = dialog();
        Ui.tap(sheet, "Только Москва");
        Ui.idle(1000);
        Ui.tap(sheet, "Применить");
        // In Moscow only the 760 thousand one, against the median 825 of the two.
        assertTrue(Ui.texts(stat).containsAll(Arrays.asList("Низкая цена: 0", "Средняя цена: 1", "Высокая цена: 0")));
    }
}
