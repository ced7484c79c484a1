/*
 * Singleton gateway to the legacy JSON API. Each public method builds a relative path and query,
 * wraps the caller's OperationCallback in an AMJsonHttpResponseHandler, and sends the request
 * through one shared AsyncHttpClient; getAbsoluteUrl adds the endpoint taken from Registry.
 * Success handlers call readResult and treat result 1 as success, parsing models for
 * notifyCompleted, and any other value as AMError lists for notifyErrors. The handler base class
 * owns the progress dialog, the start/stop notifications and transport failures. Some catalog
 * lookups read AMCache first and, on a hit, run the success handler directly without sending a
 * request.
 */
package ru.albenix.amru.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.HttpResponseException;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMPhoto;
import ru.albenix.amru.models.advert.AMSearchCatalog;
import ru.albenix.amru.models.advert.catalog.AMCatalogAutoItem;
import ru.albenix.amru.models.advert.catalog.AMCatalogGenerationItem;
import ru.albenix.amru.models.advert.catalog.AMCatalogModificationItem;
import ru.albenix.amru.models.advert.search.AMRating;
import ru.albenix.amru.models.advert.search.AMReviewQuote;
import ru.albenix.amru.models.advert.search.AMSearchAdvertItem;
import ru.albenix.amru.models.advert.search.AMSearchReviewItem;
import ru.albenix.amru.models.advert.search.AMSearchReviewsContainer;
import ru.albenix.amru.models.advert.search.AMSellBodyColor;
import ru.albenix.amru.models.advert.search.AMSellBodyTypeContainer;
import ru.albenix.amru.models.advert.search.AMSellModificationsBlock;
import ru.albenix.amru.models.advert.search.AMSellOptionsBlock;
import ru.albenix.amru.models.advert.search.AMSellOptionsItem;
import ru.albenix.amru.models.advert.search.AMSellOptionsItemValues;
import ru.albenix.amru.models.advert.search.AMSellOptionsValue;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.catalog.AMCatalogExterior;
import ru.albenix.amru.models.catalog.AMCatalogGeneration;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.models.model.AMModel;
import ru.albenix.amru.models.model.AMModelBody;
import ru.albenix.amru.models.model.AMModelEngineType;
import ru.albenix.amru.models.model.AMModelTransmission;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.network.parser.ExteriorTypeDeserializer;
import ru.albenix.amru.network.parser.RatingTypeDeserializer;
import ru.albenix.amru.network.parser.SellOptionsValuesDeserializer;
import ru.albenix.amru.statistics.AMStatisticsProvider;
import ru.albenix.amru.utils.AMAdditionalInfo;
import ru.albenix.amru.utils.LogUtils;

/**
 * Obtain this class through getInstance only: the private constructor leaves client unset, and the
 * factory is what creates and configures it.
 */
public class AMHTTPClient {

    /**
     * Timeout in milliseconds passed to AsyncHttpClient.setTimeout, so 60000 is one minute.
     */
    private static final int TIMEOUT = 60000;

    /**
     * Created lazily by the synchronized getInstance and never reset, so every caller shares the
     * same instance and client.
     */
    private static AMHTTPClient _instance;

    /**
     * Single HTTP client shared by all requests. getStatisticsSessionID replaces its cookie store,
     * and that change applies to every request sent afterwards.
     */
    private AsyncHttpClient client;

    private AMHTTPClient() {
    }

    /**
     * Returns the integer at response.result. A missing response object or result key throws
     * JSONException, and every caller routes that to callback.notifyError. Callers treat only the
     * value 1 as success.
     */
    private int readResult(JSONObject json) throws JSONException {
        JSONObject responseJson = json.getJSONObject("response");
        int result = responseJson.getInt("result");
        return result;
    }

    /**
     * Prepends the legacy endpoint, then escapes only spaces, double quotes and braces across the
     * whole string, which lets the JSON keys built in this class travel in a query. For example,
     * int/api/models/?key={"brand":5} ends in key=%7B%22brand%22:5%7D. Colons, commas, ampersands
     * and all other characters pass through untouched, so free-text values must go through
     * urlEncode first.
     */
    private String getAbsoluteUrl(String url) {
        return (Registry.registry().getAppSettings().getLegacyApiEndpoint() + url).replace(" ", "%20").replace("\"", "%22").replace("{", "%7B").replace("}", "%7D");
    }

    /**
     * Form-encodes a single query value as UTF-8, so a space becomes + and & becomes %26. The
     * output has no spaces, quotes or braces, so getAbsoluteUrl's later escaping leaves it alone.
     * If the encoding were rejected, the error is logged and null is returned.
     */
    private String urlEncode(String value) {
        String encodedValue = null;
        try {
            encodedValue = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getSimpleName(), "URL encode error!", e);
        }
        return encodedValue;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients. The client and its
     * timeout are set before the instance is returned, so callers never receive an unconfigured
     * client.
     */
    public static synchronized AMHTTPClient getInstance() {
        if (_instance == null) {
            _instance = new AMHTTPClient();
            _instance.client = new AsyncHttpClient();
            _instance.client.setTimeout(TIMEOUT);
        }
        return _instance;
    }

    /**
     * Posts the credentials to the sign-up endpoint. On result 1 it copies email, password and the
     * returned token into the AMUser singleton, marks the user as logged in and new, and completes
     * with null. Any other result becomes a list of AMError objects.
     */
    public void userSignUp(final String email,
                           final String password,
                           AMBaseActivity owner,
                           final VoidOperationCallback callback) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("password", password);
        paramsMap.put("email", email);
        RequestParams params = new RequestParams(paramsMap);
        String url = "int/api/sign_up/";
        String dialogMessage = owner.getString(R.string.dialog_message_being_registered);
        // Inside this anonymous subclass, owner and callback resolve to the fields inherited from
        // AMJsonHttpResponseHandler, which the constructor fills with these same arguments. The
        // same holds in every handler below, which is why the parameters need not be final.
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(final JSONObject response) {
                try {
                    LogUtils.d(getClass(), "Register response " + response);
                    int result = readResult(response);
                    if (result == 1) {
                        // The token sits directly on the response object next to result, not under
                        // a data key.
                        JSONObject dataObject = response.getJSONObject("response");
                        AMUser.getInstance(owner).setEmail(email);
                        AMUser.getInstance(owner).setPassword(password);
                        AMUser.getInstance(owner).setLoggedIn(true);
                        AMUser.getInstance(owner).setToken(dataObject.getString("token"));
                        AMUser.getInstance(owner).setNew(true);
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }

            }
        };
        // Sent as a form-encoded POST body, so the credentials do not appear in the URL or in the
        // URL log lines.
        client.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Same flow as userSignUp, with two differences. The email is sent in a field named login.
     * After the token from response.token is stored, save() persists the AMUser state before the
     * callback completes.
     */
    public void userLogin(final String email,
                          final String password,
                          AMBaseActivity owner,
                          final VoidOperationCallback callback) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("password", password);
        paramsMap.put("login", email);
        RequestParams params = new RequestParams(paramsMap);
        String url = "int/api/sign_in/";
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_authorization);
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("JSON", "Login response received");
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        AMUser.getInstance(owner).setEmail(email);
                        AMUser.getInstance(owner).setPassword(password);
                        JSONObject dataObject = response.getJSONObject("response");
                        String token = dataObject.getString("token");
                        AMUser.getInstance(owner).setToken(token);
                        AMUser.getInstance(owner).setLoggedIn(true);
                        AMUser.getInstance(owner).save();
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Sends the stored token as a query parameter and completes with the boolean at response.data
     * exactly as the server returns it. A missing or non-boolean data value throws JSONException,
     * which is passed to notifyError.
     */
    public void isValidToken(AMBaseActivity owner, final OperationCallback<Boolean> callback) {
        String url = "int/api/token/?token=" + AMUser.getInstance(owner).getToken();
        // the token itself is kept out of the log
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl("int/api/token/"));
        String dialogMessage = owner.getString(R.string.dialog_message_authorization);
        AMJsonHttpResponseHandler<Boolean> handler = new AMJsonHttpResponseHandler<Boolean>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject responseJson = response.getJSONObject("response");
                        Boolean isTokenExpired = responseJson.getBoolean("data");
                        callback.notifyCompleted(isTokenExpired);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Posts name, email and message as form fields, so no manual encoding is needed. Success
     * carries no payload, and the callback completes with null.
     */
    public void sendFeedback(String name,
                             String email,
                             String message,
                             AMBaseActivity owner,
                             final VoidOperationCallback callback) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("name", name);
        paramsMap.put("email", email);
        paramsMap.put("message", message);
        RequestParams params = new RequestParams(paramsMap);
        String url = "int/api/send_user_feedback/";
        String dialogMessage = owner.getString(R.string.data_sending_message);
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        client.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Fetches the city list without a query. The raw response is written to AMCache before
     * parsing, so the cache holds the server's JSON even if bigLocationsFromJSON then throws. This
     * method always uses the network and never reads that cache.
     */
    public void getBigLocations(final AMBaseActivity owner,
                                final OperationCallback<ArrayList<AMLocation>> callback) throws JSONException {
        String url = "int/api/cities/";
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));

        AMJsonHttpResponseHandler<ArrayList<AMLocation>> handler = new AMJsonHttpResponseHandler<ArrayList<AMLocation>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        AMCache.getInstance(owner).setBigLocationsInJson(response);
                        callback.notifyCompleted(AMLocation.bigLocationsFromJSON(response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Searches cities by the user's text, which goes through urlEncode so that spaces and
     * ampersands survive. The typed key is passed to locationsFromJSON together with the response.
     */
    public void getLocations(final String key,
                             final AMBaseActivity owner, final OperationCallback<ArrayList<AMLocation>> callback) throws JSONException {
        String url = "int/api/cities/?query=" + urlEncode(key);
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));

        AMJsonHttpResponseHandler<ArrayList<AMLocation>> handler = new AMJsonHttpResponseHandler<ArrayList<AMLocation>>(owner,
                callback,
                dialogMessage) {
            // Replaces the base onStart without calling it, so no progress dialog appears and only
            // notifyStartExecute fires. The inherited onFinish still sends notifyStopExecute.
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(AMLocation.locationsFromJSON(response,key));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }


    /**
     * Same request and same silent onStart as getLocations. The response goes through
     * locationsCityFromJSON, which receives no search key, and nothing is cached.
     */
    public void getLocationsCity(final String key,
                             final AMBaseActivity owner, final OperationCallback<ArrayList<AMLocation>> callback) throws JSONException {
        String url = "int/api/cities/?query=" + urlEncode(key);

        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));

        AMJsonHttpResponseHandler<ArrayList<AMLocation>> handler = new AMJsonHttpResponseHandler<ArrayList<AMLocation>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(AMLocation.locationsCityFromJSON(response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Loads the full brand list, caches the raw response with setBrandsInJson, and completes with
     * the parsed brands. Like getBigLocations, it always sends the request and never reads the
     * cache itself.
     */
    public void getBrands(AMBaseActivity owner,
                          final OperationCallback<ArrayList<AMBrand>> callback) throws JSONException {
        String url = "int/api/brands/";
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<ArrayList<AMBrand>> handler = new AMJsonHttpResponseHandler<ArrayList<AMBrand>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        AMCache.getInstance(owner).setBrandsInJson(response);
                        callback.notifyCompleted(AMBrand.brandsFromJSON(response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Builds the key as a JSON literal by string concatenation, so the numeric brand id goes in
     * unquoted: brand id 12 gives key={"brand":12}, which getAbsoluteUrl then escapes. The raw
     * response is cached under that brand id before it is parsed.
     */
    public void getModels(AMBaseActivity owner,
                          final AMBaseCatalogObject brand,
                          final OperationCallback<ArrayList<AMModel>> callback) throws JSONException {

        String url = "int/api/models/?key={\"brand\":" + brand.getId() + "}";
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        AMJsonHttpResponseHandler<ArrayList<AMModel>> handler = new AMJsonHttpResponseHandler<ArrayList<AMModel>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        AMCache.getInstance(owner).setModelsInJson(response, brand.getId());
                        callback.notifyCompleted(AMModel.modelsFromJSON(response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Fills the passed AMModel in place and completes with that same instance, not a new object.
     * The key carries both ids unquoted, for example {"brand":12,"model":40}.
     */
    public void getModelInfo(AMBaseActivity owner,
                             final AMBrand brand,
                             final AMModel model,
                             final OperationCallback<AMModel> callback) throws JSONException {

        String url = "int/api/model/?key={\"brand\":" + brand.getId() + ",\"model\":" + model.getId() + "}";
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<AMModel> handler = new AMJsonHttpResponseHandler<AMModel>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        // The data object is cached before any field is read. A response that
                        // lacks bodies or engine_types is therefore still stored, even though the
                        // callback then receives a JSONException.
                        JSONObject modelInfo = response.getJSONObject("response").getJSONObject("data");
                        AMCache.getInstance(owner).setModelInfoInJson(modelInfo, brand.getId(), model.getId());
                        // isNull is true both for an absent min_year and for an explicit JSON
                        // null. In either case the model's minimum year becomes 1980.
                        if (!modelInfo.isNull("min_year")) {
                            model.setMinYear(modelInfo.getInt("min_year"));
                        } else {
                            model.setMinYear(1980);
                        }

                        // All three arrays are required. getJSONArray throws if one is missing,
                        // which leaves the model partly updated: the minimum year and any earlier
                        // setters have already been applied.
                        model.setBodies(AMModelBody.bodiesFromJSON(modelInfo.getJSONArray("bodies")));
                        model.setEngineTypes(AMModelEngineType.engineTypesFromJSON(modelInfo.getJSONArray("engine_types")));
                        model.setTransmissions(AMModelTransmission.transmissionsFromJSON(modelInfo.getJSONArray("transmissions")));
                        callback.notifyCompleted(model);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Fetches one page of 12 search results for a JSON key built by the caller. The key is
     * concatenated without urlEncode, so it relies on getAbsoluteUrl to escape its quotes, spaces
     * and braces.
     */
    public void getAdverts(final int page,
                           final String jsonKey,
                           AMBaseActivity owner,
                           OperationCallback<ArrayList<AMSearchAdvertItem>> callback) {
        String url = "int/api/adverts/?key=" + jsonKey + "&page=" + page + "&pageSize=12";
        Log.i("HTTP_CLIENT_ADVERTS", jsonKey);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<ArrayList<AMSearchAdvertItem>> handler = new AMJsonHttpResponseHandler<ArrayList<AMSearchAdvertItem>>(owner,
                callback,
                dialogMessage) {
            // Replaces the base onStart. The dialog is shown only when page is below 1, so page 0
            // gets a progress dialog while page 1 and later load without one. notifyStartExecute
            // fires in every case.
            @Override
            public void onStart() {
                if (page < 1) {
                    showProgressDialog();
                }
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject responseContent = response.getJSONObject("response");
                        // The total match count from response.count is saved to AMAdditionalInfo
                        // before the items are parsed, so it is stored even if advertsFromJson
                        // then throws.
                        AMAdditionalInfo info = new AMAdditionalInfo(owner);
                        info.setNumberOfFoundAds(responseContent.getInt("count"));
                        callback.notifyCompleted(AMSearchAdvertItem.advertsFromJson(owner, response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Requests only the match count, through nodata=1, and returns the handler so the caller can
     * cancel() a count it no longer needs. Cancelling sets a flag but does not abort the HTTP
     * request: the answer still arrives and is reported as notifyCanceled.
     */
    public AMJsonHttpResponseHandler<Integer>  getAdvertsCount(String jsonKey,
                              AMBaseActivity owner,
                              OperationCallback<Integer> callback) {
        String url = "int/api/adverts/?key=" + jsonKey + "&nodata=1";
        Log.i("HTTP_CLIENT_ADVERTS_COUNT", jsonKey);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);

        AMJsonHttpResponseHandler<Integer> handler = new AMJsonHttpResponseHandler<Integer>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A cancelled handler drops the response entirely and reports notifyCanceled
                // instead. Failures on a cancelled handler are likewise swallowed in
                // handleFailureMessage.
                if (mIsCanceled) {
                    callback.notifyCanceled();
                } else {

                    try {
                        int result = readResult(response);
                        if (result == 1) {
                            // optInt returns -1 when count is absent or cannot be read as a
                            // number, so callers receive -1 rather than an error in that case.
                            Integer adsCount = response.getJSONObject("response").optInt("count", -1);
                            callback.notifyCompleted(adsCount);
                        } else {
                            ArrayList<AMError> errors = AMError.errorsFromJson(response);
                            callback.notifyErrors(errors);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.notifyError(e);
                    }
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
        return handler;
    }

    /**
     * Loads a single advert by id and builds an AMSearchAdvertItem from response.data. The id is
     * appended without urlEncode, and the overridden onStart skips the progress dialog.
     */
    public void getAdvert(final String id,
                          AMBaseActivity owner,
                          final OperationCallback<AMSearchAdvertItem> callback) {
        String url = "int/api/advert/?advert=" + id;
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<AMSearchAdvertItem> handler = new AMJsonHttpResponseHandler<AMSearchAdvertItem>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject data = response.getJSONObject("response").getJSONObject("data");
                        AMSearchAdvertItem item = new AMSearchAdvertItem(owner, data);
                        callback.notifyCompleted(item);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }


    /**
     * Two modes share one handler. With nodata, the key is {} and both jsonKey and page are
     * ignored, so the server is asked only for the count. Otherwise a page of 12 reviews matching
     * jsonKey is requested. The dialog message is null, so no progress dialog appears in either
     * mode.
     */
    public void getReviews(final int page,
                           final String jsonKey,
                           final boolean nodata,
                           final AMBaseActivity owner,
                           final OperationCallback<AMSearchReviewsContainer> callback) {
        String url = null;
        if (nodata) {
            url = "int/api/reviews/?key={}&nodata=1";
        } else {
            url = "int/api/reviews/?key=" + jsonKey + "&page=" + page + "&pageSize=12";
        }
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        client.get(getAbsoluteUrl(url), new AMJsonHttpResponseHandler<AMSearchReviewsContainer>(owner, callback, null) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        LogUtils.d(getClass(), "Reviews data " + response);
                        final JSONObject responseObject = response.getJSONObject("response");
                        // Only the nodata call stores the count through setAllReviewsCount. Paged
                        // calls keep their count only in the returned container.
                        if (nodata) {
                            AMAdditionalInfo info = new AMAdditionalInfo(owner);
                            info.setAllReviewsCount(responseObject.getInt("count"));
                        }
                        final AMSearchReviewsContainer container = new AMSearchReviewsContainer();
                        container.setCount(responseObject.getInt("count"));
                        container.setItems(AMSearchReviewItem.reviewsFromJson(owner, response));
                        callback.notifyCompleted(container);
                    } else {
                        Log.e("RESULT", "false");
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }

                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        });
    }

    /**
     * Fetches review qualities for a JSON filter key. With isShort, the key gains "short":1, so
     * {"brand":5} becomes {"brand":5,"short":1}. If jsonKey is not valid JSON, the error is logged
     * and the key is sent as given, without the added field.
     */
    public void getAdvantagesDisadvantages(AMBaseActivity owner, String jsonKey, boolean isShort, final OperationCallback<List<AMRating>> callback) {
        if (isShort) {
            try {
                JSONObject keyObj = new JSONObject(jsonKey);
                keyObj.put("short", 1);
                jsonKey = keyObj.toString();
            } catch (JSONException e) {
                LogUtils.e("Json exception", e);
            }
        }
        String url = "int/api/review_qualities/?key=" + jsonKey;
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        client.get(getAbsoluteUrl(url), new AMJsonHttpResponseHandler<List<AMRating>>(owner, callback, null) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        Log.e("RESULT", response.toString());
                        // RatingTypeDeserializer is registered as a hierarchy adapter, so it
                        // handles AMRating.RatingType and any of its subtypes wherever they appear
                        // in the data.
                        GsonBuilder gBuilder = new GsonBuilder();
                        gBuilder.registerTypeHierarchyAdapter(AMRating.RatingType.class, new RatingTypeDeserializer());
                        Gson gson = gBuilder.create();
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        // The anonymous TypeToken subclass captures the full List<AMRating> type.
                        // Gson needs that type so it builds the elements as AMRating instead of
                        // generic maps.
                        Type type = new TypeToken<List<AMRating>>() {
                        }.getType();
                        List<AMRating> list = gson.fromJson(dataDict.toString(), type);
                        callback.notifyCompleted(list);
                    } else {
                        Log.e("RESULT", "false");
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        });
    }

    /**
     * Adds the quality id and the request type's code to the filter key: 0, 1 or 2 for ALL,
     * POSITIVE or NEGATIVE. It then reads the array at response.data.quotes. As in
     * getAdvantagesDisadvantages, an unparsable jsonKey is logged and sent without the two fields.
     */
    public void getQuotes(AMBaseActivity owner, int page, int pageSize, String qualityId, QuotesRequestType type, String jsonKey, final OperationCallback<List<AMReviewQuote>> callback) {
        try {
            JSONObject keyObj = new JSONObject(jsonKey);
            keyObj.put("quality", qualityId);
            keyObj.put("display_qualities", type.getRequestCode());
            jsonKey = keyObj.toString();
        } catch (JSONException e) {
            LogUtils.e("Json exception", e);
        }
        String url = "int/api/review_quotes/?key={0}&page={1}&pageSize={2}";
        // The key is passed as an argument, so its braces are not read as MessageFormat
        // placeholders. The integers are formatted with the default locale's number format. Page 2
        // and size 20 appear as 2 and 20, but a value of 1000 or more gains grouping separators,
        // such as 1,000 in an English locale.
        url = MessageFormat.format(url, jsonKey, page, pageSize);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        client.get(getAbsoluteUrl(url), new AMJsonHttpResponseHandler<List<AMReviewQuote>>(owner, callback, null) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.e("RESULT", response.toString());
                    int result = readResult(response);
                    if (result == 1) {
                        Log.e("RESULT", "true");
                        Log.e("RESULT", response.toString());
                        GsonBuilder gBuilder = new GsonBuilder();
                        gBuilder.registerTypeHierarchyAdapter(AMRating.RatingType.class, new RatingTypeDeserializer());
                        Gson gson = gBuilder.create();
                        JSONArray dataDict = response.getJSONObject("response").getJSONObject("data").getJSONArray("quotes");
                        Type type = new TypeToken<List<AMReviewQuote>>() {
                        }.getType();
                        List<AMReviewQuote> list = gson.fromJson(dataDict.toString(), type);
                        callback.notifyCompleted(list);
                    } else {
                        Log.e("RESULT", "false");
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        });
    }

    /**
     * Cache-first. When AMCache holds a colours response, that object is fed straight into
     * handler.onSuccess on the calling thread and no request is sent. That path bypasses onStart
     * and onFinish, so no dialog appears and neither notifyStartExecute nor notifyStopExecute
     * fires; only the completion or error reaches the callback.
     */
    public void getBodyColors(AMBaseActivity owner,
                              final OperationCallback<List<AMSellBodyColor>> callback) {
        final boolean fromCache;
        JSONObject response = AMCache.getInstance(owner).getAutoColors();
        String url = "int/api/colors/";
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        // fromCache stops a cached response from being written back. Only a network response that
        // parses is stored, and it is stored after notifyCompleted returns.
        fromCache = response != null;
        AMJsonHttpResponseHandler<List<AMSellBodyColor>> handler = new AMJsonHttpResponseHandler<List<AMSellBodyColor>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        GsonBuilder gBuilder = new GsonBuilder();
                        Gson gson = gBuilder.create();
                        Type type = new TypeToken<List<AMSellBodyColor>>() {
                        }.getType();
                        List<AMSellBodyColor> items = gson.fromJson(dataDict.toString(), type);
                        LogUtils.d(getClass(), "Generations loaded " + items.size());
                        callback.notifyCompleted(items);
                        if (!fromCache) {
                            AMCache.getInstance(owner).setAutoColors(response);
                        }

                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        // The cached JSON still passes through readResult. It must therefore be the full response
        // including result, which is what setAutoColors receives.
        if (response != null) {
            handler.onSuccess(response);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }
    }

    /**
     * Loads the modifications for the vehicle being listed. It is cache-first like getBodyColors,
     * with the cache looked up by the advert itself before the key is built.
     */
    public void getSellModifications(AMBaseActivity owner,
                                     final AMAddingAdvert advert,
                                     final OperationCallback<List<AMSellModificationsBlock>> callback) {
        final boolean fromCache;
        JSONObject response = AMCache.getInstance(owner).getAutoModifications(advert);
        // The key always holds brand and model. bodytype and doorsnum are added only when a body
        // type is chosen, and year only when it is above 0. For brand 3, model 7, no body type and
        // year 0, the key is {"brand":3,"model":7}. If any exception occurs here, such as a null
        // brand, it is logged and whatever was built so far is sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("brand", advert.getBrand().getId());
            jsonObj.put("model", advert.getModel().getId());
            if (advert.getBodyType() != null) {
                jsonObj.put("bodytype", advert.getBodyType().getBodyType().getId());
                jsonObj.put("doorsnum", advert.getBodyType().getDoorsNum());
            }
            if (advert.getYear() > 0) {
                jsonObj.put("year", advert.getYear());
            }
        } catch (Exception e) {
            LogUtils.e("Forming key failed", e);
        }
        String url = "int/api/modifications/?key=" + jsonObj.toString();
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        fromCache = response != null;
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<List<AMSellModificationsBlock>> handler = new AMJsonHttpResponseHandler<List<AMSellModificationsBlock>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        GsonBuilder gBuilder = new GsonBuilder();
                        Gson gson = gBuilder.create();
                        Type type = new TypeToken<List<AMSellModificationsBlock>>() {
                        }.getType();
                        List<AMSellModificationsBlock> items = gson.fromJson(dataDict.toString(), type);
                        LogUtils.d(getClass(), "Generations loaded " + items.size());
                        callback.notifyCompleted(items);
                        if (!fromCache) {
                            AMCache.getInstance(owner).setAutoModifications(advert, response);
                        }

                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        // On a cache hit, no request is sent and the URL above appears only in the log.
        if (response != null) {
            handler.onSuccess(response);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }
    }

    /**
     * Loads body types for a brand and model, cache-first on the two id strings. Because the ids
     * are Strings, the key quotes them: brand "5" and model "9" give {"brand":"5","model":"9"}.
     */
    public void getBodyTypes(final String brandId,
                             final String modelId,
                             AMBaseActivity owner,
                             final OperationCallback<List<AMSellBodyTypeContainer>> callback) {
        JSONObject response = AMCache.getInstance(owner).getBodyTypes(brandId, modelId);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("brand", brandId);
            jsonObj.put("model", modelId);
        } catch (Exception e) {
            LogUtils.e("Forming key failed", e);
        }
        String url = "int/api/bodyTypes/?key=" + jsonObj.toString();
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        final boolean fromCache = response != null;
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<List<AMSellBodyTypeContainer>> handler = new AMJsonHttpResponseHandler<List<AMSellBodyTypeContainer>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        GsonBuilder gBuilder = new GsonBuilder();
                        Gson gson = gBuilder.create();
                        Type type = new TypeToken<List<AMSellBodyTypeContainer>>() {
                        }.getType();
                        List<AMSellBodyTypeContainer> items = gson.fromJson(dataDict.toString(), type);
                        LogUtils.d(getClass(), "Generations loaded " + items.size());
                        callback.notifyCompleted(items);
                        if (!fromCache) {
                            AMCache.getInstance(owner).setBodyTypes(brandId, modelId, response);
                        }

                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        if (response != null) {
            handler.onSuccess(response);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }
    }

    /**
     * Loads generations for a brand and model, cache-first like getBodyColors. Gson's JsonObject
     * builds the key and quotes both ids, and resolution is appended without urlEncode. The cache
     * is keyed only by brand and model, so a cached list is returned whatever resolution is
     * requested.
     */
    public void getGenerations(final String brandId,
                               final String modelId,
                               String resolution,
                               final AMBaseActivity owner,
                               final OperationCallback<List<AMCatalogGeneration>> callback) {
        JsonObject keyObj = new JsonObject();
        keyObj.addProperty("brand", brandId);
        keyObj.addProperty("model", modelId);
        String url = "int/api/autos/?key=" + keyObj.toString() + "&resolution=" + resolution;
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        JSONObject response = AMCache.getInstance(owner).getGenerations(brandId, modelId);
        final boolean fromCache = response != null;
        LogUtils.d(getClass(), "Is generations from from Cache " + fromCache);
        AMJsonHttpResponseHandler<List<AMCatalogGeneration>> handler = new AMJsonHttpResponseHandler<List<AMCatalogGeneration>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        GsonBuilder gBuilder = new GsonBuilder();
                        // ExteriorTypeDeserializer reads every AMCatalogExterior value reached
                        // while parsing the generations.
                        gBuilder.registerTypeAdapter(AMCatalogExterior.class, new ExteriorTypeDeserializer());
                        Gson gson = gBuilder.create();
                        Type type = new TypeToken<List<AMCatalogGeneration>>() {
                        }.getType();
                        List<AMCatalogGeneration> items = gson.fromJson(dataDict.toString(), type);
                        LogUtils.d(getClass(), "Generations loaded " + items.size());
                        callback.notifyCompleted(items);
                        if (!fromCache) {
                            AMCache.getInstance(owner).setGenerations(brandId, modelId, response);
                        }
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        if (response != null) {
            handler.onSuccess(response);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }

    }

    /**
     * Loads catalog modifications for a generation and body, with the key built by String.format.
     * Brand and model are ints formatted with %d, while the generation and body ids go in raw
     * through %s and so appear unquoted. Brand 5, model 9, generation "12" and body "3" give
     * {"brand":5, "model":9, "generation":12, "body":3}, and getAbsoluteUrl turns its spaces into
     * %20.
     */
    public void getModifications(AMSearchCatalog catalog, AMCatalogGenerationItem generation, AMCatalogAutoItem body, BaseAdapter owner, OperationCallback<ArrayList<AMCatalogModificationItem>> callback) {
        int brand = catalog.getBrand().getId();
        int model = catalog.getModel().getId();
        String generationId = generation.getId();
        String bodyStr = body.getId();

        String url = String.format("int/api/modifications/?key={\"brand\":%1$d, \"model\":%2$d, \"generation\":%3$s, \"body\":%4$s}", brand, model, generationId, bodyStr);
        // The handler gets neither an owner nor a dialog text, so no progress dialog is created
        // and showErrorMessage displays nothing.
        AMJsonHttpResponseHandler<ArrayList<AMCatalogModificationItem>> handler = new AMJsonHttpResponseHandler<ArrayList<AMCatalogModificationItem>>(null,
                callback,
                null) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(AMCatalogModificationItem.modificationsFromJson(response));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Loads one review by id into an AMSearchReviewItem built from response.data. Its overridden
     * onStart skips the dialog.
     */
    public void getReview(final String id,
                          AMBaseActivity owner,
                          final OperationCallback<AMSearchReviewItem> callback) {
        String url = "int/api/review/?review=" + id;
        LogUtils.d(getClass(), "Url to load " + url);
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<AMSearchReviewItem> handler = new AMJsonHttpResponseHandler<AMSearchReviewItem>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        AMSearchReviewItem item = new AMSearchReviewItem(owner, response.getJSONObject("response").getJSONObject("data"));
                        callback.notifyCompleted(item);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Returns option blocks keyed by each top-level key of response.data. The same Gson instance,
     * with SellOptionsValuesDeserializer for AMSellOptionsItemValues, serves both the network
     * handler and the cached path below.
     */
    public void getAutoOptions(AMBaseActivity owner, final OperationCallback<Map<String, AMSellOptionsBlock>> callback) {
        String url = "int/api/auto_options/";
        LogUtils.d(getClass(), "Url to load " + url);
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AMSellOptionsItemValues.class, new SellOptionsValuesDeserializer());
        final Gson gson = gsonBuilder.create();
        AMJsonHttpResponseHandler<Map<String, AMSellOptionsBlock>> handler = new AMJsonHttpResponseHandler<Map<String, AMSellOptionsBlock>>(owner, callback, dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject data = response.getJSONObject("response").getJSONObject("data");
                        // org.json and Gson trees are separate types. data is therefore converted
                        // through its string form into a Gson JsonObject, whose entries can then
                        // be mapped one by one.
                        JsonParser jsonParser = new JsonParser();
                        JsonObject dataObject = jsonParser.parse(data.toString()).getAsJsonObject();
                        // A HashMap, so the order of blocks in the server's response is not kept.
                        Map<String, AMSellOptionsBlock> bodiesItemsMap = new HashMap<String, AMSellOptionsBlock>();
                        Set<Map.Entry<String, JsonElement>> entrySet = dataObject.entrySet();

                        for (Map.Entry<String, JsonElement> e : entrySet) {
                            AMSellOptionsBlock block = gson.fromJson(e.getValue(), AMSellOptionsBlock.class);
                            bodiesItemsMap.put(e.getKey(), block);
                        }
                        // Only the data object is cached, not the whole response, which is why the
                        // cached path below parses it directly without a result check. Unlike the
                        // other cache writes, this one happens before the callback runs.
                        AMCache.getInstance(owner).setAutoOptions(data);
                        callback.notifyCompleted(bodiesItemsMap);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };

        // On a cache hit, the same map is built synchronously and completed with no request, no
        // dialog and no start/stop notifications. Unlike the other cache-first methods, this path
        // does not go through the handler.
        JSONObject data = AMCache.getInstance(owner).getAutoOptions();
        if (data != null) {
            JsonParser jsonParser = new JsonParser();
            JsonObject dataObject = jsonParser.parse(data.toString()).getAsJsonObject();
            Map<String, AMSellOptionsBlock> bodiesItemsMap = new HashMap<String, AMSellOptionsBlock>();
            Set<Map.Entry<String, JsonElement>> entrySet = dataObject.entrySet();

            for (Map.Entry<String, JsonElement> e : entrySet) {
                AMSellOptionsBlock block = gson.fromJson(e.getValue(), AMSellOptionsBlock.class);
                bodiesItemsMap.put(e.getKey(), block);
            }
            callback.notifyCompleted(bodiesItemsMap);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }
    }

    /**
     * Passes the whole response to setCharacteristicsAndEquipment on the given modification and
     * completes with that same object.
     */
    public void getModificationInfo(AMBaseActivity owner,
                                    final AMCatalogModificationItem modification,
                                    final OperationCallback<AMCatalogModificationItem> callback) throws JSONException {
        String url = "int/api/modification/?modification=" + modification.getId();
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<AMCatalogModificationItem> handler = new AMJsonHttpResponseHandler<AMCatalogModificationItem>(owner, callback, dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        modification.setCharacteristicsAndEquipment(response);
                        callback.notifyCompleted(modification);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Putting a File into RequestParams makes the post multipart, and that put is what can throw
     * FileNotFoundException before any request starts. On result 1, the callback receives the
     * string at response.data.
     */
    public void uploadingImage(String imagePath,
                               String externalId,
                               AMBaseActivity owner,
                               final OperationCallback<String> callback) throws FileNotFoundException {
        String url = "int/api/upload_image/";
        File imageToUpload = new File(imagePath);
        RequestParams params = new RequestParams();
        params.put("image", imageToUpload);
        params.put("externalId", externalId);
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url) + " | payload - " + params.toString());
        AMJsonHttpResponseHandler<String> handler = new AMJsonHttpResponseHandler<String>(owner,
                callback,
                owner.getString(R.string.dialog_message_loading)) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject responseJson = response.getJSONObject("response");
                        String id = responseJson.getString("data");
                        callback.notifyCompleted(id);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }

                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Exchanges a token for the string id at response.data. The progress text is the fixed word
     * Loading, not a string resource.
     */
    public void obtainExternalId(String token,
                                 AMBaseActivity owner,
                                 final OperationCallback<String> callback) {
        String url = "int/api/get_external_id/?token=" + token;
        // the token itself is kept out of the log
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl("int/api/get_external_id/"));
        AMJsonHttpResponseHandler<String> handler = new AMJsonHttpResponseHandler<String>(owner, callback, "Loading") {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject responseJson = response.getJSONObject("response");
                        String id = responseJson.getString("data");
                        callback.notifyCompleted(id);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Posts a new advert as form fields built from the AMAddingAdvert. Body type, drive type,
     * engine type, transmission, location and body colour are dereferenced without checks, so they
     * must all be set. The two additional-option maps and the image list must be non-null.
     */
    public void addingAdvert(AMAddingAdvert advertItem,
                             String externalId,
                             AMBaseActivity owner,
                             final VoidOperationCallback callback) {
        String token = AMUser.getInstance(owner).getToken();
        RequestParams params = new RequestParams();
        LogUtils.d(getClass(), "New Adv Payload ");
        params.put("externalId", externalId);
        params.put("brand", String.valueOf(advertItem.getBrand().getId()));
        params.put("model", String.valueOf(advertItem.getModel().getId()));
        params.put("bodytype", String.valueOf(advertItem.getBodyType().getBodyType().getId()));
        params.put("drivetype", String.valueOf(advertItem.getDriveType().getId()));
        params.put("enginetype", String.valueOf(advertItem.getEngineType().getId()));
        params.put("year", String.valueOf(advertItem.getYear()));
        params.put("power", String.valueOf(advertItem.getEnginePower()));
        params.put("enginetype", String.valueOf(advertItem.getEngineType().getId()));
        params.put("volume", advertItem.getEngineVolume());
        // Boolean flags are sent as 1 or 0.
        params.put("custom", Integer.toString(advertItem.isCustom() ? 1 : 0));
        params.put("haggle", Integer.toString(advertItem.hasTorg() ? 1 : 0));
        // Optional fields are sent only when present: carstate when a condition is chosen,
        // modification when its id is 0 or more, and doorsnum when it is above 0.
        if (advertItem.getCondition() != null) {
            params.put("carstate", String.valueOf(advertItem.getCondition().getId()));
        }
        if (advertItem.getModification() != null && advertItem.getModification().getId() >= 0) {
            params.put("modification", String.valueOf(advertItem.getModification().getId()));
        }
        params.put("milage", advertItem.getMilage());
        params.put("transmission", String.valueOf(advertItem.getTransmission().getId()));
        // Right-hand drive is sent as 2 and left-hand drive as 1.
        params.put("wheeltype", String.valueOf(advertItem.isRightWheel() ? 2 : 1));
        params.put("more", advertItem.getAdditional());
        params.put("price", String.valueOf(advertItem.getPrice()));
        params.put("region", String.valueOf(advertItem.getLocation().getId()));
        params.put("contact", advertItem.getContact());
        params.put("color", String.valueOf(advertItem.getBodyColor().getId()));

        if (advertItem.getBodyType().getDoorsNum() > 0) {
            params.put("doorsnum", String.valueOf(advertItem.getBodyType().getDoorsNum()));
        }


        // Each checked option sends the id of its first value as props[optionId], so its values
        // list must not be empty.
        Set<AMSellOptionsItem> checkedOptions = advertItem.getChechedOptionsIds();
        if (checkedOptions != null) {
            for (AMSellOptionsItem optionsItem : checkedOptions) {
                int valueId = optionsItem.getValues().getValues().get(0).getId();
                params.put("props[" + optionsItem.getId() + "]", Integer.toString(valueId));
            }
        }
        // Single-choice extras map an option id to one value id: option 14 with value 3 gives
        // props[14]=3.
        Map<Integer, AMSellOptionsValue> additionalSingleValues = advertItem.getAdditionalSingleOptions();
        for (Map.Entry<Integer, AMSellOptionsValue> entry : additionalSingleValues.entrySet()) {
            params.put("props[" + String.valueOf(entry.getKey()) + "]", Integer.toString(entry.getValue().getId()));
        }
        // Multi-choice extras send one field per value, with the value id in both the name and the
        // content. Option 14 with values 3 and 5 gives props[14][3]=3 and props[14][5]=5.
        Map<Integer, List<AMSellOptionsValue>> additionalMultiValues = advertItem.getAdditionalMultiOptions();
        for (Map.Entry<Integer, List<AMSellOptionsValue>> entry : additionalMultiValues.entrySet()) {
            for (AMSellOptionsValue optionsValue : entry.getValue()) {
                int valueId = optionsValue.getId();
                params.put("props[" + String.valueOf(entry.getKey()) + "][" + valueId + "]", Integer.toString(valueId));
            }
        }
        // TextUtils.isEmpty covers both null and the empty string, so no phone field is sent in
        // either case.
        if (!TextUtils.isEmpty(advertItem.getPhone())) {
            params.put("phone[phone-number][]", advertItem.getPhone());
        }
        // Photo URLs are indexed from 0 in list order: photos[0][url], photos[1][url], and so on.
        for (int i = 0; i < advertItem.getImagesURLs().size(); i++) {
            params.put("photos[" + i + "][url]", advertItem.getImagesURLs().get(i));
        }
        // logged before the token is added so it stays out of the log
        LogUtils.d(getClass(), "New Adv Payload " + params.toString());
        params.put("token", token);

        String url = "int/api/add_advert/";
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.d(getClass(), "Adding response " + response.toString());
                try {
                    int result = readResult(response);
                    // The new advert id from response.data is reported to AMStatisticsProvider
                    // under the key added before the callback completes. The callback itself
                    // carries no value.
                    if (result == 1) {
                        JSONObject responseJson = response.getJSONObject("response");
                        String id = responseJson.getString("data");
                        AMStatisticsProvider statsProvider = new AMStatisticsProvider(owner);
                        statsProvider.sendStatistics(id, "added");
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    LogUtils.d(getClass(), "Adding response error " + response.toString());
                    callback.notifyError(e);
                }
            }
        };
        client.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * Reads three ad counts into AMAdditionalInfo. A null location, or one with id 0, drops the
     * region parameter. When showDialog is false, a null message is passed, so no progress dialog
     * is built.
     */
    public void getNumberAdsInCity(AMLocation location,
                                   boolean showDialog,
                                   AMBaseActivity owner,
                                   final VoidOperationCallback callback) {
        String url;
        if (location != null && location.getId() != 0) {
            url = "int/api/adverts_summary/?region=" + location.getId();
        } else {
            url = "int/api/adverts_summary/";
        }
        String dialogMessage = showDialog ? owner.getString(R.string.dialog_message_loading) : null;
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner,
                callback,
                dialogMessage) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONObject responseJson = response.getJSONObject("response");
                        JSONObject dataJson = responseJson.getJSONObject("data");
                        AMAdditionalInfo info = new AMAdditionalInfo(owner);
                        // The three count field names come from string resources. Each getInt
                        // throws if its field is missing, and any counts stored before the failing
                        // one stay saved.
                        info.setAllAdsInCity(dataJson.getInt(AMApp.getAMResources().getString(R.string.am_httpclien_01)));
                        info.setNewAdsInCity(dataJson.getInt(AMApp.getAMResources().getString(R.string.am_httpclien_02)));
                        info.setUsedAdsInCity(dataJson.getInt(AMApp.getAMResources().getString(R.string.am_httpclien_03)));
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }


    /**
     * Same request, same silent onStart and same parsing with the search key as getLocations, but
     * without the URL log line.
     */
    public void getLocationsToMain(final String key,
                                   final AMBaseActivity owner,
                                   final OperationCallback<ArrayList<AMLocation>> callback) throws JSONException {
        String url = "int/api/cities/?query=" + urlEncode(key);
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<ArrayList<AMLocation>> handler = new AMJsonHttpResponseHandler<ArrayList<AMLocation>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onStart() {
                callback.notifyStartExecute();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(AMLocation.locationsFromJSON(response,key));
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Subscribes an email to a search key with a GET request. The email goes through urlEncode,
     * jsonKey relies on getAbsoluteUrl's escaping, subscribeType is sent as period, and the stored
     * user token is appended last. Success completes with null.
     */
    public void subscribe(String jsonKey,
                          String email,
                          int subscribeType,
                          AMBaseActivity owner,
                          final VoidOperationCallback callback) throws JSONException {
        String url = "int/api/subscribe/?key=" + jsonKey + "&email=" + urlEncode(email) + "&period=" + subscribeType + "&token=" + AMUser.getInstance(owner).getToken();
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        AMJsonHttpResponseHandler<Void> handler = new AMJsonHttpResponseHandler<Void>(owner, callback, dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        callback.notifyCompleted(null);
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        client.get(getAbsoluteUrl(url), handler);
    }

    /**
     * Installs a PersistentCookieStore on the shared client before sending the request. The
     * server's cookies are then captured, kept in persistent storage and sent with every later
     * request through this singleton. On success it returns the value of the cookie named stuid,
     * or null when no such cookie exists. Both failure overrides only defer to the base class, so
     * the callback is not called when the request fails.
     */
    public void getStatisticsSessionID(final Context context, final OperationCallback<String> callback) {
        String url = "int/api/get_stats_cookie/";
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        final PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);
        // A plain handler: no dialog, no owner messages and no start/stop notifications. The
        // response body is ignored; only the cookie store is read.
        client.get(getAbsoluteUrl(url), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(String content) {
                // The store is read after the response arrives, so it holds any stuid the server
                // just set along with cookies kept from earlier sessions. The first matching
                // cookie wins.
                for (Cookie cookie : cookieStore.getCookies()) {
                    if (cookie.getName().equals("stuid")) {
                        callback.notifyCompleted(cookie.getValue());
                        return;
                    }
                }
                callback.notifyCompleted(null);
            }
        });
    }

    /**
     * Reports one statistics event without any UI. stat_key and advert_id are appended as they
     * are, while stuid goes through urlEncode. Both failure overloads log the error and forward
     * the throwable to notifyError.
     */
    public void sendStatistics(final String advert_id, final String stat_key, final String stuid, final Context context, final VoidOperationCallback callback) {
        String url = "int/api/stats/?key=" + stat_key + "&target=" + advert_id + "&stuid=" + urlEncode(stuid);
        client.get(getAbsoluteUrl(url), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        Log.e("SEND STATISTICS", "SUCCESS SEND");
                        callback.notifyCompleted(null);
                    } else {
                        Log.e("SEND STATISTICS", "SEND FAILURE");
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                Log.e("STATISTICS_ERROR", e.getLocalizedMessage());
                super.onFailure(e, response);
                callback.notifyError((Exception) e);
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                Log.e("STATISTICS_ERROR", e.getLocalizedMessage());
                callback.notifyError((Exception) e);
            }
        });
    }

    /**
     * Loads photos for a catalog id, cache-first on that id like getBodyColors. The result is an
     * ArrayList<AMPhoto> parsed from response.data.
     */
    public void getAutoImages(String id, AMBaseActivity owner, final OperationCallback<ArrayList<AMPhoto>> callback) {
        String url = "int/api/auto_images/?id=" + id;
        LogUtils.d(getClass(), "Url to load " + getAbsoluteUrl(url));
        String dialogMessage = owner.getString(R.string.dialog_message_loading);
        JSONObject response = AMCache.getInstance(owner).getAutoImages(id);
        LogUtils.d(getClass(), "Auto images from cache " + response);
        final boolean fromCache = response != null;
        AMJsonHttpResponseHandler<ArrayList<AMPhoto>> handler = new AMJsonHttpResponseHandler<ArrayList<AMPhoto>>(owner,
                callback,
                dialogMessage) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int result = readResult(response);
                    if (result == 1) {
                        JSONArray dataDict = response.getJSONObject("response").getJSONArray("data");
                        GsonBuilder gBuilder = new GsonBuilder();
                        Gson gson = gBuilder.create();
                        Type type = new TypeToken<ArrayList<AMPhoto>>() {
                        }.getType();
                        ArrayList<AMPhoto> items = gson.fromJson(dataDict.toString(), type);
                        callback.notifyCompleted(items);
                        if (!fromCache) {
                            AMCache.getInstance(owner).setAutoImages(id, response);
                        }
                    } else {
                        ArrayList<AMError> errors = AMError.errorsFromJson(response);
                        callback.notifyErrors(errors);
                    }
                } catch (JSONException e) {
                    callback.notifyError(e);
                }
            }
        };
        if (response != null) {
            handler.onSuccess(response);
        } else {
            client.get(getAbsoluteUrl(url), handler);
        }
    }

    /**
     * Maps an HTTP status to a message shown on owner. 403 and every 5xx status show
     * dialog_message_error_server_jobs, 410 goes to showOldApiMessage, and every other status
     * shows dialog_message_error_network. A 502 therefore gets the server_jobs message and a 404
     * the network one. The cast needs an HttpResponseException, which handleFailureMessage checks
     * before calling.
     */
    private void handleErrorResponse(Throwable throwable, final AMBaseActivity owner) {
        LogUtils.e("Request failed", throwable);
        HttpResponseException httpResponseException = (HttpResponseException) throwable;
        int statusCode = httpResponseException.getStatusCode();
        // code 403 corresponds error message - "Forbidden"
        if (statusCode == 403 || (statusCode >= 500 && statusCode < 600)) {
            owner.showErrorMessage(R.string.dialog_message_error_server_jobs);
        } else if (statusCode == 410) {
            owner.showOldApiMessage(R.string.dialog_message_error_network_410);
        } else {
            owner.showErrorMessage(R.string.dialog_message_error_network);
        }
    }

    /**
     * Delegates to the shared client's cancellation of requests tied to context;
     * mayInterruptIfRunning decides whether running requests are interrupted. This does not call
     * cancel() on the handlers, so their mIsCanceled flag stays false.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * Filter for getQuotes. Its code is written into the key as display_qualities.
     */
    public enum QuotesRequestType {
        ALL(0), POSITIVE(1), NEGATIVE(2);

        private int requestCode;

        QuotesRequestType(int code) {
            requestCode = code;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * Base class for every request handler in this class. It ties one request's progress dialog to
     * the callback notifications. The usual order is onStart (dialog shown, notifyStartExecute),
     * then onSuccess or a failure, then onFinish (dialog dismissed, notifyStopExecute). As an
     * inner class, it calls the outer handleErrorResponse.
     */
    public class AMJsonHttpResponseHandler<T> extends JsonHttpResponseHandler {
        protected AMBaseActivity owner;
        protected String dialogMessage;
        protected OperationCallback<T> callback;
        /**
         * Null unless both an owner and a dialog message were given, so every dialog helper checks
         * it first.
         */
        protected ProgressDialog progressDialog;

        /**
         * Set only by cancel(). It is checked in handleFailureMessage and in getAdvertsCount's
         * onSuccess, and it never stops the request itself.
         */
        protected boolean mIsCanceled;

        /**
         * Runs before the onFailure overloads. A cancelled handler returns here, so neither
         * onFailure nor the callback hears of the error. For an HttpResponseException, the
         * status-specific message is shown here, which is why both onFailure overloads skip their
         * own message for that type.
         */
        @Override
        protected void handleFailureMessage(Throwable e, String responseBody) {
            if (!mIsCanceled) {
                if (e instanceof HttpResponseException) {
                    Log.e("HTTP CLIENT", "Http response exception");
                    handleErrorResponse(e, owner);
                }
                super.handleFailureMessage(e, responseBody);
            }
        }

        /**
         * The dialog is built here rather than in onStart, so it exists even for methods whose
         * onStart never shows it.
         */
        public AMJsonHttpResponseHandler(AMBaseActivity owner,
                                         OperationCallback<T> callback,
                                         String dialogMessage) {
            this.owner = owner;
            this.callback = callback;
            this.dialogMessage = dialogMessage;
            if (dialogMessage != null && owner != null) {
                progressDialog = new ProgressDialog(owner);
                progressDialog.setMessage(dialogMessage);
            }
        }

        /**
         * Shows nothing when there is no owner. An API-level failure or a ConnectException shows
         * the server_jobs message. Other throwables, such as an UnknownHostException with a
         * non-JSON body, show the network message.
         */
        protected void showErrorMessage(Throwable e, boolean isApiError) {
            if (owner != null) {
                if (isApiError || e instanceof ConnectException) {
                    owner.showErrorMessage(R.string.dialog_message_error_server_jobs);
                } else {
                    owner.showErrorMessage(R.string.dialog_message_error_network);
                }
            }
        }

        protected void showError410Message() {
            if (owner != null) {
                owner.showOldApiMessage(R.string.dialog_message_error_network_410);
            }
        }

        protected void showProgressDialog() {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        /**
         * The isShowing check avoids dismissing a dialog that never appeared. The try catches
         * exceptions from dismissing after the owner's window has gone, so onFinish and onFailure
         * still reach the callback.
         */
        protected void dismissProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    LogUtils.e("Dialog dismis failed", e);
                }
            }
        }

        /**
         * Default start: shows the dialog when one exists and signals notifyStartExecute. Methods
         * that override onStart without calling super skip the dialog.
         */
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
            callback.notifyStartExecute();
        }

        /**
         * Failure with a non-JSON body. The dialog is closed first, and a non-HTTP error gets the
         * transport variant of showErrorMessage. The throwable then reaches notifyError as an
         * Exception.
         */
        @Override
        public void onFailure(Throwable e, String responseBody) {
            dismissProgressDialog();
            if (!(e instanceof HttpResponseException)) {
                showErrorMessage(e, false);
            }
            callback.notifyError((Exception) e);
            super.onFailure(e, responseBody);
        }

        /**
         * Failure whose body parsed as JSON. The steps are the same, but isApiError is true, so
         * any non-HTTP error shows the server_jobs message.
         */
        @Override
        public void onFailure(Throwable e, org.json.JSONObject errorResponse) {
            dismissProgressDialog();
            if (!(e instanceof HttpResponseException)) {
                showErrorMessage(e, true);
            }
            callback.notifyError((Exception) e);
            super.onFailure(e, errorResponse);
        }

        /**
         * Runs after success or failure, so the dialog is dismissed and notifyStopExecute is sent
         * once per request. Cache hits that call onSuccess directly never reach this method.
         */
        @Override
        public void onFinish() {
            dismissProgressDialog();
            callback.notifyStopExecute();
            super.onFinish();
        }

        /**
         * Only marks the handler. It pairs with getAdvertsCount, whose onSuccess checks the flag,
         * and it also silences failures in handleFailureMessage.
         */
        public void cancel() {
            mIsCanceled = true;
        }

        public boolean isCanceled() {
            return mIsCanceled;
        }
    }
}
