/*
 * Resolves a city and street address to a GeoLocation with one blocking HTTP GET built from a URL
 * template in the app settings. loadDataFromNetwork formats the URL, runs the call with a fresh
 * OkHttp client, reads the whole body as text and lets Gson map it onto GeoCodingResult. The
 * nested Result and Geometry classes follow the path results[0].geometry.location, and that
 * location is the outcome when the reply's status is OK.
 */
package ru.albenix.amru.net.request;

import android.util.Log;

import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import ru.albenix.amru.model.GeoLocation;
import ru.albenix.amru.net.AmruApi;
import ru.albenix.amru.net.clear.Registry;

/**
 * Geocodes a city and street address through the Geocoding HTTP endpoint of the settings. It runs
 * outside the AmruApi service, so the Retrofit service passed to the base class is not used here.
 */
public class GeoCodingRequest extends RetrofitSpiceRequest<GeoLocation, AmruApi> {
    private String address;
    private String city;

    public GeoCodingRequest(String city, String address) {
        super(GeoLocation.class, AmruApi.class);
        this.address = address;
        this.city = city;
    }

    @Override
    public GeoLocation loadDataFromNetwork() throws Exception {
        // The template from getGeocodingUrl gets one argument: city and address joined by a space
        // and URL-encoded as UTF-8, so city "Moscow" and address "Tverskaya 1" become
        // "Moscow+Tverskaya+1".
        String url = String.format(Locale.US, Registry.registry().getAppSettings().getGeocodingUrl(), URLEncoder.encode(city + " " + address, "UTF-8"));
        Request request = new Request.Builder()
                .url(url)
                .build();

        Log.d(null, "GEO_CODING_API request: " + request);

        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        // execute blocks the calling thread until the reply arrives, and string() reads the whole
        // body into memory.
        String json = response.body().string();

        Log.d(null, "GEO_CODING_API json: " + json);

        Gson gson = new Gson();
        GeoCodingResult geoCodingResult = gson.fromJson(json, GeoCodingResult.class);
        return geoCodingResult.getGeoLocation();
    }

    public class GeoCodingResult {
        private final String STATUS_OK = "OK";

        private ArrayList<Result> results;
        private String status;

        public GeoCodingResult() {
        }

        public GeoLocation getGeoLocation() {
            GeoLocation geoLocation = null;
            // Any status other than OK, including a missing one, yields null, so callers must
            // handle a null location.
            if (STATUS_OK.equals(status)) {
                Result result = results.get(0);
                geoLocation = result.getGeLocation();
            }
            return geoLocation;
        }
    }

    private class Result {
        private Geometry geometry;

        private GeoLocation getGeLocation() {
            return geometry.getLocation();
        }
    }

    private class Geometry {
        private GeoLocation location;

        private GeoLocation getLocation() {
            return location;
        }
    }
}
