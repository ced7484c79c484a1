/*
 * Declares the Retrofit interface for the service. Every method POSTs to the root path with a
 * request class's nested Body serialized as the HTTP body, and hands back the raw Response,
 * leaving parsing of the payload to the caller. Because all methods share one path, the server can
 * tell the operations apart only by what each Body carries.
 */
package ru.albenix.amru.net;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

import ru.albenix.amru.net.request.ActualizeAllAdsRequest;
import ru.albenix.amru.net.request.AddPhoneRequest;
import ru.albenix.amru.net.request.AdvertCountsRequest;
import ru.albenix.amru.net.request.AdvertExternalIdRequest;
import ru.albenix.amru.net.request.AdvertInfoModificationRequest;
import ru.albenix.amru.net.request.AdvertInfoRequest;
import ru.albenix.amru.net.request.AdvertListByDealerRequest;
import ru.albenix.amru.net.request.AdvertListByQueryRequest;
import ru.albenix.amru.net.request.AdvertisementRulesRequest;
import ru.albenix.amru.net.request.AdvertsByIdsRequest;
import ru.albenix.amru.net.request.BaseAddAdvertRequest;
import ru.albenix.amru.net.request.BrandsRequest;
import ru.albenix.amru.net.request.CanAddAdvertRequest;
import ru.albenix.amru.net.request.ChangeEmailRequest;
import ru.albenix.amru.net.request.ChangePasswordRequest;
import ru.albenix.amru.net.request.ChangePhoneRequest;
import ru.albenix.amru.net.request.CheckUserExistRequest;
import ru.albenix.amru.net.request.CreateOrderRequest;
import ru.albenix.amru.net.request.CreatePackageOrderRequest;
import ru.albenix.amru.net.request.CreateSubscriptionRequest;
import ru.albenix.amru.net.request.CreateUserAndAdvertRequest;
import ru.albenix.amru.net.request.DeleteAdvertRequest;
import ru.albenix.amru.net.request.DeleteSubscriptionRequest;
import ru.albenix.amru.net.request.DictionariesRequest;
import ru.albenix.amru.net.request.FavoritesLimitRequest;
import ru.albenix.amru.net.request.GenerationRequest;
import ru.albenix.amru.net.request.GetPlanRequest;
import ru.albenix.amru.net.request.ModelsRequest;
import ru.albenix.amru.net.request.NewPasswordRequest;
import ru.albenix.amru.net.request.PayOrderRequest;
import ru.albenix.amru.net.request.PaymentTypeRequest;
import ru.albenix.amru.net.request.PublishAdvertRequest;
import ru.albenix.amru.net.request.RecurringByServiceDisabledRequest;
import ru.albenix.amru.net.request.RecurringByServiceEnabledRequest;
import ru.albenix.amru.net.request.RefreshTokenRequest;
import ru.albenix.amru.net.request.RegionsByQueryRequest;
import ru.albenix.amru.net.request.RegionsRequest;
import ru.albenix.amru.net.request.RegistrationRequest;
import ru.albenix.amru.net.request.ReviewByIdRequest;
import ru.albenix.amru.net.request.ReviewOgMetaRequest;
import ru.albenix.amru.net.request.ReviewQuotationsRequest;
import ru.albenix.amru.net.request.SendAbstractDocRequest;
import ru.albenix.amru.net.request.SendEmailCodeRequest;
import ru.albenix.amru.net.request.SendSMSRequest;
import ru.albenix.amru.net.request.ServicesByAdvertIdRequest;
import ru.albenix.amru.net.request.SetUserPasswordRequest;
import ru.albenix.amru.net.request.UnPublishAdvertRequest;
import ru.albenix.amru.net.request.UpdateSubscriptionRequest;
import ru.albenix.amru.net.request.UserAdvertByIdRequest;
import ru.albenix.amru.net.request.UserAdvertsRequest;
import ru.albenix.amru.net.request.UserAgreementRequest;
import ru.albenix.amru.net.request.UserSubscriptionsRequest;

@Deprecated
public interface AmruApi {

    /**
     * A method with a plain, non-Callback return type is a synchronous Retrofit call. It blocks
     * the calling thread until the reply comes, and network or HTTP failures surface as a thrown
     * RetrofitError rather than as a returned value.
     */
    @POST("/")
    Response actualizeAllAds(@Body ActualizeAllAdsRequest.Body body);

    /**
     * addAdvert and updateAdvert take the same BaseAddAdvertRequest.Body type and the same path,
     * so on the wire they differ only in the field values the caller puts into that body.
     */
    @POST("/")
    Response addAdvert(@Body BaseAddAdvertRequest.Body body);

    @POST("/")
    Response addPhone(@Body AddPhoneRequest.Body body);

    @POST("/")
    Response canAddAdvert(@Body CanAddAdvertRequest.Body body);

    @POST("/")
    Response changeEmail(@Body ChangeEmailRequest.Body body);

    @POST("/")
    Response changePassword(@Body ChangePasswordRequest.Body body);

    @POST("/")
    Response changePhone(@Body ChangePhoneRequest.Body body);

    /**
     * Carries its own deprecation mark in addition to the interface's.
     */
    @Deprecated
    @POST("/")
    Response checkUserExist(@Body CheckUserExistRequest.Body body);

    @POST("/")
    Response createOrder(@Body CreateOrderRequest.Body body);

    @POST("/")
    Response createPackageOrder(@Body CreatePackageOrderRequest.Body body);

    @POST("/")
    Response createSubscription(@Body CreateSubscriptionRequest.Body body);

    @POST("/")
    Response createUserAndAdvert(@Body CreateUserAndAdvertRequest.Body body);

    @POST("/")
    Response deleteAdvert(@Body DeleteAdvertRequest.Body body);

    @POST("/")
    Response deleteSubscription(@Body DeleteSubscriptionRequest.Body body);

    /**
     * Named getAdvertById but built from UserAdvertByIdRequest.Body, the same request family as
     * getUserAdverts.
     */
    @POST("/")
    Response getAdvertById(@Body UserAdvertByIdRequest.Body body);

    @POST("/")
    Response getAdvertCount(@Body AdvertCountsRequest.Body body);

    @POST("/")
    Response getAdvertExternalId(@Body AdvertExternalIdRequest.Body body);

    @POST("/")
    Response getAdvertInfo(@Body AdvertInfoRequest.Body body);

    @POST("/")
    Response getAdvertInfoModification(@Body AdvertInfoModificationRequest.Body body);

    /**
     * Takes the query-based body, while listing by dealer has its own method and body type below.
     */
    @POST("/")
    Response getAdvertList(@Body AdvertListByQueryRequest.Body body);

    @POST("/")
    Response getAdvertListByDealer(@Body AdvertListByDealerRequest.Body body);

    @POST("/")
    Response getAdvertisementRules(@Body AdvertisementRulesRequest.Body body);

    @POST("/")
    Response getAdvertsByIds(@Body AdvertsByIdsRequest.Body body);

    /**
     * getBrands, getModels and getGenerations each take their own body type, so a lookup at each
     * level is a separate request.
     */
    @POST("/")
    Response getBrands(@Body BrandsRequest.Body body);

    /**
     * As with every method here, the reply is not converted to a model, and the caller reads the
     * Response body itself.
     */
    @POST("/")
    Response getDictionaries(@Body DictionariesRequest.Body body);

    @POST("/")
    Response getFavoritesLimit(@Body FavoritesLimitRequest.Body body);

    @POST("/")
    Response getGenerations(@Body GenerationRequest.Body body);

    @POST("/")
    Response getModels(@Body ModelsRequest.Body body);

    @POST("/")
    Response getPaymentType(@Body PaymentTypeRequest.Body body);

    @POST("/")
    Response getPlan(@Body GetPlanRequest.Body body);

    @POST("/")
    Response getRegions(@Body RegionsRequest.Body body);

    @POST("/")
    Response getRegionsByQuery(@Body RegionsByQueryRequest.Body body);

    @POST("/")
    Response getReviewById(@Body ReviewByIdRequest.Body body);

    @POST("/")
    Response getReviewOgMeta(@Body ReviewOgMetaRequest.Body body);

    @POST("/")
    Response getReviewQuotations(@Body ReviewQuotationsRequest.Body body);

    @POST("/")
    Response getServicesByAdvertId(@Body ServicesByAdvertIdRequest.Body body);

    @POST("/")
    Response getUserAdverts(@Body UserAdvertsRequest.Body body);

    @POST("/")
    Response getUserAgreement(@Body UserAgreementRequest.Body body);

    @POST("/")
    Response getUserSubscriptions(@Body UserSubscriptionsRequest.Body body);

    @POST("/")
    Response newPassword(@Body NewPasswordRequest.Body body);

    @POST("/")
    Response payOrder(@Body PayOrderRequest.Body body);

    @POST("/")
    Response publishAdvert(@Body PublishAdvertRequest.Body body);

    /**
     * Enabling and disabling are separate calls with separate body types rather than one call with
     * a flag.
     */
    @POST("/")
    Response recurringByServiceDisabled(@Body RecurringByServiceDisabledRequest.Body body);

    @POST("/")
    Response recurringByServiceEnabled(@Body RecurringByServiceEnabledRequest.Body body);

    /**
     * No header or query annotation is declared, so whatever marks this as a token refresh has to
     * be inside RefreshTokenRequest.Body.
     */
    @POST("/")
    Response refreshToken(@Body RefreshTokenRequest.Body body);

    @POST("/")
    Response registration(@Body RegistrationRequest.Body body);

    @POST("/")
    Response sendAbstractDoc(@Body SendAbstractDocRequest.Body body);

    @POST("/")
    Response sendEmail(@Body SendEmailCodeRequest.Body body);

    @POST("/")
    Response sendSms(@Body SendSMSRequest.Body body);

    @POST("/")
    Response setUserPassword(@Body SetUserPasswordRequest.Body body);

    @POST("/")
    Response unPublishAdvert(@Body UnPublishAdvertRequest.Body body);

    /**
     * Shares BaseAddAdvertRequest.Body with addAdvert above.
     */
    @POST("/")
    Response updateAdvert(@Body BaseAddAdvertRequest.Body body);

    @POST("/")
    Response updateSubscription(@Body UpdateSubscriptionRequest.Body body);
}
