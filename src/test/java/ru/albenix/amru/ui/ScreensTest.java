/*
 * Opens each activity, and each fragment as the root of MainActivity, under Robolectric, after
 * AppUnderTest.start has pointed the app at the server from AppUnderTest.serverUrl. Fragments with
 * a no-argument constructor are made by name through reflection; the others are built with the
 * arguments they need, such as adverts, options or queries. Each screen is tried inside its own
 * try block, and failures are collected as text, so a single run reports every broken screen at
 * once. The last test switches bottom bar tabs and checks which root fragment comes up after each
 * switch.
 */
package ru.albenix.amru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.CarCosts;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.Contact;
import ru.albenix.amru.model.Model;
import ru.albenix.amru.model.PlanItem;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.model.Room;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.Widget3dResponse;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.CalculateCredit;
import ru.albenix.amru.net.response.CreditDetails;
import ru.albenix.amru.ui.activities.*;
import ru.albenix.amru.ui.fragments.*;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailChatFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_;
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailPagerFragment;
import ru.albenix.amru.ui.fragments.advertdetail.UserAdvertDetailFragment_;
import ru.albenix.amru.ui.fragments.carcost.CarCostInfoFragment_;
import ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment;
import ru.albenix.amru.ui.fragments.cetelem.CreditDetailsFragment;
import ru.albenix.amru.ui.fragments.cetelem.CreditProcessingFragment;
import ru.albenix.amru.ui.fragments.cetelem.CreditRequestsFragment;
import ru.albenix.amru.ui.fragments.cetelem.WebFormFragment;
import ru.albenix.amru.ui.fragments.chat.ShowRoomFragment_;
import ru.albenix.amru.ui.fragments.comparison.ComparisonFragment_;
import ru.albenix.amru.ui.fragments.serp.DealerAdvertsFragment_;
import ru.albenix.amru.ui.fragments.serp.SearchResultsFragment_;
import ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * FRAGMENTS and TAB_ROOTS hold names relative to this prefix plus "fragments.", with a
     * subpackage written in front where there is one, such as "cetelem." or "chat.".
     */
    private static final String UI = "ru.albenix.amru.ui.";
    /**
     * Each class named here is made with newInstance, so it needs a public no-argument
     * constructor.
     */
    private static final String[] FRAGMENTS = {"AboutFragment", "AdvertCreationSuccessFragment",
            "AdviceListFragment_", "AuthEmailFragment_", "CallHistoryFragment", "ComplaintFragment",
            "CreateSubscriptionFragment_", "ExpertOpinionFragment_", "FavoritePagerFragment_", "FavoritesFragment_",
            "FilterFragment_", "FirstStepAdvertCreationFragment_", "FirstStepAdvertEditingFragment_",
            "ForgotPassFragment_", "NewPassFragment_", "RequestPhoneFragment", "ReviewFragment_",
            "SendFeedbackFragment_", "SignInFragment_", "SubscriptionsFragment_", "UserAdvertsFragment_",
            "WebViewFragment_", "cetelem.CreditRequestsFragment", "chat.RoomsFragment_", "profile.ProfileFragment_",
            "profile.SettingsFragment_", "serp.SearchResultsFragment_", "serp.SubscriptionResultFragment_"};
    /**
     * The index in this array is the tab's position in the bottom bar.
     */
    private static final String[] TAB_ROOTS = {"serp.SearchResultsFragment_", "FavoritePagerFragment_",
            "FirstStepAdvertCreationFragment_", "chat.RoomsFragment_", "profile.ProfileFragment_"};

    @Before
    public void setUp() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
    }

    @Test
    public void eachActivityOpensWithItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Widget3dResponse.SizeView.Photo photo = new Widget3dResponse.SizeView.Photo("file:///a.jpg", "file:///a.jpg");
        // MapActivity is given an advert whose contacts are set, not null.
        Advert advertWithContacts = new Advert();
        advertWithContacts.setContacts(new Contact());
        Intent[] intents = {new Intent(app, SplashActivity_.class), new Intent(app, MainActivity.class),
                new Intent(app, RegistrationActivity.class),
                GalleryActivity_.intent(app).photoPathList(new ArrayList<>(Arrays.asList("a.jpg"))).get(),
                new Intent(app, GenerationActivity_.class), new Intent(app, ModelActivity_.class),
                new Intent(app, ModificationActivity_.class), new Intent(app, RegionActivity_.class),
                MapActivity_.intent(app).advert(advertWithContacts).get(), new Intent(app, PaymentWebActivity_.class),
                new Intent(app, UserAgreementActivity_.class),
                new Intent(app, SizesActivity.class).putExtra("data", new Widget3dResponse.SizeView(photo, photo)),
                new Intent(app, Widget3dActivity.class)};
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            try {
                // The class is taken from each intent's component, so explicit intents and those
                // from generated builders are handled the same way; asSubclass throws if the class
                // is not an Activity, and that is collected like any other failure.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the activity through create, start and resume, so a crash in any of
                // these steps is caught below.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                assertNotNull(activity.findViewById(android.R.id.content));
            } catch (Throwable e) {
                failed.add(intent.getComponent().getShortClassName() + ": " + e);
            }
        }
        // Comparing against an empty list puts every failure into the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void eachRootFragmentOpensInMainActivity() throws Exception {
        List<Fragment> fragments = new ArrayList<>();
        for (String name : FRAGMENTS) {
            fragments.add((Fragment) Class.forName(UI + "fragments." + name).newInstance());
        }
        Gson gson = AmruApplication.buildGson();
        AdvertOptions options = new AdvertOptions();
        Advert advert = new Advert();
        advert.setId("1");
        advert.setServices(new ArrayList<>());
        // Services 100 and 101 each list service 6; the boost and superboost fragments below are
        // opened with these ids.
        Advert paid = gson.fromJson("{\"id\":\"2\",\"services\":[{\"id\":6,\"price\":5},"
                + "{\"id\":100,\"price\":10,\"services\":[6]},{\"id\":101,\"price\":20,\"services\":[6]}]}", Advert.class);
        Brand brand = new Brand();
        brand.setId("2");
        AdvertOptions branded = new AdvertOptions();
        branded.setBrand(brand);
        // Only the last-step fragments get options that carry a brand and a concrete model.
        branded.setConcreteModel(new ConcreteModel(gson.fromJson("{\"id\":\"3\",\"name\":\"Rio\"}", Model.class)));
        // The comparator is filled before ComparisonFragment_ opens, so that fragment has two
        // adverts to show.
        Registry.registry().getAdvertComparator().add(advert);
        Registry.registry().getAdvertComparator().add(paid);
        // Needs its advert id set before it is shown.
        CarPriceCertificateFragment certificate = new CarPriceCertificateFragment();
        certificate.setAdvertId("1");
        // The pager is given a Query before it opens.
        AdvertDetailPagerFragment pager = new AdvertDetailPagerFragment();
        pager.setQuery(new Query());
        fragments.addAll(Arrays.asList(new BrandFragment(null, "brand", null),
                AdvertPreviewFreeFragment_.builder().advert(new Advert()).build(),
                SecondStepAdvertCreationFragment_.builder().advertOptions(options).build(),
                ThirdStepAdvertCreationFragment_.builder().advertOptions(options).build(),
                CarCostInfoFragment_.builder().carCosts(new CarCosts(new ArrayList<>())).build(),
                ShowRoomFragment_.builder().room(new Room()).build(),
                AdvertDetailFragment_.builder().advertId("1").build(),
                UserAdvertDetailFragment_.builder().advertId("1").build(),
                ConnectServicesFragment_.builder().advert(advert).build(),
                PayToPublishAdvertFragment_.builder().advert(advert).build(),
                PaymentFragment_.builder().advert(advert).servicesToPay(new ArrayList<>()).build(),
                VasPackagesFromAccFragment_.builder().advert(advert).build(),
                VasPackagesAfterAdvertCreationFragment_.builder().advert(advert).build(),
                UpdateSubscriptionFragment_.builder().subscription(new Subscription.Builder().period(1).build()).build(),
                certificate,
                AdvertDetailChatFragment_.builder().carBundle(advert).isFromMessages(true).build(),
                ReviewQuotationsTabsFragment_.builder().quality(new ReviewQuality()).advert(advert).build(),
                ReviewQuotationsStandaloneFragment_.builder().advert(advert).quality(new ReviewQuality()).type("+").build(),
                ReviewQuotationsFragment_.builder().advert(advert).quality(new ReviewQuality()).type("+").build(),
                ThirdStepAdvertEditingFragment_.builder().advertOptions(options).build(),
                SecondStepAdvertEditingFragment_.builder().advertOptions(options).photos(new ArrayList<>()).build(),
                CreditProcessingFragment.newInstance("t"), WebFormFragment.Companion.newInstance("1", "t", "+70000000000"),
                AdvertPreviewBoostFragment_.builder().advert(paid).serviceId(100).build(),
                AdvertPreviewSuperboostFragment_.builder().advert(paid).serviceId(101).build(),
                PayToPublishPaymentFragment_.builder().advert(paid).build(),
                LastStepAdvertCreationFragment_.builder().advertOptions(branded).build(),
                LastStepAdvertEditingFragment_.builder().advertOptions(branded).build(),
                AdviceFragment_.builder().adviceList(new ArrayList<>(Arrays.asList(new PlanItem()))).advertId("1").build(),
                PriceStatAdvertsFragment_.builder().priceStat(new PriceStat(new ArrayList<>())).build(),
                DealerAdvertsFragment_.builder().alphaDealer(gson.fromJson("{\"dealerId\":\"1\",\"advertsCount\":2}", AlphaDealer.class)).build(),
                pager, CreditCalculatorFragment.newInstance(new CreditCalculatorFragment.Args("1", 1, 1, false, false, false),
                        gson.fromJson("{\"program\":\"p\",\"token\":\"t\"}", CalculateCredit.class)),
                CreditDetailsFragment.Companion.newInstance(new CreditRequestsFragment.CreditItem(gson.fromJson(
                        "{\"advertId\":\"1\",\"createdAt\":\"2020-01-01T00:00:00+03:00\"}", CreditDetails.class))),
                new ComparisonFragment_()));
        List<String> failed = new ArrayList<>();
        for (Fragment fragment : fragments) {
            try {
                // A new MainActivity for each fragment keeps one screen's state or crash away from
                // the next.
                MainActivity activity = Robolectric.setupActivity(MainActivity.class);
                activity.newRootFragment(fragment, 0);
                // The fragment change is not finished by the time newRootFragment returns, so the
                // looper is idled until this fragment is current.
                AppUnderTest.idleUntil(() -> activity.getCurrentFragment() == fragment);
                assertEquals(fragment, activity.getCurrentFragment());
                // A non-null view means the fragment's view creation ran without throwing.
                assertNotNull(fragment.getView());
            } catch (Throwable e) {
                failed.add(fragment.getClass().getSimpleName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void bottomBarTabsOpenTheirRootScreens() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity first shows FilterFragment_; pressing back leaves SearchResultsFragment_,
        // the root of tab 0.
        AppUnderTest.idleUntil(() -> activity.getCurrentFragment() instanceof FilterFragment_);
        activity.onBackPressed();
        AppUnderTest.idleUntil(() -> activity.getCurrentFragment() instanceof SearchResultsFragment_);
        // Starting at tab 1 makes the first switch a real change away from tab 0; this order
        // visits every tab once.
        for (int tab : new int[]{1, 3, 4, 0, 2}) {
            String root = UI + "fragments." + TAB_ROOTS[tab];
            // The bar is looked up inside the current fragment's view on each pass, so it is the
            // bar of the screen now shown.
            AmruBottomNavigation bar = activity.getCurrentFragment().getView().findViewById(R.id.bottomNavigation);
            bar.setCurrentItem(tab);
            // The current fragment is checked for null because none may be set while the switch is
            // under way.
            AppUnderTest.idleUntil(() -> activity.getCurrentFragment() != null
                    && root.equals(activity.getCurrentFragment().getClass().getName()));
            assertEquals(root, activity.getCurrentFragment().getClass().getName());
        }
    }
}
