/*
 * Builds review objects from an org.json reply. reviewsFromJson walks the "response" then "data"
 * array and hands each element to the constructor. The constructor copies the text keys, turns
 * "photos" into AMPhoto objects through Gson and reads the five scores from a nested "ratings"
 * object. After construction the values are exposed only through getters.
 */
package ru.albenix.amru.models.advert.search;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.albenix.amru.models.advert.AMPhoto;

/**
 * A found review of a car: the car (name, year, engine, body type, transmission), the review's
 * text, advantages and disadvantages, its author, date ("dd.MM.yyyy HH:mm"), link and views, its
 * photos and its five ratings (0 to 5).
 */
public class AMSearchReviewItem {
    private String id;
    private String name;
    private String year;
    private String engine;
    private String type;
    private String transmission;
    private String text;
    private String advantages;
    private String disadvantages;
    private String user;
    private String date;
    private String link;
    private String impressions;
    /**
     * Stays an empty list, never null, when the reply has no "photos" array.
     */
    private ArrayList<AMPhoto> photosURLs = new ArrayList<AMPhoto>();
    private int ratingCommon;
    private int ratingAppearance;
    private int ratingComfort;
    private int ratingReliabitity;
    private int ratingPerfomance;

    /** The reviews of a reply's "response.data" array; one malformed review fails the whole list. */
    public static ArrayList<AMSearchReviewItem> reviewsFromJson(Context context, JSONObject json) throws JSONException {
        ArrayList<AMSearchReviewItem> reviews = new ArrayList<AMSearchReviewItem>();
        // A missing "response" or "data", or one of the wrong type, throws JSONException before
        // any review is made.
        JSONArray data = json.getJSONObject("response").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // Each element must itself be an object, or getJSONObject throws. The order of the
            // array is kept.
            reviews.add(new AMSearchReviewItem(context, data.getJSONObject(i)));
        }
        return reviews;
    }

    /** "id" and "name" are required; the other keys default to an empty text, no photos and 0. */
    public AMSearchReviewItem(Context context, JSONObject data) throws JSONException {
        // getString throws JSONException when the key is missing. A number is coerced, so an id of
        // 42 becomes "42".
        id = data.getString("id");
        name = data.getString("name");
        year = data.optString("year");
        engine = data.optString("engine");
        type = data.optString("type");
        transmission = data.optString("transmission");
        text = data.optString("text");
        advantages = data.optString("advantages");
        disadvantages = data.optString("disadvantages");
        user = data.optString("user");
        date = data.optString("date");
        link = data.optString("link");
        impressions = data.optString("impressions");
        JSONArray photos = data.optJSONArray("photos");
        if (photos != null) {
            // The org.json array is printed back to JSON text for Gson. The anonymous TypeToken
            // subclass carries ArrayList<AMPhoto>, which a plain Class cannot express, so the
            // elements become AMPhoto objects rather than maps.
            photosURLs = new Gson().fromJson(photos.toString(), new TypeToken<ArrayList<AMPhoto>>() {}.getType());
        }
        JSONObject ratings = data.optJSONObject("ratings");
        // Without a "ratings" object all five scores stay 0. optInt also gives 0 for a missing key
        // and truncates numbers, so 4.7 or "4.7" becomes 4.
        if (ratings != null) {
            ratingCommon = ratings.optInt("common");
            ratingAppearance = ratings.optInt("appearance");
            ratingComfort = ratings.optInt("comfort");
            ratingReliabitity = ratings.optInt("reliability");
            ratingPerfomance = ratings.optInt("performance");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getEngine() {
        return engine;
    }

    public String getType() {
        return type;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getText() {
        return text;
    }

    public String getAdvantages() {
        return advantages;
    }

    public String getDisadvantages() {
        return disadvantages;
    }

    public String getUser() {
        return user;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getImpressions() {
        return impressions;
    }

    public ArrayList<AMPhoto> getPhotosURLs() {
        return photosURLs;
    }

    public int getRatingCommon() {
        return ratingCommon;
    }

    public int getRatingAppearance() {
        return ratingAppearance;
    }

    public int getRatingComfort() {
        return ratingComfort;
    }

    public int getRatingReliabitity() {
        return ratingReliabitity;
    }

    public int getRatingPerfomance() {
        return ratingPerfomance;
    }
}
