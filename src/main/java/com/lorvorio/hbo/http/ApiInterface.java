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

import io.reactivex.k_2;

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
     * This path template is shared with listRecommend and getEpgContentDetail; only the query set
     * and the response type differ. The contentType value becomes a path segment, URL-encoded by
     * default, so a null value throws before any request is made. tList is sent under the name
     * "territory".
     */
    @GET("v1/{contentType}/list")
    k_2<VodListResp> getVodList(@Path("contentType") String contentType, @Query("territory") String tList);

    /**
     * Every parameter is a String, so start and channel go out exactly as the caller formats them.
     * Passing null for channel or start drops that parameter rather than sending an empty value.
     */
    @GET("v1/epg")
    k_2<EpgResp> getEPG(@Query("territory") String territory, //当前地区缩写
                        @Query("start") String start,
                        @Query("channel") String channel,
                        @Query("lang") String lang);


    /**
     * The response is mapped straight onto LiveResp.ResultsBean, not the LiveResp wrapper that
     * getLives returns. The JSON shape of this endpoint must therefore match that nested type. The
     * session token travels in the query string.
     */
    @GET("v1/asset/liveplaybackurl")
    k_2<LiveResp.ResultsBean> getLive(@Query("territory") String territory, //当前地区缩写
                                      @Query("channelId") String channelId, //频道ID
                                      @Query("sessionToken") String sessionToken, //session令牌
                                      @Query("channelPartnerID") String channelPartnerID,//用户所属运营商的ID
                                      @Query("lang") String lang);

    /**
     * isChromeCast is a boxed Boolean. null omits "chromecast" from the URL, while true or false
     * is sent as the literal text, for example chromecast=true.
     */
    @GET("v1/asset/playbackurl")
    k_2<PlaybackUrlBean> getPlaybackUrl(@Query("contentId") String contentId, @Query("territory") String territoy,
                                                @Query("operatorId") String operatorId,
                                                @Query("sessionToken") String sessionToken,
                                                @Query("channelPartnerID") String partnerID,
                                                @Query("lang") String lang,
                                                @Query("chromecast") Boolean isChromeCast);

    /**
     * All eight values are query parameters, appended in declaration order. Any that is null is
     * simply missing from the URL, so the server sees no parameter rather than an empty one.
     * opratorId is sent under the name "operatorId".
     */
    @GET("v1/asset/downloadurl")
    k_2<DownloadUrlRsp> getDownloadUrl(@Query("contentId") String contentId, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("operatorId") String opratorId, @Query("userId") String userId, @Query("territory") String tList, @Query("lang") String lang, @Query("serialNo") String serialNo);

    /**
     * page and perPage are primitive ints, so they are always sent and can never be omitted. For
     * example, page=1 and perPage=20 become "page=1&perPage=20". genre, territory and lang are
     * dropped when null.
     */
    @GET("v1/{contentType}/list")
    k_2<TrailersAndRecResp> listRecommend(@Path("contentType") String contentType, @Query("genre") String genre, @Query("page") int page, @Query("perPage") int perPage, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * Same path template as getVodList. goType fills the contentType placeholder, and productId
     * narrows the list instead of genre or paging.
     */
    @GET("v1/{contentType}/list")
    k_2<TrailersAndRecResp> getEpgContentDetail(@Path("contentType") String goType, @Query("productId") String productId, @Query("territory") String tList, @Query("lang") String lang);

    /**
     * This call carries version and bundleId in place of the territory parameter used by most
     * other calls here.
     */
    @GET("v1/geog")
    k_2<GeogBean> getGeog(@Query("version") String version, @Query("bundleId") String bundleId, @Query("lang") String lang);

    /**
     * Relative path, so it resolves under the base URL's path prefix.
     */
    @GET("v1/download")
    k_2<DownloadPopularRsp> getPopularDownload(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * Declared as a bare List, so the converter expects a top-level JSON array from this endpoint,
     * not an object.
     */
    @GET("v1/epg/now")
    k_2<List<EpgResp.ResultsBean>> getEPGV2(@Query("territory") String territory, @Query("channel") String channel, @Query("lang") String lang);

    // tile获取频道
    @GET("v1/live")
    k_2<LiveResp> getLives(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * Relative path; territory and lang are omitted from the URL when null.
     */
    @GET("v1/search")
    k_2<SearchListResponse> listSearch(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param url
     * @param lang
     * @return
     */
    @GET
    k_2<ResponseBody> getSomething(@Url String url, @Query("lang") String lang);

    /**
     * Resolves to "v1/randomsearch/lucky" under the base URL. listRandomSearch uses the parent
     * path "v1/randomsearch" and returns a different type.
     */
    @GET("v1/randomsearch/lucky")
    k_2<SearchOneRandomResp> getOneRandomSearch(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * searchId is inserted into the path URL-encoded, and null throws. Unlike most calls here, no
     * territory is sent.
     */
    @GET("v1/search/{search_id}")
    k_2<SearchCategoryResp> getSearch(@Path("search_id") String searchId, @Query("lang") String lang);

    /**
     * The leading slash makes this resolve from the host root, unlike the relative "v1/..." calls
     * around it. If the base URL gains a path prefix, this call will not follow it.
     */
    @GET("/v1/static")
    k_2<StaticListResp> getStaticList(@Query("territory") String territory, @Query("contentId") String contentId, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @return
     */
    @GET("v1/hbouser/profile/accountInfo")
    k_2<AccountInfoBean> getAccountInfo(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String lang);

    /**
     * Relative path; both parameters are dropped from the URL when null.
     */
    @GET("v1/appmenu")
    k_2<AppMenuResp> getAppMenu(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param territory
     * @return
     */
    @GET("v1/classification")
    k_2<ClassificationResp> getClassification(@Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param territory
     * @return
     */
    @GET("v1/language/subtitleLanguageMap")
    k_2<List<LanguageMapBean>> getSubtitleLanguageMap(@Query("lang") String lang, @Query("territory") String territory);

    /**
     * @param territory
     * @return
     */
    @GET("v1/language/audioLanguageMap")
    k_2<List<LanguageMapBean>> getAudioLanguageMap(@Query("lang") String lang, @Query("territory") String territory);

    /**
     * type is passed through unchanged and selects which language list the server returns; null
     * omits it.
     */
    @GET("v1/language")
    k_2<SelectLanguageRsp> getLanguageSelect(@Query("territory") String territory, @Query("lang") String lang, @Query("type") String type);
    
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
    k_2<ContentBean> getDetail(@Path("contentType") String contentType, @Query("contentId") String contentId, @Query("territory") String territory, @Query("lang") String lang);


    /**
     * @param territory
     * @param platform
     * @return
     */
    @GET("v1/layout/{mobile}")
    k_2<HomeLayoutBean> getHomeLayout(@Path("mobile") String platform, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * The "{mobile}" placeholder is filled from the mobile argument, while platform is sent
     * separately as a query value. serviceType goes out under the name "type". No lang parameter
     * is sent on this call.
     */
    @GET("v1/collection/{mobile}")
    k_2<HomeLayoutBean> getHomeLayoutWithCollection(@Path("mobile") String mobile, @Query("territory") String territory, @Query("type") String serviceType, @Query("platform") String platform);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/validateSessionToken")
    k_2<EvergentBaseResp> validateToken(@Body ValidateTokenRequest request);


    /**
     * @param bean login request
     */
    @POST("v1/hbouser/login")
    k_2<SignInResp> login(@Body SignInRequest bean);

    /**
     * @param bean
     * @return
     */
    //登录游客账号
    @POST("v1/hbouser/login")
    k_2<LoginGuestResp> loginGuest(@Body LoginGuestRequest bean, @Header("Origin") String Origin);

    /**
     * @param bean
     * @return
     */
    @POST("v1/hbouser/logout")
    k_2<LogoutResp> logout(@Body LogoutRequest bean);

    /**
     * @param bean
     * @return
     */
    @POST("v1/hbouser/authenticateCustomerForOperator")
    k_2<AuthenticateCustomerResponse> authenticateCustomerForOperator(@Body AuthenticateCustomerRequest bean);

    /**
     * @param deviceId deviceId
     * @return
     */
    @POST("v1/tvapp/registerDevice")
    k_2<RegisterDeviceResp> registerDevice(@Body RegisterDeviceRequest deviceId);

    /**
     * sign up
     *
     * @param bean
     * @return
     */
    @POST("v1/hbouser/registerCustomer")
    k_2<SignUpResp> registerCustomer(@Body SignUpRequest bean);

    /**
     * send reset email
     */
    @POST("v1/hbouser/sendresetpinmail")
    k_2<SendEmailResp> sendResetPinEmail(@Body Email email);

    /**
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/welcome")
    k_2<WelcomeResp> getWelcome(@Query("territory") String territory,
                                @Query("lang") String lang);

    /**
     * Leading slash: resolves from the host root, as do the other subscription calls below.
     */
    @POST("/v1/hbouser/subscription/getPaymentModes")
    k_2<PaymentModelResponse> getPaymentmodes(@Body PaymentModeBean bean);

    /**
     * add Subscription
     *
     * @param param
     * @return
     */
    @POST("/v1/hbouser/subscription")
    k_2<AddSubscriptionResp> addSubscription(@Body SubscriptionReqBean param);

    /**
     * subscription
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("/v1/hbouser/subscription")
    k_2<SubscriptionRspBean> getSubscription(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("storeType") String storeType, @Query("lang") String lang);

    /**
     * Leading slash: resolves from the host root. multiProfileId and storeType are dropped from
     * the URL when null.
     */
    @GET("/v1/hbouser/subscription/getProduct")
    k_2<IAPProductBean> getIAPProduct(@Query("sessionToken") String sessionToken, @Query("multiProfileId") String multiProfileId, @Query("channelPartnerID") String channelPartnerID, @Query("storeType") String storeType, @Query("lang") String lang);

    /**
     * list userdownload
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/userdownload")
    k_2<DownloadTaskResponse> getHboDownloadList(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("serialNo") String serialNo, @Query("lang") String lang);

    /**
     * add userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @POST("v1/hbouser/userdownload")
    k_2<NormalResponse> addHboDownload(@Body DownloadMarkBean downloadMarkBean);

    /**
     * update userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @PATCH("v1/hbouser/userdownload/{id}")
    k_2<NormalResponse> updateHboDownload(@Path("id") String id, @Body DownloadMarkBean downloadMarkBean);

    /**
     * delete userdownload
     *
     * @param downloadMarkBean
     * @return
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v1/hbouser/userdownload")
    k_2<NormalResponse> deleteHboDownload(@Body DownloadMarkBean downloadMarkBean);

    /**
     * Leading slash, while the sibling userdownload calls above are relative. If the base URL
     * carries a path prefix, this request and those calls resolve under different paths.
     */
    @POST("/v1/hbouser/userdownload/removeBySerialNo")
    k_2<NormalResponse> removeBySerialNo(@Body RemoveBySerialNoRequest removeBySerialNoRequest);

    /**
     * rating
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/rating")
    k_2<ListRatingResp> listRatings(@Query("contentId") String contentId, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("lang") String lang);

    /**
     * @param ratingCreateReq
     * @return
     */
    @POST("v1/hbouser/rating")
    k_2<RatingResp> addRating(@Body RatingCreateReq ratingCreateReq);

    /**
     * api/hbouser/rating
     * sessionToken
     *
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/rating")
    k_2<ListResultResp<RatingResp>> listUserRatings(@Query("sessionToken") String sessionToken,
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
    k_2<NormalResponse> hideContinueWatch(@Body HideContinueWatchRequest hideContinueWatchRequest);

    /**
     * send Continue Watch
     *
     * @param request
     * @return
     */
    @POST("v1/continuewatch")
    k_2<NormalResponse> sendContinueWatch(@Body ContinueWatchRequest request);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param multiProfileId
     * @return
     */
    @GET("v1/continuewatch")
    k_2<ContinueWatchListRsp> getContinueWatchs(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("contentId") String contentId, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param multiProfileId
     * @return
     */
    @GET("v1/continuewatch/list")
    k_2<List<ContinueWatchListRsp.ContinueWatchItem>> getTvSeriesContinueWatchs(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("tvseriesId") String tvseriesId, @Query("lang") String lang);

    /**
     * remove one Continue Watch
     */
    @POST("v1/continuewatch/removeOne/{id}")
    k_2<Response<Void>> removeContinueWatch(@Path("id") String id, @Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("lang") String lang);

    /**
     * forget
     *
     * @param request
     * @return
     */
    @POST("v1/hbouser/forgotpassword")
    k_2<ForgetPasswordResponse> forgetPasswordSubmit(@Body ForgetPasswordRequest request);

    /**
     * changePassword
     *
     * @param changePasswordRequest
     * @return
     */
    @POST("v1/hbouser/changePassword")
    k_2<NormalResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/profile")
    k_2<ProfileResp> getProfile(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String lang);

    /**
     * itemsCount is a String, so it is sent exactly as given, for example "10", and omitted when
     * null.
     */
    @GET("v1/recommendation")
    k_2<List<ContentBean>> getRecommendations(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("lang") String lang, @Query("itemsCount") String itemsCount);

    /**
     * @param checkCredenitalsRequest
     * @return
     */
    @POST("v1/hbouser/checkCredentials")
    k_2<NormalResponse> checkCredentials(@Body CheckCredenitalsRequest checkCredenitalsRequest);


    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig")
    k_2<SystemConfigRsp> getSystemConfig();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/thumbnailPath")
    k_2<KeyValueRsp> getThumbnailPath();

    /**
     * Leading slash: resolves from the host root, like the other sysinfo/systemconfig calls.
     */
    @GET("/v1/sysinfo/systemconfig/creditcardCountries")
    k_2<CreditcardCountryResp> getCreditCardCountries();

    /**
     * Takes no parameters and resolves from the host root.
     */
    @GET("/v1/dolbyConfig/check")
    k_2<DolbyConfigResp> getDolbyConfigCheck();

    /**
     * @param request
     * @return
     */
    @PATCH("v1/hbouser/profile")
    k_2<UpdateProfileResp> updateProfile(@Body UpdateProfileRequest request);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @return
     */
    @GET("v1/hbouser/parentalcontrol")
    k_2<ParentalControlResp> getParentalControl(@Query("sessionToken") String sessionToken,
                                                @Query("channelPartnerID") String channelPartnerID,
                                                @Query("territory") String territory,
                                                @Query("lang") String lang);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/parentalcontrol/validate")
    k_2<ValidateParentalControlResponse> validateParentalControl(@Body ValidateParentalControlRequest request);

    /**
     * @param request
     * @return
     */
    @PATCH("v1/hbouser/parentalcontrol")
    k_2<UpdateParentalControlResp> updateParentalControl(@Body UpdateParentalControlRequest request);

    /**
     * @param request
     * @return
     */
    @POST("v1/hbouser/device/pushtoken")
    k_2<PostTokenResp> postToken(@Body PostTokenRequest request);

    /**
     * @param elkPlayerReport
     * @return
     */
    @POST("https://player-report.example:20023")
    k_2<String> sendElkPlayerReport(@Body PlayerReport elkPlayerReport);

    @Multipart
    @POST("http://203.0.113.10:1236")
    k_2<String> uploadSingle(@Part MultipartBody.Part part);

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/signinforfreecontent")
    k_2<SigninForFreeContentRsp> getSignInForFreeContent();

    /**
     * @param search
     * @param territory
     * @return
     */
    @GET("v1/allsearch?hidePromo=true")
    k_2<SearchResultBean> listResults(@Query("search") String search, @Query("territory") String territory, @Query("downloadable") Boolean downloadable);

    /**
     * @param search
     * @param territory
     * @return
     */
    @GET("v1/allsearch?hidePromo=true")
    k_2<SearchResultBean> searchContentDetail(@Query("contentId") String search, @Query("territory") String territory);

    /**
     * 视频额外内容
     *
     * @param series
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/promo/list")
    k_2<TrailersAndRecResp> listSeriesExtra(@Query("tvseriesId") String series, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * 电影extra接口
     */
    @GET("v1/promo/list")
    k_2<TrailersAndRecResp> listMovieExtra(@Query("parentId") String movieId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * season
     *
     * @param sarignId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/tvseason/list")
    k_2<ListTvSeasonResp> listSeason(@Query("parentId") String sarignId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * Episode
     *
     * @param seasonId
     * @param territory
     * @param lang
     * @return
     */
    @GET("v1/tvseries")
    k_2<SeriesDetailResp> getTvSeriesDetail(@Query("contentId") String seasonId, @Query("territory") String territory, @Query("header") String AuthToken, @Query("lang") String lang);

    /**
     * Streams the given url, used to measure network speed
     *
     * @return
     */
    @GET
    @Streaming
    k_2<Response<Void>> getStreamingSpeed(@Url String url);

    /**
     * add WatchList
     *
     * @param watchListBean
     * @return
     */
    @POST("v1/hbouser/watchlist")
    k_2<WatchListBean> addWatchList(@Body WatchListBean watchListBean);

    /**
     * delete WatchList
     *
     * @param watchListBean
     * @return
     */
    @PATCH("v1/hbouser/watchlist/{id}")
    k_2<Response<Void>> deleteWatchList(@Path("id") String id, @Body WatchListBean watchListBean);

    /**
     * @param watchListBean
     * @return
     */
    @POST("/v1/hbouser/watchlist/remove")
    k_2<Response<Void>> removeMultiWatchList(@Body RemoveWatchListRequest watchListBean);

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
    k_2<WatchListsResponse> listWatchLists(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("multiProfileId") String multiProfileId, @Query("territory") String territory, @Query("lang") String lang);

    /**
     * @param sessionToken
     * @param channelPartnerID
     * @param language
     * @return
     */
    @GET("v1/hbouser/device")
    k_2<DeviceResp> getDevice(@Query("sessionToken") String sessionToken, @Query("channelPartnerID") String channelPartnerID, @Query("lang") String language, @Query("cpCustomerID") String cpCustomerId);

    /**
     * @param removeDeviceRequest
     * @return
     */
    @HTTP(method = "DELETE", path = "v1/hbouser/device", hasBody = true)
    k_2<RemoveDeviceResp> removeDevice(@Body RemoveDeviceRequest removeDeviceRequest);

    /**
     * @param territory
     * @return
     */
    @HEAD("/v1/translation/?type=android")
    k_2<Response<Void>> getLanguageTranslationHead(@Query("territory") String territory);

    /**
     * @param territory
     * @return
     */
    @GET("/v1/translation/?type=android")
    k_2<LanguageTranslationRsp> getLanguageTranslation(@Query("territory") String territory);

    /**
     * 随机列表查询
     *
     * @param territory
     * @return
     */
    @GET("v1/randomsearch")
    k_2<SearchRandomListResp> listRandomSearch(@Query("territory") String territory);

    /**
     * @param credenitalsRequest
     * @return
     */
    @POST("/v1/hbouser/updateDeviceForAccount")
    k_2<UpdateDeviceNameBean> updateDeviceName(@Body UpdateDeviceNameRequest credenitalsRequest);

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/pinchToZoom")
    k_2<KeyValueRsp> getPinchZoomToggle();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/hboHelpMail")
    k_2<KeyValueRsp> getHboHelpMail();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/impressionandroid")
    k_2<KeyValueRsp> getImpressionAndroid();

    /**
     * get switch enable
     *
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/convivaandroid")
    k_2<KeyValueRsp> getConvivaEnable();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/dataSaverMode")
    k_2<KeyValueRsp> getDataSaverMode();

    /**
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/androidpip")
    k_2<KeyValueRsp> getPipToggle();

    /**
     * getPlayerQualityToggle
     *
     * @return
     */
    @GET("/v1/sysinfo/systemconfig/androidplayerqualitytoggle")
    k_2<KeyValueRsp> getPlayerQualityToggle();

    /**
     * analytics
     */
    @POST("https://reports.example")
    k_2<SearchReportResp> postSearchReport(@Body SearchReportRequest param);

    /**
     * analytics
     */
    @POST("https://reports.example")
    k_2<SpeedTestReportResp> postSpeedTestReport(@Body SpeedTestReportRequest param);

    /**
     * @param lang
     * @return
     */
    @GET("/v1/thematicrail")
    k_2<List<ThematicrailResp>> getThematicrail(@Query("lang") String lang);

    /**
     * @param channelPartnerID
     * @param type type
     * @param storeType device type
     * @param customerClassification
     * @return
     */
    @GET("/v1/promotion")
    k_2<List<WinbackPromotionBean>> getWinbackPromotions(@Query("channelPartnerID") String channelPartnerID, @Query("type") String type, @Query("storeType") String storeType, @Query("customerClassification") String customerClassification);

    /**
     * checkUserEligibleForPromotion
     */
    @POST("/v1/hbouser/isUserEligibleForPromotion")
    k_2<UserEligibleForPromotionRsp> checkUserEligibleForPromotion(@Body EligibleForPromotionRequest param);

    /**
     * getOperator
     */
    @GET("v1/operator")
    k_2<OperatorResp> getOperator(
        @Query("territory") String territory,
        @Query("lang") String lang
    );

    /**
     * validateOperatorJWT
     */
    @POST("v1/hbouser/validateOperatorJWT")
    k_2<ValidateOperatorJwtRsp> validateOperatorJWT(@Body AuthenticateCustomerRequest param);

    /**
     * linkOperatorAccount
     */
    @POST("v1/hbouser/linkOperatorAccount")
    k_2<NormalResponse> linkOperatorAccount(@Body LinkSubscriptionWithCurrentRequest param);

    /**
     * verifyLivePlayback
     */
    @GET("/v1/asset/verifyLivePlaybackurl")
    k_2<VerifyLivePlaybackRsp> verifyLivePlayback(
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
    k_2<OpenExternalResp> createVoucherJWT(
        @Field("sessionToken") String sessionToken,
        @Field("channelPartnerID") String channelPartnerID
    );

    /**
     * get collection detail
     */
    @GET("v1/collection/{content_id}")
    k_2<HomeCollectionResp> getCollection(
        @Path("content_id") String contentId,
        @Query("territory") String territory,
        @Query("header") String header,
        @Query("type") String type,
        @Query("platform") String platform
    );

    /**
     * Declared as a bare List, so a top-level JSON array is expected. Both parameters are dropped
     * from the URL when null.
     */
    @GET("v1/overlay")
    k_2<List<OverlayBean>> listOverlays(
        @Query("territory") String territory,
        @Query("lang") String lang
    );
}
