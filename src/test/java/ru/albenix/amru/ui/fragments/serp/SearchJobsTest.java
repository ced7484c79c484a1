/*
 * Robolectric tests of the search flow: each launches MainActivity, which opens with the filter
 * over the search results, drives the filter and the result screens, and checks the loaded adverts
 * and the counts shown against the server's data. Helpers read the current fragment from the
 * activity after each step, since taps replace it. The last test leaves the screens and checks how
 * the shared SearchOptions turns into a Query.
 */
package ru.albenix.amru.ui.fragments.serp;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.Ui;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Price;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Search from the start: the filter with its pickers, the results with paging, sorting and seller
 * tabs, and a partner dealer's adverts, against the replacement server's data (45 adverts, 11 of
 * them Kia, 3 of those at the dealer "Автоцентр Север").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Types the price into the field, then leaves it, as the filter reads it when focus goes. */
    private static void typePrice(Fragment filter, int field, String value) throws InterruptedException {
        // The price row wraps its own valueView edit field, which is the one typed into.
        EditText edit = filter.getView().findViewById(field).findViewById(R.id.valueView);
        edit.requestFocus();
        edit.setText(value);
        // Clearing focus is what makes the filter read the typed price.
        edit.clearFocus();
        Ui.idle(300);
    }

    /** Closes the filter that opened by itself over the results, and returns the results. */
    private static SearchResultsFragment_ results(MainActivity main) throws InterruptedException {
        main.onBackPressed();
        Ui.idle(500);
        // The cast fails unless the results are on top after the back press.
        return (SearchResultsFragment_) main.getCurrentFragment();
    }

    @Test
    public void filterByBrandModelGenerationAndPriceShowsOnlyMatchingAdvertsAndTheirCount() throws Exception {
        MainActivity main = Ui.launch();
        Fragment filter = main.getCurrentFragment();
        // The rows stand as the choices depend on each other: the region, the brand, its model, its generation.
        assertEquals(Arrays.asList("Регион", "Марка", "Модель", "Поколение"), Ui.texts(filter.getView().findViewById(R.id.scrollView)).subList(0, 4));
        Ui.tap(filter.getView(), "Марка");
        Ui.tap(main.getCurrentFragment().getView(), "Kia");
        // The button text carries the live count: all Kia adverts make 11.
        assertTrue(Ui.texts(filter.getView()).contains("Показать 11 объявлений"));
        Ui.tap(filter.getView(), "Модель");
        Ui.pick(main, "Rio");
        Ui.tap(filter.getView(), "Поколение");
        Ui.pick(main, "IV (2017–н.в.)");
        // Rio of generation IV narrows Kia to 3.
        assertTrue(Ui.texts(filter.getView()).contains("Показать 3 объявления"));
        typePrice(filter, R.id.priceMinView, "1000000");
        typePrice(filter, R.id.priceMaxView, "1500000");

        // The range 1,000,000 to 1,500,000 leaves 2 of those 3, so tapping by this text also
        // checks the count.
        Ui.tap(filter.getView(), "Показать 2 объявления");
        SearchResultsFragment_ results = (SearchResultsFragment_) main.getCurrentFragment();
        assertEquals(2, results.advertItems.size());
        for (Advert advert : results.advertItems) {
            assertEquals("Kia Rio IV (2017–н.в.)", advert.getBrand() + " " + advert.getModel() + " " + advert.getGeneration());
            long price = advert.getPrices().getRUR();
            // The price is the failure message, so a wrong advert shows its price.
            assertTrue(price + "", price >= 1_000_000 && price <= 1_500_000);
        }
        assertTrue(Ui.texts(results.getView()).contains("2 объявления"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        SearchResultsFragment_ results = results(Ui.launch());
        // The first page holds 15 adverts.
        assertEquals(15, results.advertItems.size());
        RecyclerView list = results.getView().findViewById(R.id.listView);
        // Scrolling to the last item loads the next page, giving 30.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.idle(1000);
        assertEquals(30, results.advertItems.size());
        // A set of the ids checks that the second page repeats none of the first.
        assertEquals(30, new HashSet<>(ids(results.advertItems)).size());
    }

    @Test
    public void theDealerAboveTheResultsOpensHisAdvertsOnly() throws Exception {
        MainActivity main = Ui.launch();
        Fragment filter = main.getCurrentFragment();
        Ui.tap(filter.getView(), "Марка");
        Ui.tap(main.getCurrentFragment().getView(), "Kia");
        Ui.tap(filter.getView(), "Показать 11 объявлений");
        // The server's statistics log dealer=900 once the Kia results show.
        assertTrue(AppUnderTest.server().statistics().contains("dealer=900"));
        Ui.tap(main.getCurrentFragment().getView(), "Автоцентр Север");

        DealerAdvertsFragment_ dealer = (DealerAdvertsFragment_) main.getCurrentFragment();
        // Only that dealer's 3 adverts are listed, each with the dealer as seller.
        assertEquals(3, dealer.advertList.size());
        for (Advert advert : dealer.advertList) {
            assertEquals("Автоцентр Север", advert.getContacts().getSeller());
        }
    }

    @Test
    public void sortingAndSellerTabsReorderAndNarrowTheResults() throws Exception {
        SearchResultsFragment_ results = results(Ui.launch());
        Toolbar toolbar = results.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.sortMenuItem, 0);
        Ui.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        // The sort row is found by its label, so its position follows the adapter's order; the
        // choice takes effect only with the positive button.
        int cheapFirst = 0;
        while (!"Сначала дешевле".equals(rows.getAdapter().getItem(cheapFirst).toString())) cheapFirst++;
        rows.performItemClick(rows.getChildAt(cheapFirst), cheapFirst, cheapFirst);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(1000);
        // The order is kept in the shared SearchOptions as price-asc, and the cheapest advert
        // costs 420,000.
        assertEquals("price-asc", SearchOptions.getInstance().getSearchOrder().getId());
        assertEquals(420_000L, results.advertItems.get(0).getPrices().getRUR());
        assertAscending(results.advertItems);

        Ui.tap(results.getView(), "Дилеры");
        Ui.idle(500);
        // The Дилеры tab keeps the sort and narrows to the 11 adverts whose seller is autosalon.
        assertEquals(11, results.advertItems.size());
        for (Advert advert : results.advertItems) assertEquals("autosalon", advert.getSeller());
        assertAscending(results.advertItems);
    }

    @Test
    public void aSearchWithNothingFoundShowsSo() throws Exception {
        MainActivity main = Ui.launch();
        Fragment filter = main.getCurrentFragment();
        Ui.tap(filter.getView(), "Регион");
        Ui.pick(main, "крас", "Краснодар");
        // Краснодар holds 5 adverts.
        Ui.tap(filter.getView(), "Показать 5 объявлений");
        SearchResultsFragment_ results = (SearchResultsFragment_) main.getCurrentFragment();
        Ui.tap(results.getView(), "Дилеры");
        Ui.idle(500);
        // None of them is a dealer's, so the list is empty and the count reads 0.
        assertTrue(results.advertItems.isEmpty());
        assertTrue(Ui.texts(results.getView()).toString(), Ui.texts(results.getView()).contains("0 объявлений"));

        // The filter button on the results reopens the filter.
        results.onFilterBtnClick();
        Ui.idle(500);
        typePrice(main.getCurrentFragment(), R.id.priceMaxView, "100000");
        View button = main.getCurrentFragment().getView().findViewById(R.id.btnSearchResults);
        assertTrue(Ui.texts(button).contains("Объявлений не найдено"));
        // A top price of 100,000 leaves nothing, so the button says so and is disabled.
        assertFalse(button.isEnabled());
    }

    /** The query the results ask for is what the filter holds, by the rules of Query. */
    @Test
    public void theQueryFollowsTheFilterRules() throws Exception {
        Ui.launch();
        SearchOptions options = SearchOptions.getInstance();
        // The doors list holds the "0" any choice, which drops doors from the query.
        options.setDoorsNum(new ArrayList<>(Arrays.asList(new Item("0", "Любое"), new Item("4", "4"))));
        options.setSeatsCount(new ArrayList<>(Arrays.asList(new Item("7", "7"))));
        // A seller with an empty id sets dealers to "1" and leaves sellers out.
        options.setSeller(new Item("", "Официальные дилеры"));
        options.setPrice(new Price("", ""));
        // The "_all" certificate expands to every listed certificate id, in list order.
        options.setCertificateId(new Item("_all", "Все"));
        options.setCertificates(Arrays.asList(new Certificate(28, "CarPrice", "", "", null, null, null),
                new Certificate(5, "Дилер", "", "", null, null, null)));
        Query query = options.toQuery();
        // With no search type set, the query has no type.
        assertNull(query.getType());
        assertNull(query.getDoorsNum());
        assertEquals(Arrays.asList("7"), query.getSeatsCount());
        assertEquals("1", query.getDealers());
        assertNull(query.getSellers());
        assertNull(query.getPrice());
        assertEquals(Arrays.asList("28", "5"), query.getCertificateIds());

        // The new-cars type gives type "1", and a seller with id 3 goes into sellers with dealers
        // dropped.
        options.setSearchType(SearchOptions.SEARCH_TYPE_NEW);
        options.setSeller(new Item("3", "Автосалон"));
        query = options.toQuery();
        assertEquals("1", query.getType());
        assertEquals(Arrays.asList("3"), query.getSellers());
        assertNull(query.getDealers());
    }

    private static List<String> ids(List<Advert> adverts) {
        List<String> ids = new ArrayList<>();
        // Ids in result order, for the check that no advert repeats.
        for (Advert advert : adverts) ids.add(advert.getId());
        return ids;
    }

    private static void assertAscending(List<Advert> adverts) {
        // Equal neighbouring prices pass, and an empty or one-advert list passes as well.
        for (int i = 1; i < adverts.size(); i++) {
            assertTrue(adverts.get(i - 1).getPrices().getRUR() <= adverts.get(i).getPrices().getRUR());
        }
    }
}
