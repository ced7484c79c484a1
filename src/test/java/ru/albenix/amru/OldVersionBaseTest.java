/*
 * Exercises the older layer of the app under Robolectric: JSON replies parsed into advert, review,
 * brand, model and location models and the display texts they build, Gson reading of 3D exterior
 * data, the HTTP client's sign-in and external-id calls, and view injection in the base activity.
 * Before each test the app is pointed at the replacement server. The network tests record callback
 * outcomes into a list and wait on its size with AppUnderTest.idleUntil. That waiting fixes the
 * order in which assertions read the entries.
 */
package ru.albenix.amru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.adapters.BrandsWithHeadersAdapter;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.models.advert.search.AMSearchReviewItem;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.base.AMBaseSerializeObject;
import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.models.catalog.AMCatalogExterior;
import ru.albenix.amru.models.catalog.AMCatalogGeneration;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.models.model.AMModel;
import ru.albenix.amru.models.model.AMModelBody;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.network.parser.ExteriorTypeDeserializer;
import ru.albenix.amru.settings.Constants;

/**
 * The shared base of the older version's screens: its models' JSON parsing and display texts,
 * its network client against the replacement server, and its base screen's view injection.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionBaseTest {
    /**
     * Robolectric's application context, passed to review parsing and used to read the expected
     * dialog text from resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the client calls in the network tests reach the replacement
     * server that AppUnderTest serves.
     */
    @Before
    public void pointTheOldApiAtTheReplacementServer() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
    }

    @Test
    public void advertTextsAreBuiltFromItsParts() throws JSONException {
        // org.json accepts single quotes, so the reply needs no escaping. The first advert is
        // used, under warranty and not cleared. The second has an empty body, the condition
        // 'новый' and is cleared.
        String reply = "{'response':{'result':1,'count':2,'data':["
                + advert("'a1','body':'седан','condition':'хорошее','transmission':'механика','warranty':true,'cleared':false")
                + "," + advert("'a2','body':'','condition':'новый','transmission':'автомат','warranty':false,'cleared':true") + "]}}";
        // A null context is passed here, and the list comes from the data array under response.
        List<AMSearchAdvertItem> adverts = AMSearchAdvertItem.advertsFromJson(null, new JSONObject(reply));

        AMSearchAdvertItem used = adverts.get(0);
        // The body text joins the body type, the door count with "Двери", and the colour followed
        // by its effect, separated by " / ".
        assertEquals("седан / 4 Двери / белый металлик", used.getBody());
        // The engine text is the volume with " л", the power with " л.с.", then the fuel type.
        assertEquals("1.6 л / 123 л.с. / бензин", used.getEngine());
        // The thousands are set apart by the locale's space.
        assertEquals("седан, механика, 1.6 л, бензин, 123 л.с., хорошее состояние, 125 000 км",
                used.getShortDescription().replace('\u00a0', ' '));
        // The HTML paragraph tags around the additional field are stripped, leaving the plain
        // text.
        assertEquals("Один владелец", used.getAdditionalInformation());
        // The last property group carries the flags: warranty true gives "На гарантии", and
        // cleared false gives "не растаможен".
        AMSearchAdvertItem.AMAdvertItemOptionGroupItem flags = used.getProperties().get(used.getProperties().size() - 1);
        assertEquals("На гарантии, не растаможен", flags.getValue());
        // The property at index 1 is the mileage.
        assertEquals("Пробег", used.getProperties().get(1).getKey());

        AMSearchAdvertItem fresh = adverts.get(1);
        // This advert's condition is 'новый', and the test expects it to be read as new.
        assertTrue(fresh.isNew());
        // The expected text drops both the empty body and the condition. It also capitalises the
        // transmission, which now comes first: "автомат" becomes "Автомат".
        assertEquals("Автомат, 1.6 л, бензин, 123 л.с., 125 000 км", fresh.getShortDescription().replace('\u00a0', ' '));
    }

    /**
     * The fields string is spliced straight after 'id':, so it must start with the id value
     * followed by comma-separated pairs. Each advert then shares the same year, price, engine,
     * 125000 mileage and empty photo list.
     */
    private static String advert(String fields) {
        return "{'id':" + fields + ",'year':2015,'views':10,'date':'01.02.2020 10:30','brand':'Kia Rio','price':'650000',"
                + "'link':'http://x','doors_num':'4','color':'белый','color_effect':'металлик','mileage':'125000',"
                + "'engine_vol':'1.6','engine_type':'бензин','engine_power':'123','drivetype':'передний','wheel':'левый',"
                + "'additional':'<p>Один владелец</p>','vip':false,'vip_block':false,'haggle':true,'owners':'1',"
                + "'modification':'1.6 MT','photos':[]}";
    }

    @Test
    public void reviewsAreReadWithTheirRatingsAndPhotos() throws JSONException {
        // One review with a photo described by path, hash and sizes m and l, and five ratings.
        String reply = "{'response':{'result':1,'count':1,'data':[{'id':'r7','name':'Kia Rio','year':'2014','engine':'1.6',"
                + "'type':'седан','transmission':'автомат','text':'Надёжная','user':'Иван','date':'02.03.2021 12:00',"
                + "'photos':[{'path':'http://img/r7','hash':'h1','sizes':['m','l']}],"
                + "'ratings':{'common':4,'appearance':5,'comfort':3,'reliability':4,'performance':2}}]}}";
        AMSearchReviewItem review = AMSearchReviewItem.reviewsFromJson(context, new JSONObject(reply)).get(0);

        assertEquals("r7", review.getId());
        assertEquals("седан", review.getType());
        // The reply has no advantages field, and the getter yields an empty string for it, not
        // null.
        assertEquals("", review.getAdvantages());
        assertEquals(4, review.getRatingCommon());
        assertEquals(2, review.getRatingPerfomance());
        assertEquals("http://img/r7/m/h1", review.getPhotosURLs().get(0).getUrl(Constants.PhotoSize.M));
        // The constructor throws JSONException when the id is missing. fail only runs if no
        // exception is thrown.
        try {
            new AMSearchReviewItem(context, new JSONObject("{'name':'Kia Rio'}"));
            fail("a review without an id");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void catalogEntriesKeepTheirFlagsNamesAndSearchKeys() throws JSONException {
        List<AMBrand> brands = AMBrand.brandsFromJSON(new JSONObject("{'response':{'data':["
                + "{'id':2,'name':'kia','popular':true},{'id':1,'name':'LADA','has3d':true,'isNew':true}]}}"));
        // The expected order, kia before LADA, only holds for a comparison that ignores case,
        // because 'L' sorts before 'k' in plain string order.
        Collections.sort(brands, new AMBaseCatalogObject.NameComparator());
        assertEquals("kia", brands.get(0).getName());
        assertTrue(brands.get(0).getPopular());
        // After sorting, index 1 is LADA, which carries both has3d and isNew.
        assertTrue(brands.get(1).has3D() && brands.get(1).isNew());

        // The entry with an empty id is dropped, so only Vesta with id 11 remains.
        List<AMModel> models = AMModel.modelsFromJSON(new JSONObject("{'response':{'data':[{'id':'','name':'—'},{'id':11,'name':'Vesta'}]}}"));
        assertEquals(1, models.size());
        assertEquals(11, models.get(0).getId());

        // Type 'обл' adds "область" to the name, while type 'г' leaves the name as it is.
        assertEquals("Московская область", new AMLocation(new JSONObject("{'id':50,'name':'Московская','type':'обл'}")).getName());
        assertEquals("Казань", new AMLocation(new JSONObject("{'id':16,'name':'Казань','type':'г'}")).getName());

        // allBodies is a fixed list whose first entry is the sedan with id 13.
        ArrayList<AMBaseCatalogObject> bodies = AMModelBody.allBodies();
        assertEquals(13, bodies.get(0).getId());
        assertEquals("Седан", bodies.get(0).getName());

        // Catalog properties are collected into a JSON search key: a brand is stored under "brand"
        // and a model under "model", each by its id.
        AMBaseSerializeObject key = new AMBaseSerializeObject();
        key.addCatalogProperty(brands.get(1));
        key.addCatalogProperty(models.get(0));
        JSONObject searchKey = new JSONObject(key.jsonString());
        assertEquals(1, searchKey.getInt("brand"));
        assertEquals(11, searchKey.getInt("model"));

        AMApp.setGallery3DFilter(BrandsWithHeadersAdapter.FilterValues.HAS3D);
        assertEquals(BrandsWithHeadersAdapter.FilterValues.HAS3D, AMApp.getGallery3DFilter());
        // Setting null reads back as ALL, so null falls back to the unfiltered value.
        AMApp.setGallery3DFilter(null);
        assertEquals(BrandsWithHeadersAdapter.FilterValues.ALL, AMApp.getGallery3DFilter());
    }

    @Test
    public void exteriorIsEmptyUnlessAnObjectAndStartsAtTheDefaultColour() {
        // The first auto's exterior is an empty array and the second's is an object with two
        // bodies, the second marked default, and one set of wheels. The quotes are swapped to
        // double quotes before parsing.
        String data = "[{'id':'211','name':'III','autos':[{'id':'1','name':'Rio седан','exterior':[]},"
                + "{'id':'2','name':'Rio хэтчбек','exterior':{'bodies':[{'path':'http://3d/white/%@.jpg'},"
                + "{'path':'http://3d/red/%@.jpg','default':true}],'wheels':[{'path':'http://3d/w/%@.png'}]}}]}]";
        // The exterior field is read through ExteriorTypeDeserializer, registered for
        // AMCatalogExterior.
        List<AMCatalogGeneration> generations = new GsonBuilder()
                .registerTypeAdapter(AMCatalogExterior.class, new ExteriorTypeDeserializer()).create()
                .fromJson(data.replace('\'', '"'), new TypeToken<List<AMCatalogGeneration>>() {}.getType());

        AMCatalogAuto sedan = generations.get(0).getAutos().get(0);
        // With no exterior object, both the default colour and the default wheels read as -1.
        assertEquals(-1, sedan.getDefaultColor());
        assertEquals(-1, sedan.getDefaultWheels());
        AMCatalogAuto hatchback = generations.get(0).getAutos().get(1);
        // Index 1 is the body flagged default:true.
        assertEquals(1, hatchback.getDefaultColor());
        // The %@ in the path is replaced by the frame number: red/%@.jpg with 90 gives red/90.jpg.
        assertEquals("http://3d/red/90.jpg", hatchback.getBodyUrl(1, 90));
        assertEquals("http://3d/w/90.png", hatchback.getWheelsUrl(0, 90));
        // Index 2 lies past the two bodies, so no URL is returned.
        assertNull(hatchback.getBodyUrl(2, 90));
    }

    @Test
    public void signInErrorReplyReachesTheCallbackAndASuccessSignsTheUserIn() throws Exception {
        // A fully set-up base activity owns the calls: it hosts any dialog, and AMUser is read
        // through it.
        AMBaseActivity owner = Robolectric.buildActivity(AMBaseActivity.class).setup().get();
        // The callbacks append to this list in the order the calls complete, so each later wait
        // checks a larger size.
        final List<Object> outcome = new ArrayList<>();
        // The server rejects this password with a JSON error list. The callback turns that list
        // into one string, and the expected string ends in ". " after the single message.
        AMHTTPClient.getInstance().userLogin("ivan@mail.example", "wrong", owner, new VoidOperationCallback() {
            @Override
            protected void onCompleted(Void result) {
                outcome.add("signed in");
            }

            @Override
            protected void onJsonErrors(ArrayList<AMError> errors) {
                outcome.add(AMError.errorsFromArrayToString(errors));
            }
        });
        AppUnderTest.idleUntil(() -> !outcome.isEmpty());
        assertEquals("Неверный логин или пароль. ", outcome.get(0));
        // A failed sign-in leaves the user signed out.
        assertFalse(AMUser.getInstance(owner).isLoggedIn());

        AMHTTPClient.getInstance().userLogin("ivan@mail.example", "parol123", owner, new VoidOperationCallback() {
            @Override
            protected void onCompleted(Void result) {
                outcome.add("signed in");
            }
        });
        AppUnderTest.idleUntil(() -> outcome.size() > 1);
        assertEquals("signed in", outcome.get(1));
        AMUser user = AMUser.getInstance(owner);
        assertTrue(user.isLoggedIn());
        assertEquals("ivan@mail.example", user.getEmail());

        // The token of the now signed-in user authorises the external-id request.
        AMHTTPClient.getInstance().obtainExternalId(user.getToken(), owner, new OperationCallback<String>() {
            @Override
            protected void onCompleted(String externalId) {
                outcome.add(externalId);
            }
        });
        AppUnderTest.idleUntil(() -> outcome.size() > 2);
        // Only the prefix of the returned id is checked.
        assertTrue(((String) outcome.get(2)).startsWith("1001-"));
    }

    @Test
    public void forbiddenReplyShowsTheServerMessageAndFailsTheCall() throws Exception {
        AMBaseActivity owner = Robolectric.buildActivity(AMBaseActivity.class).setup().get();
        final List<Exception> failures = new ArrayList<>();
        // The server answers an unknown token with 403. onError receives an HttpResponseException
        // carrying that status, and the client also shows an error dialog.
        AMHTTPClient.getInstance().obtainExternalId("not-a-token", owner, new OperationCallback<String>() {
            @Override
            protected void onCompleted(String externalId) {
                fail("an external id without a sign-in");
            }

            @Override
            protected void onError(Exception e) {
                failures.add(e);
            }
        });
        AppUnderTest.idleUntil(() -> !failures.isEmpty());
        assertEquals(403, ((HttpResponseException) failures.get(0)).getStatusCode());
        // The dialog the client showed is the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_message_error_server_jobs),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** An older screen as its subclasses are written: fields injected once the content is set. */
    public static class InjectedScreen extends AMBaseActivity {
        /**
         * roboguice fills this field with the view of that id in the content.
         */
        @InjectView(R.id.TextViewTitle)
        TextView title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Injection happens when the content is set, so the field stays null until this call.
            setContentView(R.layout.list_item_title);
        }
    }

    @Test
    public void viewFieldsAreInjectedWhenTheContentIsSet() {
        // setup runs onCreate, which sets the content and triggers the injection.
        InjectedScreen screen = Robolectric.buildActivity(InjectedScreen.class).setup().get();
        assertNotNull(screen.title);
        // The injected field is the same instance the layout holds.
        assertEquals(screen.findViewById(R.id.TextViewTitle), screen.title);
    }
}
