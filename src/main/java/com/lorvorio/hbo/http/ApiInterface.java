/*
 * Declares the app's backend HTTP calls as one Retrofit service. Retrofit builds a runtime proxy
 * where each method turns its annotations and arguments into one request and emits the decoded
 * reply through an RxJava Observable. Most reads pass territory, lang, sessionToken and
 * channelPartnerID as query values, while most writes send a request bean converted into the body.
 * A path without a leading slash is appended to the base URL's path, and one with a leading slash
 * replaces that path from the host root. Absolute URLs and @Url arguments bypass the base URL
 * entirely, and no request is sent until the returned Observable is subscribed.
 */
package com.lorvorio.hbo.http;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.UpdateDeviceNameBean;
import com.lorvorio.hbo.bean.request.AuthenticateCustomerRequest;
import com.lorvorio.hbo.bean.request.ChangePasswordRequest;
import com.lorvorio.hbo.bean.request.CheckCredenitalsRequest;
import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.bean.request.DownloadMarkBean;
import com.lorvorio.hbo.bean.request.EligibleForPromotionRequest;
import com.lorvorio.hbo.bean.request.Email;
import com.lorvorio.hbo.bean.request.ForgetPasswordRequest;
import com.lorvorio.hbo.bean.request.HideContinueWatchRequest;
import com.lorvorio.hbo.bean.request.LinkSubscriptionWithCurrentRequest;
import com.lorvorio.hbo.bean.request.LoginGuestRequest;
import com.lorvorio.hbo.bean.request.LogoutRequest;
import com.lorvorio.hbo.bean.request.PaymentModeBean;
import com.lorvorio.hbo.bean.request.PostTokenRequest;
import com.lorvorio.hbo.bean.request.RatingCreateReq;
import com.lorvorio.hbo.bean.request.RegisterDeviceRequest;
import com.lorvorio.hbo.bean.request.RemoveBySerialNoRequest;
import com.lorvorio.hbo.bean.request.RemoveDeviceRequest;
import com.lorvorio.hbo.bean.request.RemoveWatchListRequest;
import com.lorvorio.hbo.bean.request.SearchReportRequest;
import com.lorvorio.hbo.bean.request.SignInRequest;
import com.lorvorio.hbo.bean.request.SignUpRequest;
import com.lorvorio.hbo.bean.request.SpeedTestReportRequest;
import com.lorvorio.hbo.bean.request.SubscriptionReqBean;
import com.lorvorio.hbo.bean.request.UpdateDeviceNameRequest;
import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.request.ValidateParentalControlRequest;
import com.lorvorio.hbo.bean.request.ValidateTokenRequest;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;
import com.lorvorio.hbo.bean.response.AppMenuResp;
import com.lorvorio.hbo.bean.response.AuthenticateCustomerResponse;
import com.lorvorio.hbo.bean.response.ClassificationResp;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.CreditcardCountryResp;
import com.lorvorio.hbo.bean.response.DeviceResp;
import com.lorvorio.hbo.bean.response.DolbyConfigResp;
import com.lorvorio.hbo.bean.response.DownloadPopularRsp;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.EpgResp;
import com.lorvorio.hbo.bean.response.EvergentBaseResp;
import com.lorvorio.hbo.bean.response.ForgetPasswordResponse;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.KeyValueRsp;
import com.lorvorio.hbo.bean.response.LanguageMapBean;
import com.lorvorio.hbo.bean.response.LanguageTranslationRsp;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.ListResultResp;
import com.lorvorio.hbo.bean.response.ListTvSeasonResp;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.LoginGuestResp;
import com.lorvorio.hbo.bean.response.LogoutResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.OpenExternalResp;
import com.lorvorio.hbo.bean.response.OperatorResp;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.PaymentModelResponse;
import com.lorvorio.hbo.bean.response.PlaybackUrlBean;
import com.lorvorio.hbo.bean.response.PostTokenResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.RatingResp;
import com.lorvorio.hbo.bean.response.RegisterDeviceResp;
import com.lorvorio.hbo.bean.response.RemoveDeviceResp;
import com.lorvorio.hbo.bean.response.SearchCategoryResp;
import com.lorvorio.hbo.bean.response.SearchListResponse;
import com.lorvorio.hbo.bean.response.SearchOneRandomResp;
import com.lorvorio.hbo.bean.response.SearchRandomListResp;
import com.lorvorio.hbo.bean.response.SearchReportResp;
import com.lorvorio.hbo.bean.response.SearchResultBean;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.bean.response.SendEmailResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.bean.response.SignInResp;
import com.lorvorio.hbo.bean.response.SignUpResp;
import com.lorvorio.hbo.bean.response.SigninForFreeContentRsp;
import com.lorvorio.hbo.bean.response.SpeedTestReportResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.bean.response.UpdateProfileResp;
import com.lorvorio.hbo.bean.response.UserEligibleForPromotionRsp;
import com.lorvorio.hbo.bean.response.ValidateOperatorJwtRsp;
import com.lorvorio.hbo.bean.response.ValidateParentalControlResponse;
import com.lorvorio.hbo.bean.response.VerifyLivePlaybackRsp;
import com.lorvorio.hbo.bean.response.VodListResp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.bean.response.WelcomeResp;
import com.lorvorio.hbo.bean.response.WinbackPromotionBean;
import com.lorvorio.onwardssdk.bean.report.PlayerReport;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Fills the {contentType} segment from the argument, so contentType "abc" with territory "xy"
     * requests v1/abc/list?territory=xy. Retrofit URL-encodes the path value, so a slash inside it
     * does not add a segment. listRecommend and getEpgContentDetail share this template and differ
     * only in their query keys and in the bean the reply is decoded into.
     */
    @GET("v1/{contentType}/list")
    Observable<VodListResp> getVodList(@Path("contentType") String contentType, @Query("territory") String tList);

    /**
     * Sends up to four query values in declaration order, and a null start, channel or lang leaves
     * that key off the URL. The reply is decoded as the whole EpgResp, whereas getEPGV2 calls the
     * now sub-path and expects a bare list.
     */
    @GET("v1/epg")
    Observable<EpgResp> getEPG(@Query("territory") String territory, //当前地区缩写
                        @Query("start") String start,
                        @Query("channel") String channel,
                        @Query("lang") String lang);


    /**
     * Decodes the reply straight into the nested LiveResp.ResultsBean. The body returned at this
     * path must therefore match that inner shape, not the LiveResp wrapper that getLives decodes
     * from v1/live.
     */
    @GET("v1/asset/liveplaybackurl")
    Observable<LiveResp.ResultsBean> getLive(@Query("territory") String territory, //当前地区缩写
                                      @Query("channelId") String channelId, //频道ID
                                      @Query("sessionToken") String sessionToken, //session令牌
                                      @Query("channelPartnerID") String channelPartnerID,//用户所属运营商的ID
                                      @Query("lang") String lang);

    /**
     * chromecast is a boxed Boolean: true or false is written as chromecast=true or
     * chromecast=false, and null omits the key. Unlike getLive, this call sends both operatorId
     * and channelPartnerID, so callers need both values from the signed-in account.
     */
    @GET("v1/asset/playbackurl")
    Observable<PlaybackUrlBean> getPlaybackUrl(@Query("contentId") String contentId, @Query("territory") String territoy,
                                                @Query("operatorId") String operatorId,
                                                @Query("sessionToken") String sessionToken,
                                                @Query("channelPartnerID") String partnerID,
                                                @Query("lang") String lang,
                                                @Query("chromecast") Boolean isChromeCast);

    /**
     * Takes eight String query values, adding userId and serialNo to the session and operator
     * values used for streaming. The argument order differs from getPlaybackUrl, and all arguments
     * are Strings. Swapping two of them still compiles but sends each value under the wrong key.
     */
    @GET("v1/asset/downloadurl")
    Observable<DownloadUrlRsp> getDownloadUrl(@Query("contentId") String contentId, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("operatorId") String opratorId, @Query("userId") String userId, @Query("territory") String tList, @Query("lang") String lang, @Query("serialNo") String serialNo);

    /**
     * page and perPage are primitive ints, so they are sent on every call, even as 0. For example,
     * page 2 with perPage 20 yields page=2&perPage=20. A null genre leaves that filter off the
     * URL.
     */
    @GET("v1/{contentType}/list")
    Observable<TrailersAndRecResp> listRecommend(@Path("contentType") String contentType, @Query("genre") String genre, @Query("page") int page, @Query("perPage") int perPage, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * Reuses the v1/{contentType}/list template with a productId filter instead of genre or
     * paging. The goType argument fills {contentType} exactly as getVodList's contentType does.
     */
    @GET("v1/{contentType}/list")
    Observable<TrailersAndRecResp> getEpgContentDetail(@Path("contentType") String goType, @Query("productId") String productId, @Query("territory") String tList, @Query("lang") String lang);

    /**
     * Sends version and bundleId to describe the installed build, together with lang. All three
     * are queries, so a null argument is dropped rather than sent as an empty value.
     */
    @GET("v1/geog")
    Observable<GeogBean> getGeog(@Query("version") String version, @Query("bundleId") String bundleId, @Query("lang") String lang);

    /**
     * Passes only territory and lang, with no session or profile values, so the request built here
     * is the same for every user in a territory.
     */
    @GET("v1/download")
    Observable<DownloadPopularRsp> getPopularDownload(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * Expects the body to be a bare array, which is decoded into a List of EpgResp.ResultsBean.
     * getEPG instead decodes the wrapping EpgResp from the parent path.
     */
    @GET("v1/epg/now")
    Observable<List<EpgResp.ResultsBean>> getEPGV2(@Query("territory") String territory, @Query("channel") String channel, @Query("lang") String lang);

    // tile获取频道
    @GET("v1/live")
    Observable<LiveResp> getLives(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * Takes no search text, only territory and lang. Queries that carry a term go through
     * listResults on v1/allsearch instead.
     */
    @GET("v1/search")
    Observable<SearchListResponse> listSearch(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param url
     * @param lang
     * @return
     */
    @GET
    Observable<ResponseBody> getSomething(@Url String url, @Query("lang") String lang);

    /**
     * Returns a single random pick for the territory, while listRandomSearch reads the whole list
     * from the parent path v1/randomsearch.
     */
    @GET("v1/randomsearch/lucky")
    Observable<SearchOneRandomResp> getOneRandomSearch(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * The search id becomes a URL-encoded path segment, so spaces or slashes in it are escaped
     * rather than changing the route. This call sends no territory, only lang.
     */
    @GET("v1/search/{search_id}")
    Observable<SearchCategoryResp> getSearch(@Path("search_id") String searchId, @Query("lang") String lang);

    /**
     * The leading slash makes this path resolve from the host root. If the base URL carries a path
     * prefix, that prefix is dropped for this call, unlike the v1/... calls above. A null
     * contentId leaves that key off the URL.
     */
    @GET("/v1/static")
    Observable<StaticListResp> getStaticList(@Query("territory") String territory, @Query("contentId") String contentId, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @return
     */
    @GET("v1/hbouser/profile/accountInfo")
    Observable<AccountInfoBean> getAccountInfo(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String lang);

    /**
     * Passes only territory and lang, so the menu request is identical for every user in the same
     * territory and language.
     */
    @GET("v1/appmenu")
    Observable<AppMenuResp> getAppMenu(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param territory
     * @return
     */
    @GET("v1/classification")
    Observable<ClassificationResp> getClassification(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param territory
     * @return
     */
    @GET("v1/language/subtitleLanguageMap")
    Observable<List<LanguageMapBean>> getSubtitleLanguageMap(@Query("lang") String lang, @Query("territory") String territory);

    /**
     * @param territory
     * @return
     */
    @GET("v1/language/audioLanguageMap")
    Observable<List<LanguageMapBean>> getAudioLanguageMap(@Query("lang") String lang, @Query("territory") String territory);

    /**
     * type selects which language list is asked for. The three values are independent queries, and
     * any null one is left off the URL.
     */
    @GET("v1/language")
    Observable<SelectLanguageRsp> getLanguageSelect(@Query("territory") String territory, @Query("lang") String lang, @Query("type") String type);
    
    /**
     * Detail
     *
     * @param contentType
     * @param contentId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/{contentType}")
    Observable<ContentBean> getDetail(@Path("contentType") String contentType, @Query("contentId") String contentId, @Query("territory") String territory, @Query("lang") String lang);


    /**
     * @param territory
     * @param platform
     * @return
     */
    @GET("v1/layout/{mobile}")
    Observable<HomeLayoutBean> getHomeLayout(@Path("mobile") String platform, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * Fills the path segment from mobile and sends serviceType under the query name type, with
     * platform as a separate query. For example, mobile "m", territory "xy", serviceType "s" and
     * platform "p" give v1/collection/m?territory=xy&type=s&platform=p. Unlike getHomeLayout, this
     * call sends no lang.
     */
    @GET("v1/collection/{mobile}")
    Observable<HomeLayoutBean> getHomeLayoutWithCollection(@Path("mobile") String mobile, @Query("territory") String territory, @Query("type") String serviceType, @Query("platform") String platform);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/validateSessionToken")
    Observable<EvergentBaseResp> validateToken(@Body ValidateTokenRequest request);


    /**
     * @param bean login request
     */
    @POST("v1/hbouser/login")
    Observable<SignInResp> login(@Body SignInRequest bean);

    /**
     * @param bean
     * @return
     */
    //登录游客账号
    @POST("v1/hbouser/login")
    Observable<LoginGuestResp> loginGuest(@Body LoginGuestRequest bean, @Header("Origin") String Origin);

    /**
     * @param bean
     * @return
     */
    @POST("v1/hbouser/logout")
    Observable<LogoutResp> logout(@Body LogoutRequest bean);

    /**
     * @param bean
     * @return
     */
    @POST("v1/hbouser/authenticateCustomerForOperator")
    Observable<AuthenticateCustomerResponse> authenticateCustomerForOperator(@Body AuthenticateCustomerRequest bean);

    /**
     * @param deviceId deviceId
     * @return
     */
    @POST("v1/tvapp/registerDevice")
    Observable<RegisterDeviceResp> registerDevice(@Body RegisterDeviceRequest deviceId);

    /**
     * sign up
     *
     * @param bean
     * @return
     */
    @POST("v1/hbouser/registerCustomer")
    Observable<SignUpResp> registerCustomer(@Body SignUpRequest bean);

    /**
     * send reset email
     */
    @POST("v1/hbouser/sendresetpinmail")
    Observable<SendEmailResp> sendResetPinEmail(@Body Email email);

    /**
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/welcome")
    Observable<WelcomeResp> getWelcome(@Query("territory") String territory,
                                @Query("lang") String lang);

    /**
     * Uses a root-relative path, so any base path prefix is ignored. The PaymentModeBean is
     * converted into the POST body, and the reply is decoded as PaymentModelResponse.
     */
    @POST("/v1/hbouser/subscription/getPaymentModes")
    Observable<PaymentModelResponse> getPaymentmodes(@Body PaymentModeBean bean);

    /**
     * add Subscription
     *
     * @param param
     * @return
     */
    @POST("/v1/hbouser/subscription")
    Observable<AddSubscriptionResp> addSubscription(@Body SubscriptionReqBean param);

    /**
     * subscription
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("/v1/hbouser/subscription")
    Observable<SubscriptionRspBean> getSubscription(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("storeType") String storeType, @Query("lang") String lang);

    /**
     * Sends multiProfileId and storeType besides the session values, so products can be requested
     * for a specific profile and store. Here the sessionToken travels in the URL query, not in a
     * body.
     */
    @GET("/v1/hbouser/subscription/getProduct")
    Observable<IAPProductBean> getIAPProduct(@Query("sessionToken") String sessionToken, @Query("multiProfileId") String multiProfileId, @Query("channelPartnerID") String channelPartnerID, @Query("storeType") String storeType, @Query("lang") String lang);

    /**
     * list userdownload
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/userdownload")
    Observable<DownloadTaskResponse> getHboDownloadList(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("serialNo") String serialNo, @Query("lang") String lang);

    /**
     * add userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @POST("v1/hbouser/userdownload")
    Observable<NormalResponse> addHboDownload(@Body DownloadMarkBean downloadMarkBean);

    /**
     * update userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @PATCH("v1/hbouser/userdownload/{id}")
    Observable<NormalResponse> updateHboDownload(@Path("id") String id, @Body DownloadMarkBean downloadMarkBean);

    /**
     * delete userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v1/hbouser/userdownload")
    Observable<NormalResponse> deleteHboDownload(@Body DownloadMarkBean downloadMarkBean);

    /**
     * Sends a root-relative POST whose body is a RemoveBySerialNoRequest. The serialNo query of
     * getHboDownloadList and getDownloadUrl uses the same naming. The reply is decoded into the
     * shared NormalResponse.
     */
    @POST("/v1/hbouser/userdownload/removeBySerialNo")
    Observable<NormalResponse> removeBySerialNo(@Body RemoveBySerialNoRequest removeBySerialNoRequest);

    /**
     * rating
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/rating")
    Observable<ListRatingResp> listRatings(@Query("contentId") String contentId, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("lang") String lang);

    /**
     * @param ratingCreateReq
     * @return
     */
    @POST("v1/hbouser/rating")
    Observable<RatingResp> addRating(@Body RatingCreateReq ratingCreateReq);

    /**
     * api/hbouser/rating
     * sessionToken
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/rating")
    Observable<ListResultResp<RatingResp>> listUserRatings(@Query("sessionToken") String sessionToken,
                                                    @Query("channelPartnerID") String channelPartnerID,
                                                    @Query("multiProfileId") String multiProfileId,
                                                    @Query("lang") String language);

    /**
     * hide Continue watch
     *
     * @param hideContinueWatchRequest
     * @return
     */
    @POST("/v1/continuewatch/hide")
    Observable<NormalResponse> hideContinueWatch(@Body HideContinueWatchRequest hideContinueWatchRequest);

    /**
     * send Continue Watch
     *
     * @param request
     * @return
     */
    @POST("v1/continuewatch")
    Observable<NormalResponse> sendContinueWatch(@Body ContinueWatchRequest request);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param multiProfileId
     * @return
     */
    @GET("v1/continuewatch")
    Observable<ContinueWatchListRsp> getContinueWatchs(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("contentId") String contentId, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param multiProfileId
     * @return
     */
    @GET("v1/continuewatch/list")
    Observable<List<ContinueWatchListRsp.ContinueWatchItem>> getTvSeriesContinueWatchs(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("tvseriesId") String tvseriesId, @Query("lang") String lang);

    /**
     * remove one Continue Watch
     */
    @POST("v1/continuewatch/removeOne/{id}")
    Observable<Response<Void>> removeContinueWatch(@Path("id") String id, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("lang") String lang);

    /**
     * forget
     *
     * @param request
     * @return
     */
    @POST("v1/hbouser/forgotpassword")
    Observable<ForgetPasswordResponse> forgetPasswordSubmit(@Body ForgetPasswordRequest request);

    /**
     * changePassword
     *
     * @param changePasswordRequest
     * @return
     */
    @POST("v1/hbouser/changePassword")
    Observable<NormalResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/profile")
    Observable<ProfileResp> getProfile(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String lang);

    /**
     * itemsCount is a String, so a count such as 10 must be passed as "10", and a null leaves the
     * key off. The reply is a bare list of ContentBean rather than a wrapper object.
     */
    @GET("v1/recommendation")
    Observable<List<ContentBean>> getRecommendations(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("lang") String lang, @Query("itemsCount") String itemsCount);

    /**
     * @param checkCredenitalsRequest
     * @return
     */
    @POST("v1/hbouser/checkCredentials")
    Observable<NormalResponse> checkCredentials(@Body CheckCredenitalsRequest checkCredenitalsRequest);


    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig")
    Observable<SystemConfigRsp> getSystemConfig();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/thumbnailPath")
    Observable<KeyValueRsp> getThumbnailPath();

    /**
     * Takes no arguments and, like the other /v1/sysinfo/systemconfig calls, resolves from the
     * host root. Its result is typed as CreditcardCountryResp rather than the KeyValueRsp used by
     * the single-key config reads.
     */
    @GET("/v1/sysinfo/systemconfig/creditcardCountries")
    Observable<CreditcardCountryResp> getCreditCardCountries();

    /**
     * Another parameterless, root-relative GET. Nothing in the call identifies the user or device,
     * so the request is identical on every invocation.
     */
    @GET("/v1/dolbyConfig/check")
    Observable<DolbyConfigResp> getDolbyConfigCheck();

    /**
     * @param request
     * @return
     */
    @PATCH("v1/hbouser/profile")
    Observable<UpdateProfileResp> updateProfile(@Body UpdateProfileRequest request);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/parentalcontrol")
    Observable<ParentalControlResp> getParentalControl(@Query("sessionToken") String sessionToken,
                                                @Query("channelPartnerID") String channelPartnerID,
                                                @Query("territory") String territory,
                                                @Query("lang") String lang);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/parentalcontrol/validate")
    Observable<ValidateParentalControlResponse> validateParentalControl(@Body ValidateParentalControlRequest request);

    /**
     * @param request
     * @return
     */
    @PATCH("v1/hbouser/parentalcontrol")
    Observable<UpdateParentalControlResp> updateParentalControl(@Body UpdateParentalControlRequest request);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/device/pushtoken")
    Observable<PostTokenResp> postToken(@Body PostTokenRequest request);

    /**
     * @param elkPlayerReport
     * @return
     */
    @POST("https://player-report.example:20023")
    Observable<String> sendElkPlayerReport(@Body PlayerReport elkPlayerReport);

    @Multipart
    @POST("http://203.0.113.10:1236")
    Observable<String> uploadSingle(@Part MultipartBody.Part part);

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/signinforfreecontent")
    Observable<SigninForFreeContentRsp> getSignInForFreeContent();

    /**
     * @param search
     * @param territory
     * @return
     */
    @GET("v1/allsearch?hidePromo=true")
    Observable<SearchResultBean> listResults(@Query("search") String search, @Query("territory") String territory, @Query("downloadable") Boolean downloadable);

    /**
     * @param search
     * @param territory
     * @return
     */
    @GET("v1/allsearch?hidePromo=true")
    Observable<SearchResultBean> searchContentDetail(@Query("contentId") String search, @Query("territory") String territory);

    /**
     * 视频额外内容
     *
     * @param series
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/promo/list")
    Observable<TrailersAndRecResp> listSeriesExtra(@Query("tvseriesId") String series, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * 电影extra接口
     */
    @GET("v1/promo/list")
    Observable<TrailersAndRecResp> listMovieExtra(@Query("parentId") String movieId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * season
     *
     * @param sarignId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/tvseason/list")
    Observable<ListTvSeasonResp> listSeason(@Query("parentId") String sarignId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * Episode
     *
     * @param seasonId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/tvseries")
    Observable<SeriesDetailResp> getTvSeriesDetail(@Query("contentId") String seasonId, @Query("territory") String territory, @Query("header") String AuthToken, @Query("lang") String lang);

    /**
     * Streams the given url, used to measure network speed
     *
     * @return
     */
    @GET
    @Streaming
    Observable<Response<Void>> getStreamingSpeed(@Url String url);

    /**
     * add WatchList
     *
     * @param watchListBean
     * @return
     */
    @POST("v1/hbouser/watchlist")
    Observable<WatchListBean> addWatchList(@Body WatchListBean watchListBean);

    /**
     * delete WatchList
     *
     * @param watchListBean
     * @return
     */
    @PATCH("v1/hbouser/watchlist/{id}")
    Observable<Response<Void>> deleteWatchList(@Path("id") String id, @Body WatchListBean watchListBean);

    /**
     * @param watchListBean
     * @return
     */
    @POST("/v1/hbouser/watchlist/remove")
    Observable<Response<Void>> removeMultiWatchList(@Body RemoveWatchListRequest watchListBean);

    /**
     * list WatchList
     *
     * @param sessionToken
     * @param channelPartnerID
     * @param multiProfileId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/hbouser/watchlist")
    Observable<WatchListsResponse> listWatchLists(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param language
     * @return
     */
    @GET("v1/hbouser/device")
    Observable<DeviceResp> getDevice(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String language, @Query("cpCustomerID") String cpCustomerId);

    /**
     * @param removeDeviceRequest
     * @return
     */
    @HTTP(method = "DELETE", path = "v1/hbouser/device", hasBody = true)
    Observable<RemoveDeviceResp> removeDevice(@Body RemoveDeviceRequest removeDeviceRequest);

    /**
     * @param territory
     * @return
     */
    @HEAD("/v1/translation/?type=android")
    Observable<Response<Void>> getLanguageTranslationHead(@Query("territory") String territory);

    /**
     * @param territory
     * @return
     */
    @GET("/v1/translation/?type=android")
    Observable<LanguageTranslationRsp> getLanguageTranslation(@Query("territory") String territory);

    /**
     * 随机列表查询
     *
     * @param territory
     * @return
     */
    @GET("v1/randomsearch")
    Observable<SearchRandomListResp> listRandomSearch(@Query("territory") String territory);

    /**
     * @param credenitalsRequest
     * @return
     */
    @POST("/v1/hbouser/updateDeviceForAccount")
    Observable<UpdateDeviceNameBean> updateDeviceName(@Body UpdateDeviceNameRequest credenitalsRequest);

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/pinchToZoom")
    Observable<KeyValueRsp> getPinchZoomToggle();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/hboHelpMail")
    Observable<KeyValueRsp> getHboHelpMail();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/impressionandroid")
    Observable<KeyValueRsp> getImpressionAndroid();

    /**
     * get switch enable
     *
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/convivaandroid")
    Observable<KeyValueRsp> getConvivaEnable();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/dataSaverMode")
    Observable<KeyValueRsp> getDataSaverMode();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/androidpip")
    Observable<KeyValueRsp> getPipToggle();

    /**
     * getPlayerQualityToggle
     *
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/androidplayerqualitytoggle")
    Observable<KeyValueRsp> getPlayerQualityToggle();

    /**
     * analytics
     */
    @POST("https://reports.example")
    Observable<SearchReportResp> postSearchReport(@Body SearchReportRequest param);

    /**
     * analytics
     */
    @POST("https://reports.example")
    Observable<SpeedTestReportResp> postSpeedTestReport(@Body SpeedTestReportRequest param);

    /**
     * @param lang
     * @return
     */
    @GET("/v1/thematicrail")
    Observable<List<ThematicrailResp>> getThematicrail(@Query("lang") String lang);

    /**
     * @param channelPartnerID
     * @param type type
     * @param storeType device type
     * @param customerClassification
     * @return
     */
    @GET("/v1/promotion")
    Observable<List<WinbackPromotionBean>> getWinbackPromotions(@Query("channelPartnerID") String channelPartnerID, @Query("type") String type, @Query("storeType") String storeType, @Query("customerClassification") String customerClassification);

    /**
     * checkUserEligibleForPromotion
     */
    @POST("/v1/hbouser/isUserEligibleForPromotion")
    Observable<UserEligibleForPromotionRsp> checkUserEligibleForPromotion(@Body EligibleForPromotionRequest param);

    /**
     * getOperator
     */
    @GET("v1/operator")
    Observable<OperatorResp> getOperator(
        @Query("territory") String territory,
        @Query("lang") String lang
    );

    /**
     * validateOperatorJWT
     */
    @POST("v1/hbouser/validateOperatorJWT")
    Observable<ValidateOperatorJwtRsp> validateOperatorJWT(@Body AuthenticateCustomerRequest param);

    /**
     * linkOperatorAccount
     */
    @POST("v1/hbouser/linkOperatorAccount")
    Observable<NormalResponse> linkOperatorAccount(@Body LinkSubscriptionWithCurrentRequest param);

    /**
     * verifyLivePlayback
     */
    @GET("/v1/asset/verifyLivePlaybackurl")
    Observable<VerifyLivePlaybackRsp> verifyLivePlayback(
        @Query("territory") String territory,
        @Query("channelId") String channelId,
        @Query("sessionToken") String sessionToken,
        @Query("channelPartnerID") String channelPartnerID,
        @Query("operatorId") String operatorId,
        @Query("lang") String lang
    );

    /**
     * createVoucherJWT
     */
    @FormUrlEncoded
    @POST("/v1/hbouser/createVoucherJWT")
    Observable<OpenExternalResp> createVoucherJWT(
        @Field("sessionToken") String sessionToken,
        @Field("channelPartnerID") String channelPartnerID
    );

    /**
     * get collection detail
     */
    @GET("v1/collection/{content_id}")
    Observable<HomeCollectionResp> getCollection(
        @Path("content_id") String contentId,
        @Query("territory") String territory,
        @Query("header") String header,
        @Query("type") String type,
        @Query("platform") String platform
    );

    /**
     * Returns a bare list of OverlayBean, decoded from an array body, for the given territory and
     * language. Both are queries, and a null one is left off the URL.
     */
    @GET("v1/overlay")
    Observable<List<OverlayBean>> listOverlays(
        @Query("territory") String territory,
        @Query("lang") String lang
    );
}
