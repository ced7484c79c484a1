/*
 * Declares the app's remote procedure calls as annotated interface methods, plus the small
 * parameter and result types they carry. Each method names its remote method either through a
 * scope annotation or a full dotted name in RPCMethod. It sends its arguments under the keys given
 * by Parameter, adds fixed values from DefaultParameter, and reports the outcome to a
 * RequestCallback typed with the expected result. ConversionStrategy selects how the response body
 * is unwrapped before it reaches the callback. InvocationStrategy selects request or cache
 * priority and a cache lifetime in milliseconds. Several methods reuse one remote method with
 * different caching or result types.
 */
package ru.albenix.amru.net.clear;

import android.os.Build;

import annotations.ConversionStrategy;
import annotations.DefaultParameter;
import annotations.Parameter;
import annotations.RPCMethod;
import annotations.RPCMethodScope;

import clearnet.RequestMerger;
import clearnet.annotations.InvocationStrategy;
import clearnet.conversion.DefaultSingleFieldConversionStrategy;
import clearnet.conversion.InnerErrorConversionStrategy;
import clearnet.conversion.InnerErrorsConversionStrategy;
import clearnet.conversion.InnerResultConversionStrategy;
import clearnet.conversion.InnerResultSingleFieldConversionStrategy;
import clearnet.interfaces.RequestCallback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.AdvertDetailResponse;
import ru.albenix.amru.model.AdvertFinanceMap;
import ru.albenix.amru.model.AdvertForEditing;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.Adverts;
import ru.albenix.amru.model.AlphaDealer;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.CarCosts;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.DriverAge;
import ru.albenix.amru.model.DriverXp;
import ru.albenix.amru.model.ExpertOpinions;
import ru.albenix.amru.model.InfoTypes;
import ru.albenix.amru.model.Kladdr;
import ru.albenix.amru.model.Liquidity;
import ru.albenix.amru.model.Note;
import ru.albenix.amru.model.PriceDrop;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.QueryAdvertInfo;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.model.Subscription;
import ru.albenix.amru.model.User;
import ru.albenix.amru.net.AddFavoriteResponse;
import ru.albenix.amru.net.DailyHashResponse;
import ru.albenix.amru.net.FavoritesResponse;
import ru.albenix.amru.net.LinkResponse;
import ru.albenix.amru.net.TokenResponse;
import ru.albenix.amru.net.UserAdvertsResponse;
import ru.albenix.amru.net.UserIdResponse;
import ru.albenix.amru.net.UserSubscriptionsResponse;
import ru.albenix.amru.net.Widget3dResponse;
import ru.albenix.amru.net.response.CalculateCredit;
import ru.albenix.amru.net.response.CalculatorDefaults;
import ru.albenix.amru.net.response.CreditDetails;
import ru.albenix.amru.net.response.CreditProcessingResponse;

public interface ServerApi {
    /**
     * Gson writes enum constants by name by default, so renaming these constants changes the
     * loginType value that userRegistration sends.
     */
    enum LoginType { phone, email }

    /**
     * Sent as the device parameter of sendFeedback. Its fields copy android.os.Build values when
     * an instance is constructed, and Gson reads the private fields reflectively, so the JSON keys
     * are the field names brand, manufacturer, model and api.
     */
    final class Device {
        private final String brand = Build.BRAND;
        private final String manufacturer = Build.MANUFACTURER;
        private final String model = Build.MODEL;
        private final int api = Build.VERSION.SDK_INT;
    }

    /**
     * Sent as the appVersion parameter of sendFeedback. Name and code are fixed literals, not read
     * from the installed package, so they change only when edited here.
     */
    final class AppVersion {
        private final String name = "6.4.2";
        private final int code = 310;
    }

    interface AlphaDealerRequestParams {
        List<String> kladdrs();
        String brandId();
        String modelId();
    }

    class ComplaintParams {
        /**
         * Always serialized as objectType 1; getDailyHashForComplaint sends the same value 1 as a
         * default parameter, so both complaint calls carry matching object types.
         */
        private final int objectType = 1;
        /**
         * Java names differ from the wire keys: the advert id goes out as objectId, the complaint
         * id as type, and the daily hash as hash.
         */
        @SerializedName("objectId") private final String advertId;
        @SerializedName("type") private final String complaintId;
        @SerializedName("hash") private final String dailyHash;
        @SerializedName("description") private final String description;

        /**
         * No argument is checked here; Gson by default leaves null fields out of the JSON, so a
         * null value is omitted rather than sent as null.
         */
        public ComplaintParams(String advertId, String complaintId, String dailyHash, String description) {
            this.advertId = advertId;
            this.complaintId = complaintId;
            this.dailyHash = dailyHash;
            this.description = description;
        }
    }

    /**
     * Carries the user id and new name under the wire keys userId and userName; changeUserName
     * sends it as the user parameter.
     */
    class UserParams {

        @SerializedName("userId") private final String id;
        @SerializedName("userName") private final String name;

        public UserParams(String id, String name) {
            this.id = id;
            this.name = name;
        }

    }

    //region USER
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @DefaultParameter(key = "clientId", value = "am-mobile-app")
    @RPCMethodScope("user")
    void refreshToken(@Parameter("refreshToken") String refreshToken, RequestCallback<TokenResponse> callback);

    /**
     * Converted with the inner-error strategy, while refreshToken and getTokenByCode use
     * inner-result, so the token paths unwrap responses differently. Each of these sends clientId
     * am-mobile-app without a caller argument.
     */
    @ConversionStrategy(InnerErrorConversionStrategy.class)
    @DefaultParameter(key = "clientId", value = "am-mobile-app")
    @RPCMethodScope("user")
    void getToken(@Parameter("username") String login, @Parameter("password") String password, RequestCallback<TokenResponse> callback);

    /**
     * Password and repeated password are passed through separately and nothing here compares them.
     */
    @ConversionStrategy(InnerErrorConversionStrategy.class)
    @RPCMethodScope("user")
    void changePassword(@Parameter("userId") String userId, @Parameter("password") String password, @Parameter("repeatPassword") String repeatedPassword, @Parameter("code") String code, RequestCallback<Boolean> callback);

    /**
     * Exchanges a phone number and code for a TokenResponse, with the same fixed clientId as the
     * other token calls.
     */
    @DefaultParameter(key = "clientId", value = "am-mobile-app")
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("user")
    void getTokenByCode(@Parameter("phone") String phone, @Parameter("code") String code, RequestCallback<TokenResponse> callback);

    /**
     * Takes no user argument and returns the library's RequestMerger in addition to reporting the
     * User to the callback.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("user")
    RequestMerger getProfile(RequestCallback<User> callback);

    /**
     * Uses the plural inner-errors strategy, unlike the singular inner-error strategy on getToken
     * and changePassword.
     */
    @ConversionStrategy(InnerErrorsConversionStrategy.class)
    @RPCMethodScope("user")
    void sendSMSCode(@Parameter("phone") String phone, RequestCallback<Boolean> callback);

    @ConversionStrategy(InnerErrorsConversionStrategy.class)
    @RPCMethodScope("user")
    void sendEmailCode(@Parameter("email") String email, RequestCallback<Boolean> callback);

    /**
     * The provider enum goes out under provider, and the result arrives as a TokenResponse, the
     * same type as the password and code logins.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @DefaultParameter(key = "clientId", value = "am-mobile-app")
    @RPCMethodScope("user")
    RequestMerger socialAuthByAccessToken(@Parameter("provider") User.SocialProvider provider, @Parameter("accessToken") String accessToken, RequestCallback<TokenResponse> callback);

    /**
     * Same parameters as socialAuthByAccessToken, but the result is untyped Object, so callers get
     * no token back from this call.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @DefaultParameter(key = "clientId", value = "am-mobile-app")
    @RPCMethodScope("user")
    RequestMerger addSocialByAccessToken(@Parameter("provider") User.SocialProvider provider, @Parameter("accessToken") String accessToken, RequestCallback<Object> callback);

    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("user")
    void removeSocial(@Parameter("provider") User.SocialProvider provider, RequestCallback<Object> callback);

    /**
     * Has no ConversionStrategy, so the response goes through the library's default conversion
     * into UserIdResponse.
     */
    @RPCMethodScope("user")
    void userRegistration(@Parameter("login") String login, @Parameter("code") String code, @Parameter("loginType") LoginType loginType, RequestCallback<UserIdResponse> callback);

    /**
     * Uses a full RPCMethod name, so the Java name need not match: it calls user.saveUser with
     * type fixed to changeUserName.
     */
    @DefaultParameter(key = "type", value = "changeUserName")
    @RPCMethod("user.saveUser")
    void changeUserName(@Parameter("user") UserParams user, RequestCallback<Boolean> callback);

    /**
     * Lives in the account scope rather than user, and always sends force true.
     */
    @DefaultParameter(key = "force", value = "true")
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("account")
    void changePhone(@Parameter("phone") String phone, @Parameter("code") String code, RequestCallback<Object> callback);

    @DefaultParameter(key = "force", value = "true")
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("account")
    void changeEmail(@Parameter("email") String email, @Parameter("code") String code, RequestCallback<Boolean> callback);

    /**
     * The code is sent under smsCode here but under code in getTokenByCode and changePassword, so
     * the keys are not interchangeable.
     */
    @RPCMethodScope("user")
    void checkSMSCode(@Parameter("phone") String phone, @Parameter("smsCode") String smsCode, RequestCallback<Boolean> callback);

    @RPCMethodScope("user")
    void checkEmailCode(@Parameter("email") String email, @Parameter("emailCode") String emailCode, RequestCallback<Boolean> callback);

    @Deprecated
    @RPCMethodScope("user")
    void checkUserExist(@Parameter("login") String login, RequestCallback<Boolean> callback);
    //endregion

    //region TOKEN
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("credit")
    void authUserByToken(@Parameter("token") String token, RequestCallback<TokenResponse> callback);
    //endregion

    //region BRANDS
    @RPCMethodScope("brand")
    @InvocationStrategy(cacheExpiresAfter = 604800000L, value = clearnet.InvocationStrategy.PRIORITY_CACHE)
    void getBrandList(RequestCallback<ArrayList<Brand>> callback);
    //endregion

    //region KLADDR
    @RPCMethodScope("kladdr")
    @InvocationStrategy(cacheExpiresAfter = 604800000L, value = clearnet.InvocationStrategy.PRIORITY_CACHE)
    void getKladdrById(@Parameter("kladdrId") String kladdrId, @Parameter("withParent") boolean withParent, RequestCallback<Kladdr> callback);
    //endregion

    //region ADVERT
    @RPCMethodScope("advert")
    void getAdvertForEdit(@Parameter("advertId") String advertId, RequestCallback<AdvertForEditing> callback);

    /**
     * Request priority with a 24-hour cache lifetime (86400000 ms / 3600000 ms per hour = 24). The
     * single-field strategy delivers only the advert field, as AdvertDetail.
     */
    @ConversionStrategy(parameter = "advert", value = DefaultSingleFieldConversionStrategy.class)
    @RPCMethodScope("advert")
    @InvocationStrategy(cacheExpiresAfter = 86400000L, value = clearnet.InvocationStrategy.PRIORITY_REQUEST)
    void getAdvertById(@Parameter("advertId") String advertId, RequestCallback<AdvertDetail> callback);

    /**
     * Delivers only the position field of the response, as an Integer.
     */
    @ConversionStrategy(parameter = "position", value = DefaultSingleFieldConversionStrategy.class)
    @RPCMethodScope("advert")
    void getAdvertPosition(@Parameter("advertId") String advertId, RequestCallback<Integer> callback);

    /**
     * Calls the same remote method as getAdvertById but keeps the whole response as
     * AdvertDetailResponse and prefers the cache, with 900000 ms = 15 minutes lifetime. The two
     * therefore differ in result shape and freshness.
     */
    @RPCMethod("advert.getAdvertById")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 900000L)
    void getAdvertResponseById(@Parameter("advertId") String advertId, RequestCallback<AdvertDetailResponse> callback);

    /**
     * Request priority with a 24-hour cache lifetime, like getAdvertById.
     */
    @RPCMethodScope("advert")
    @InvocationStrategy(cacheExpiresAfter = 86400000L, value = clearnet.InvocationStrategy.PRIORITY_REQUEST)
    void getAdvertListByQuery(@Parameter("query") Query query, RequestCallback<AdvertList> callback);

    /**
     * Same remote method and 24-hour lifetime as getAdvertListByQuery, but with cache priority
     * instead of request priority.
     */
    @RPCMethod("advert.getAdvertListByQuery")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    void getAdvertListByQueryFromCache(@Parameter("query") Query query, RequestCallback<AdvertList> callback);


    /**
     * Paged by page and limit; request priority is set without a cacheExpiresAfter value.
     */
    @RPCMethodScope("advert")
    @InvocationStrategy(clearnet.InvocationStrategy.PRIORITY_REQUEST)
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void getUserAdvertsList(@Parameter("page") int page, @Parameter("limit") int limit, RequestCallback<UserAdvertsResponse> callback);

    /**
     * The Java name differs from the remote advert.getFinance; all ids go in one call under
     * advertIds.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("advert.getFinance")
    void getAdvertFinances(@Parameter("advertIds") List<String> advertIds, RequestCallback<AdvertFinanceMap> callback);

    /**
     * Sends the ids under ids, whereas getAdvertFinances uses advertIds for the same kind of list.
     */
    @ConversionStrategy(InnerErrorsConversionStrategy.class)
    @RPCMethodScope("advert")
    void getAdvertsByIds(@Parameter("ids") List<String> advertIds, RequestCallback<Adverts> callback);
    //endregion

    //region ADVERT_INFO
    @RPCMethod("advert.getAdvertInfo")
    @DefaultParameter(key = "infoType", value = "all")
    void getAllAdvertInfo(@Parameter("query") QueryAdvertInfo query, RequestCallback<InfoTypes> callback);

    //endregion

    //region ALPHA_DEALER
    @RPCMethodScope("alpha")
    void getAlphaDealer(@Parameter("kladdrIds") List<String> kladdrIds, @Parameter("brandId") String brandId, @Parameter("modelId") String modelId, RequestCallback<AlphaDealer> callback);
    //endregion

    //region DATAPRICE
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("deprice")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    void getPrices(@Parameter("advertId") String advertId, @Parameter("countYears") int countYears, RequestCallback<PriceDrop> callback);
    //endregion

    //region AVG_PRICE
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("avgPrice.getByCustomParams")
    void getAvgPriceByCustomParams(@Parameter("brand") String brand, @Parameter("model") String model, @Parameter("year") String year, @Parameter("volume") String volume, @Parameter("power") String power, @Parameter("mileage") String mileage, @Parameter("kladdrId") String kladdrId, RequestCallback<Long> callback);
    //endregion

    //region FEEDBACK
    @RPCMethodScope("mail")
    void sendFeedback(@Parameter("name") String name, @Parameter("email") String email, @Parameter("message") String message, @Parameter("device") Device device, @Parameter("appVersion") AppVersion appVersion, RequestCallback<SentResult> callback);

    /**
     * Result type of sendFeedback; sent is fixed at construction.
     */
    class SentResult {
        public final boolean sent;

        public SentResult(boolean sent) {
            this.sent = sent;
        }
    }
    //endregion

    //region COSTS
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("tco")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    void getCosts(@Parameter("advertId") String advertId, @Parameter("mileage") Integer mileage, @Parameter("age") DriverAge age, @Parameter("experience") DriverXp experience, RequestCallback<CarCosts> callback);
    //endregion

    //region FAVORITES
    @RPCMethodScope("favorites")
    RequestMerger addFavorites(@Parameter("advertIds") List<String> advertIds, RequestCallback<AddFavoriteResponse> callback);

    /**
     * Identifies favorites by numeric ids together with a userId, while addFavorites takes advert
     * ids as strings.
     */
    @RPCMethodScope("favorites")
    void deleteFavorite(@Parameter("userId") String userId, @Parameter("favoriteIds") Collection<Long> favoriteIds, RequestCallback<Boolean> callback);

    /**
     * Takes the user id explicitly, unlike addFavorites, which has no user parameter.
     */
    @RPCMethodScope("favorites")
    void getUserFavorites(@Parameter("userId") String userId, RequestCallback<FavoritesResponse> callback);
    //endregion

    //region PRICE_STAT
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("pricestat.getPrices")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    void getPriceStat(@Parameter("advertId") String advertId, @Parameter("count") int count, @Parameter("sameRegion") boolean sameRegion, @Parameter("sameModification") boolean sameModification, RequestCallback<PriceStat> callback);
    //endregion

    //region LIQUIDITY
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("liquidity.getById")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    void getLiquidity(@Parameter("id") String advertId, RequestCallback<Liquidity> callback);
    //endregion

    //region SUBSCRIPTION
    @DefaultParameter(key = "withNotConfirmed", value = "true")
    @RPCMethodScope("subscription")
    RequestMerger getUserSubscriptions(@Parameter("page") int page, RequestCallback<UserSubscriptionsResponse> callback);

    /**
     * Delivers only the success field of the response, as a Boolean.
     */
    @ConversionStrategy(parameter = "success", value = DefaultSingleFieldConversionStrategy.class)
    @RPCMethodScope("subscription")
    void confirmSubscription(@Parameter("id") int subscriptionId, @Parameter("hash") String hash, RequestCallback<Boolean> callback);

    /**
     * No conversion strategy is set, so the response is mapped directly onto Subscription.
     */
    @RPCMethodScope("subscription")
    void getSubscriptionById(@Parameter("id") int subscriptionId, RequestCallback<Subscription> callback);

    /**
     * Deletes several subscriptions in one call by numeric id.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("subscription")
    void deleteSubscriptions(@Parameter("subscriptionIds") List<Long> subscriptionIds, RequestCallback<Object> callback);

    /**
     * Always sends platform android. It takes no callback, so the caller gets back only the
     * returned RequestMerger.
     */
    @DefaultParameter(key = "platform", value = "android")
    @RPCMethodScope("notify")
    RequestMerger regDevice(@Parameter("pushToken") String token);

    /**
     * Unregisters by deviceId rather than by the push token that regDevice sends.
     */
    @RPCMethodScope("notify")
    RequestMerger unRegDevice(@Parameter("deviceId") String deviceId);
    //endregion

    //region CREDIT
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("credit")
    void getCalculatorDefaults(@Parameter("advertId") String advertId, RequestCallback<CalculatorDefaults> callback);

    /**
     * Payments are whole ints. The three booleans switch salary approval, kasko and life insurance
     * in the calculation request.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("credit")
    void calculateCredit(
            @Parameter("advertId") String advertId,
            @Parameter("firstPayment") int firstPayment,
            @Parameter("monthPayment") int monthPayment,
            @Parameter("salaryApprovement") boolean salaryApprovement,
            @Parameter("kasko") boolean kasko,
            @Parameter("lifeInsurance") boolean lifeInsurance,
            RequestCallback<CalculateCredit> callback);

    /**
     * The terms token goes out under userCreditTermsToken and the phone under phoneNumber.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("credit")
    void getRequestFormLink(@Parameter("advertId") String advertId, @Parameter("userCreditTermsToken") String token, @Parameter("phoneNumber") String phone, RequestCallback<LinkResponse> callback);

    /**
     * Status is looked up by token alone, with no advert id.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("credit")
    void getCreditStatus(@Parameter("token") String token, RequestCallback<CreditProcessingResponse> callback);

    /**
     * Takes no arguments and returns the whole list, unwrapped from the inner result.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("credit.getRequestsList")
    void getCreditRequestsList(RequestCallback<List<CreditDetails>> callback);

    /**
     * The date is passed as a plain string; no format is checked here.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethod("credit.getRequestsCount")
    void getCreditRequestsCount(@Parameter("date") String date, RequestCallback<Integer> callback);
    //endregion

    //region ADVICE
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("advice")
    void sendPlan(@Parameter("advertId") String advertId, @Parameter("email") String email, RequestCallback<Object> callback);

    /**
     * Same parameters and conversion as sendPlan, but in a separate remote method.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("advice")
    void sendAgreement(@Parameter("advertId") String advertId, @Parameter("email") String email, RequestCallback<Object> callback);
    //endregion

    //region COMPLAINTS
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("complaint")
    void createComplaint(@Parameter("complaint") ComplaintParams complaint, RequestCallback<Void> callback);

    /**
     * The remote key is docId. A fixed objectType 1 is added to match the value in
     * ComplaintParams.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @DefaultParameter(key = "objectType", value = "1")
    @RPCMethod("complaint.getDailyHash")
    void getDailyHashForComplaint(@Parameter("docId") String docId, RequestCallback<DailyHashResponse> callback);
    //endregion

    //region NOTE
    @RPCMethodScope("notes")
    RequestMerger saveNotes(@Parameter("notes") List<Note> notes, RequestCallback<Object> callback);

    /**
     * Delivers only the notes field of the response, as a list. saveNotes, by contrast, returns a
     * RequestMerger.
     */
    @ConversionStrategy(parameter = "notes", value = DefaultSingleFieldConversionStrategy.class)
    @RPCMethodScope("notes")
    void getNotes(@Parameter("advertIds") List<String> advertIds, RequestCallback<List<Note>> callback);

    /**
     * Deletes the note of one advert by its id.
     */
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("notes")
    void deleteNote(@Parameter("advertId") String advertId, RequestCallback<Object> callback);
    //endregion

    //region 3D
    @ConversionStrategy(InnerResultConversionStrategy.class)
    @RPCMethodScope("advert")
    void get3d(@Parameter("advertId") String advertId, RequestCallback<Widget3dResponse> callback);
    //endregion

    @RPCMethod("similarAdverts.getByAdvertId")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 3600000L)
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void getSimilarAdverts(@Parameter("advertId") String advertId, RequestCallback<List<Advert>> callback);

    /**
     * Takes no arguments and prefers the cache for 604800000 ms = 7 days, the same lifetime as the
     * brand and kladdr lookups.
     */
    @RPCMethodScope("dict")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 604800000L)
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void getCertificates(RequestCallback<List<Certificate>> callback);

    /**
     * Cache priority with a 24-hour lifetime. The three ids are sent as strings under brandId,
     * modelId and generationId.
     */
    @RPCMethodScope("journal")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 86400000L)
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void getWidgetExpert(@Parameter("brandId") String brandId, @Parameter("modelId") String modelId, @Parameter("generationId") String generationId, RequestCallback<ExpertOpinions> callback);

    /**
     * Combines inner-result unwrapping with picking the possibility field, which the callback
     * receives as a Boolean.
     */
    @RPCMethod("internalCertification.checkPossibility")
    @ConversionStrategy(parameter = "possibility", value = InnerResultSingleFieldConversionStrategy.class)
    void checkCertificationPossibility(@Parameter("advertId") String advertId, RequestCallback<Boolean> callback);


    /**
     * Result is untyped Object, so callers learn only success or failure.
     */
    @RPCMethod("internalCertification.createRequest")
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void createCertificationRequest(@Parameter("advertId") String advertId, RequestCallback<Object> callback);

    /**
     * Same three id parameters as getWidgetExpert, but cached for 3600000 ms = 1 hour.
     */
    @RPCMethod("review.getQualities")
    @InvocationStrategy(value = clearnet.InvocationStrategy.PRIORITY_CACHE, cacheExpiresAfter = 3600000L)
    @ConversionStrategy(InnerResultConversionStrategy.class)
    void getReviewQualities(@Parameter("brandId") String brandId, @Parameter("modelId") String modelId, @Parameter("generationId") String generationId, RequestCallback<List<ReviewQuality>> callback);
}
