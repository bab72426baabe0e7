/*
 * Drives the splash screen. handleLaunchIntent inspects the launch URI: an operator-token link, an
 * AppsFlyer attribution link or a Firebase dynamic link. It may run the operator JWT flow, in
 * which OperatorJwtObserver, ValidateJwtObserver and the dialog listeners call back into this
 * presenter. Most paths end in loadSplashData, which zips ten parallel fetches and lets
 * routeByUpdate pick the GeogView screen. SharedPrefs keys "session_token" and "HBO_Asia" are
 * shared between authentication, linking and profile loading.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.lorvorio.hbo.activity.login.DeviceManagerActivity;
import com.lorvorio.hbo.bean.request.LinkSubscriptionWithCurrentRequest;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.AuthenticateCustomerResponse;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DolbyConfigResp;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.KeyValueRsp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SearchResultBean;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import analytics.ConvivaSessionManager;

import app.api.AccountSwitcher;
import app.api.DolbyRepo;
import app.api.GeogModel;
import app.api.OperatorAccountRepository;
import app.api.ParentalControlRepo;
import app.api.RetryWithDelay;
import app.api.ScrollImpressionTracker;
import app.api.SearchRepository;
import app.api.StaticListRepository;
import app.text.LanguageTranslationHelper;
import app.ui.callbacks.GeogView;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class SplashPresenter extends BasePresenter<GeogView> {

    /**
     * Operator JWT read by authenticateCustomer. Only setCredentialsAndAuthenticate assigns it, so
     * it stays null if authenticateCustomer runs first. Several methods have a parameter of the
     * same name that shadows it.
     */
    private String operatorJwt;

    /**
     * Channel partner id paired with operatorJwt, with the same assignment rule and the same
     * shadowing.
     */
    private String channelPartnerId;

    public SplashPresenter(Context context, GeogView view) {
        super(context, view);
    }

    /**
     * 检查uri 是否合法
     */
    private Observable<ContentBean> parseDeepLink(final Activity activity) {
        // Every path returns a ContentBean, empty when the URI gives nothing usable, so the zip in
        // loadSplashData always gets a value at index 2.
        final ContentBean contentBean = new ContentBean();
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();

        if (null != uri && (uri.toString().startsWith("http")
                || uri.toString().startsWith("streamapp:")
                || uri.toString().startsWith("streamapphk:")
                || uri.toString().startsWith("streamappid:")
                || uri.toString().startsWith("streamappmy:")
                || uri.toString().startsWith("streamappph:")
                || uri.toString().startsWith("streamappsg:"))) {
            // The query may carry an operator token, so it is left out of the log
            LogUtils.debugWithTag("AppsFlyerLib_TAG", "Twitter uri : " + uri.buildUpon().clearQuery().build());
            // parseDeepLink reads the activity's current intent, which handleUri may already have
            // replaced with a resolved link.
            String contentId = uri.getQueryParameter("contentId");
            String contentType = uri.getQueryParameter("contentType");
            // When contentType is missing, the "page" parameter stands in as the type. The content
            // id comes from "sku" for PaymentPlan pages and from "spAccountID" otherwise. For
            // example, page=PaymentPlan&sku=S gives type PaymentPlan with content_id S.
            if (TextUtils.isEmpty(contentType)) {
                contentType = uri.getQueryParameter("page");
                if ("PaymentPlan".equals(contentType)) {
                    contentBean.setContent_id(uri.getQueryParameter("sku"));
                } else {
                    contentBean.setContent_id(uri.getQueryParameter("spAccountID"));
                }
            }

            // An id with no type triggers a search. The first result replaces the bean built
            // above, and a null or empty result list yields a fresh empty ContentBean.
            if (!TextUtils.isEmpty(contentId) && TextUtils.isEmpty(contentType)) {
                return new SearchRepository()
                        .getSearchContentDetail(contentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SearchResultBean, ContentBean>() {
                            @Override
                            public ContentBean apply(SearchResultBean searchResultBean) throws Exception {
                                if (null == searchResultBean
                                        || null == searchResultBean.getResults()
                                        || searchResultBean.getResults().size() <= 0) {
                                    return new ContentBean();
                                }
                                return searchResultBean.getResults().get(0);
                            }
                        });
            } else if (TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType)) {
                // A type-only link records the type only while the network is available; offline,
                // an empty bean is emitted.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    contentBean.setContentType(contentType);
                }
                return Observable.just(contentBean);
            } else if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType)) {
                LogUtils.debugWithTag("AppsFlyerLib_TAG", "Appsflyer deeplink success with ContentId: " + contentId + " ContentType: " + contentType);
                contentBean.setContentType(contentType);
                contentBean.setContentId(contentId);
                return Observable.just(contentBean);
            } else {
                return Observable.just(contentBean);
            }
        } else {
            return Observable.just(contentBean);
        }
    }


    private void checkOperatorJwt(Activity activity, String operatorJwt, String channelPartnerId) {
        // Calls off the main thread re-post this method to the main looper and return at once; the
        // posted call does the work. The activity must be a BaseActivity for the cast below.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(() -> checkOperatorJwt(activity, operatorJwt, channelPartnerId));
            return;
        }

        ((BaseActivity) activity).subscribeWithPresenter(GeogModel.getInstance().fetchGeog().flatMap(new Function<GeogBean, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(GeogBean geogBean) throws Exception {
                // Geog must succeed before currency country is fetched, and OperatorJwtObserver
                // acts only after both steps.
                return GeogModel.getInstance().fetchCurrencyCountry();
            }
        }), new OperatorJwtObserver(this, channelPartnerId, operatorJwt, activity));
    }


    private void routeByUpdate(GeogBean bean, ContentBean contentBean, ProfileResp profile, String currencyCountry, StaticListResp staticList) {
        // A missing profile gives an empty countryLong.
        String countryLong = (null != profile ? profile.getCountryLong() : "");
        LogUtils.debugWithTag("SplashPresenter", "getTerritory(): " + bean.getTerritory() + "   currencyCountry: " + currencyCountry);
        // A territory that is not content-allowed or not listed in Constants.appRegions
        // short-circuits to showGeog, and update flags are ignored.
        if (!GeogModel.getInstance().isContentAllowed(bean.getTerritory()) || Arrays.asList(Constants.appRegions).indexOf(bean.getTerritory()) == -1) {
            view.showGeog(bean);
        } else {
            String hboAsia = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
            if (!countryLong.equals(bean.getTerritory()) && !TextUtils.isEmpty(hboAsia) && !hboAsia.startsWith("STREAM_D2C")) {
                hboAsia.startsWith("STREAM_");
            }
            boolean isInvalidContent = false;
            // A sunset update without static content is treated as invalid.
            if (bean.getUpdateContentId() != null && bean.getUpdateContentId().startsWith("sunset")
                    && (staticList.getResults() == null || staticList.getResults().isEmpty())) {
                isInvalidContent = true;
            }
            // Force update is checked before optional update. A "sunset" update id with no static
            // results skips both and falls to showProfileAndGeog; for example, forceUpdate true
            // with an empty list still ends in showProfileAndGeog. staticList is never null here
            // because loadSplashData substitutes an empty StaticListResp.
            if (bean.isForceUpdate() && !isInvalidContent) {
                view.showGeogWithList(bean, staticList);
            } else if (bean.isOptionalUpdate() && !isInvalidContent) {
                view.showAllData(profile, bean, contentBean, staticList);
            } else {
                view.showProfileAndGeog(profile, bean, contentBean);
            }
        }
    }

    /**
     * Returns the zipped array unchanged so loadProfile's flatMap can index it: 0 is the profile,
     * 1 is the parental control.
     */
    private static Object[] passThrough(Object[] o) throws Exception {
        return o;
    }

    final void linkSubscription(Activity activity, String operatorJwt, String channelPartnerId) {
        // The token defaults to an empty string, so the link request is sent even without a stored
        // session.
        String token = (String) SharedPrefs.getPreference(context, "session_token", "");
        LinkSubscriptionWithCurrentRequest linkSubscriptionRequest = new LinkSubscriptionWithCurrentRequest();
        linkSubscriptionRequest.setChannelPartnerID(channelPartnerId);
        linkSubscriptionRequest.setOperatorJWT(operatorJwt);
        linkSubscriptionRequest.setToken(token);
        linkSubscriptionRequest.setLang(LanguageHelper.getDefaultLanguageTag());
        OperatorAccountRepository repo = new OperatorAccountRepository();
        // Success and error both continue with loadSplashData; an error first toasts its message,
        // so the splash never stops on a failed link.
        subscribeWithLifecycle(repo.linkOperatorAccount2(linkSubscriptionRequest), new DefaultObserver<NormalResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToastMessage(e.getMessage());
                loadSplashData(activity);
            }

            @Override
            public void onSuccess(NormalResponse resp) {
                loadSplashData(activity);
            }
        });
    }

    /**
     * Does not authenticate. It puts the operator JWT and partner id as extras on the activity's
     * current intent and then continues the normal splash load.
     */
    final void storeCredentialsAndContinue(Activity activity, String operatorJwt, String channelPartnerId) {
        Intent intent = activity.getIntent();
        intent.putExtra("jwt token", operatorJwt);
        intent.putExtra("operator id", channelPartnerId);
        activity.setIntent(intent);
        loadSplashData(activity);
    }

    private void handleUri(Activity activity, Uri uri) {
        String uriSt = uri.toString();
        // A URI containing "utm" sends a SplashActivity screen view with campaign parameters from
        // the URI. The tracker id is chosen by the current territory: "MYS" selects the MYS id,
        // and an empty or unlisted territory keeps the default id.
        if (uriSt.contains("utm")) {
            String territory = GeogModel.getInstance().getTerritory();
            String trackingId = "YOUR_GA_TRACKING_ID_DEFAULT";
            if (!TextUtils.isEmpty(territory)) {
                switch (territory) {
                    case "HKG":
                        trackingId = "YOUR_GA_TRACKING_ID_HKG";
                        break;
                    case "IDN":
                        trackingId = "YOUR_GA_TRACKING_ID_IDN";
                        break;
                    case "MYS":
                        trackingId = "YOUR_GA_TRACKING_ID_MYS";
                        break;
                    case "PHL":
                        trackingId = "YOUR_GA_TRACKING_ID_PHL";
                        break;
                    case "THA":
                        trackingId = "YOUR_GA_TRACKING_ID_THA";
                        break;
                    case "TWN":
                        trackingId = "YOUR_GA_TRACKING_ID_TWN";
                        break;
                }
            }
            com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).newTracker(trackingId);
            tracker.setScreenName("SplashActivity");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uriSt).build());
        }
        if (!TextUtils.isEmpty(uriSt) && (
                uriSt.startsWith("http")
                        || uriSt.startsWith("streamapp:")
                        || uriSt.startsWith("streamapp:")
                        || uriSt.startsWith("streamapphk:")
                        || uriSt.startsWith("streamappid:")
                        || uriSt.startsWith("streamappmy:")
                        || uriSt.startsWith("streamappph:")
                        || uriSt.startsWith("streamappsg:"))) {
            String jwt = uri.getQueryParameter("token");
            String operatorId = uri.getQueryParameter("operatorId");
            // Replaces the activity's intent with a new one carrying only this URI. parseDeepLink,
            // run later by loadSplashData, then reads the resolved link, and the old intent's
            // extras are dropped.
            Intent intent = new Intent();
            intent.setData(Uri.parse(uriSt));
            activity.setIntent(intent);
            // Unlike handleLaunchIntent, a token alone is enough here; operatorId may be null when
            // passed on.
            if (!TextUtils.isEmpty(jwt)) {
                checkOperatorJwt(activity, jwt, operatorId);
                return;
            }
        }
        // Reached for a URI without a token, with an unrecognised scheme, or for Uri.EMPTY from
        // the dynamic-link path.
        loadSplashData(activity);
    }

    final void setCredentialsAndAuthenticate(Activity activity, String operatorJwt, String channelPartnerId) {
        // Both fields must be set before authenticateCustomer, because it reads the fields, not
        // parameters.
        this.operatorJwt = operatorJwt;
        this.channelPartnerId = channelPartnerId;
        authenticateCustomer(activity);
    }

    public void authenticateCustomer(Activity activity) {
        subscribeWithLifecycle(new OperatorAccountRepository().authenticateCustomer(operatorJwt, channelPartnerId), new DefaultObserver<AuthenticateCustomerResponse>() {
            @Override
            public void onSuccess(AuthenticateCustomerResponse response) {
                // The session token and partner id are saved under the keys that loadProfile and
                // linkSubscription read back.
                SharedPrefs.putPreference(activity, "session_token", response.getSessionToken());
                SharedPrefs.putPreference(context, "HBO_Asia", response.getChannelPartnerID());
                loadSplashData(activity);
            }

            @Override
            public void onError(Throwable e) {
                // An HTTP error body is parsed as AuthenticateCustomerResponse. By Java
                // precedence, the condition below is (message mentions the device limit) OR
                // (cpCustomerID non-empty), so a cpCustomerID alone opens DeviceManagerActivity
                // with request code 54121. That path returns without loading splash data.
                if (e instanceof HttpException) {
                    new Gson();
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        String errorJson = body.string();
                        AuthenticateCustomerResponse response = new Gson()
                                .fromJson(errorJson, AuthenticateCustomerResponse.class);
                        String errorChannelPartnerId = null;
                        String cpCustomerID;
                        if (response != null && response.getErrors() != null) {
                            cpCustomerID = response.getErrors().getCpCustomerID();
                        } else {
                            cpCustomerID = null;
                        }
                        if (response != null && response.getErrors() != null) {
                            errorChannelPartnerId = response.getErrors().getChannelPartnerID();
                        }
                        // Too many registered devices: let the user manage them first
                        if (response != null && !TextUtils.isEmpty(response.getMessage())
                                && response.getMessage().contains("Exceeded maximum device allowed to be registered")
                                || !TextUtils.isEmpty(cpCustomerID)) {
                            Intent intent = new Intent(activity, DeviceManagerActivity.class);
                            intent.putExtra("cpCustomerId", cpCustomerID);
                            intent.putExtra("channelPartnerID", errorChannelPartnerId);
                            intent.putExtra("needContinue", true);
                            activity.startActivityForResult(intent, 54121);
                            return;
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                // Non-HTTP errors and HTTP errors that match neither condition toast the message
                // and continue the splash load.
                ToastUtil.showToastMessage(e.getMessage());
                loadSplashData(activity);
            }
        });
    }

    /**
     * A recognised link with both token and operatorId goes straight to the JWT check. Another
     * http link waits up to 5 s for an "af_dp" attribution. Anything else is resolved through
     * FirebaseDynamicLinks for up to 10 s. Every path reaches loadSplashData, directly or through handleUri or
     * the JWT flow.
     */
    public void handleLaunchIntent(Activity activity) {
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        if (null != uri && (uri.toString().startsWith("http")
                || uri.toString().startsWith("streamapp:")
                || uri.toString().startsWith("streamapphk:")
                || uri.toString().startsWith("streamappid:")
                || uri.toString().startsWith("streamappmy:")
                || uri.toString().startsWith("streamappph:")
                || uri.toString().startsWith("streamappsg:"))) {
            String jwt = uri.getQueryParameter("token");
            String operatorId = uri.getQueryParameter("operatorId");
            String lang = uri.getQueryParameter("lang");
            // A "lang" parameter switches the app language before any branch runs, even when no
            // JWT flow follows.
            if( ! TextUtils.isEmpty( lang ) ){
                LanguageHelper.setLanguage(LanguageHelper.toLanguageCode(lang));
            }
            // This path needs both token and operatorId; handleUri accepts a token alone.
            if (!TextUtils.isEmpty(jwt) && !TextUtils.isEmpty(operatorId)) {
                checkOperatorJwt(activity, jwt, operatorId);
                return;
            } else if (uri.toString().startsWith("http")) {
                // Wraps the AppsFlyer conversion listener in an Observable. The first "af_dp"
                // attribution key, matched case-insensitively, emits that link; no such key, or
                // any failure callback, emits an error.
                subscribeWithLifecycle(Observable.create(new ObservableOnSubscribe<Uri>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Uri> emitter) throws Exception {
                        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
                            @Override
                            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                            }

                            @Override
                            public void onConversionDataFail(String errorMessage) {
                                emitter.onError(new Exception(errorMessage));
                            }

                            @Override
                            public void onAppOpenAttribution(Map<String, String> attributionData) {
                                for (String attrName : attributionData.keySet()) {
                                    if ("af_dp".equalsIgnoreCase(attrName)) {
                                        emitter.onNext(Uri.parse(attributionData.get(attrName)));
                                        return;
                                    }
                                }
                                emitter.onError(new Exception(activity.getString(R.string.error)));
                            }

                            @Override
                            public void onAttributionFailure(String errorMessage) {
                                emitter.onError(new Exception(errorMessage));
                            }
                        });
                    }
                }).timeout(5000, TimeUnit.MILLISECONDS), new DefaultObserver<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // The attributed link shadows the launch URI here, so handleUri processes
                        // the af_dp target.
                        handleUri(activity, uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On timeout or attribution failure, the original launch URI goes to
                        // handleUri, so its token and utm handling still apply.
                        handleUri(activity, uri);
                    }
                });


            } else {
                // A custom-scheme link without both token and operatorId loads directly and
                // bypasses handleUri, so no utm screen view is sent.
                loadSplashData(activity);
                return;
            }
        } else {
            subscribeWithLifecycle(Observable.create(new ObservableOnSubscribe<Uri>() {
                @Override
                public void subscribe(final ObservableEmitter<Uri> emitter) throws Exception {
                    FirebaseDynamicLinks.getInstance()
                            .getDynamicLink(activity.getIntent())
                            .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                                @Override
                                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                    Uri deepLink = null;
                                    if (pendingDynamicLinkData != null) {
                                        deepLink = pendingDynamicLinkData.getLink();
                                        emitter.onNext(deepLink);
                                    } else {
                                        // A null result emits Uri.EMPTY; handleUri then finds no
                                        // utm and no scheme and goes straight to loadSplashData.
                                        emitter.onNext(Uri.EMPTY);
                                    }
                                    emitter.onComplete();

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    emitter.onError(e);
                                }
                            });
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).timeout(10000, TimeUnit.MILLISECONDS), new DefaultObserver<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    handleUri(activity, uri);
                }

                @Override
                public void onError(Throwable e) {
                    // A Firebase failure or the 10 s timeout skips handleUri and loads splash data
                    // directly.
                    loadSplashData(activity);
                }
            });
        }
    }

    public void loadSplashData(Activity activity) {
        // The language response must arrive before any of the ten parallel fetches starts. Its
        // value is not used beyond triggering them.
        subscribeWithLifecycle(GeogModel.getInstance().fetchLanguageRsp()
                .retryWhen(new RetryWithDelay(3, 3000))
                .flatMap(new Function<SelectLanguageRsp, ObservableSource<List<Object>>>() {
                    @Override
                    public ObservableSource<List<Object>> apply(SelectLanguageRsp selectLanguageRsp) throws Exception {
                        Observable<Pair<GeogBean, StaticListResp>> fetchGeog2 = GeogModel.getInstance().fetchGeog()
                                .retryWhen(new RetryWithDelay(3, 3000))
                                .flatMap(new Function<GeogBean, ObservableSource<Pair<GeogBean, StaticListResp>>>() {
                                    @Override
                                    public ObservableSource<Pair<GeogBean, StaticListResp>> apply(GeogBean bean) throws Exception {
                                        // With no update content id, geog is paired with an empty
                                        // StaticListResp. Otherwise the static list is fetched,
                                        // and its errors become an empty response, so a
                                        // static-list failure never fails the zip.
                                        String updateContentId = bean.getUpdateContentId();
                                        if (TextUtils.isEmpty(updateContentId)) {
                                            return Observable.just(new Pair<>(bean, new StaticListResp()));
                                        }
                                        return new StaticListRepository()
                                                .getStaticList2(updateContentId)
                                                .onErrorReturn( thr -> new StaticListResp() )
                                                .map( new Function<StaticListResp, Pair<GeogBean, StaticListResp>>() {
                                                    @Override
                                                    public Pair<GeogBean, StaticListResp> apply(StaticListResp staticListResp) throws Exception {
                                                        return new Pair<>(bean, staticListResp);
                                                    }
                                                });
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        Observable<ContentBean> parseDeepLink = parseDeepLink(activity)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .retryWhen(new RetryWithDelay(3, 3000));

                        Observable<ProfileResp> loadProfile = loadProfile()
                                .retryWhen(new RetryWithDelay(3, 3000));

                        Observable<String> fetchCurrencyCountry = GeogModel.getInstance().fetchCurrencyCountry()
                                .retryWhen(new RetryWithDelay(3, 3000))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());

                        // These six sources are only awaited. The zip function never reads indices
                        // 0 or 5 to 9, but each must emit before the zip does, and an error in any
                        // of them fails the whole load.
                        Observable<Boolean> translation = LanguageTranslationHelper.syncTranslations();
                        Observable<String> creditCards = GeogModel.getInstance().fetchCreditCardCountries();
                        Observable<String> signInConfig = GeogModel.getInstance().fetchSignInForFreeContent();
                        Observable<DolbyConfigResp> dolbyConfig = DolbyRepo.getDolbyConfig();
                        Observable<SystemConfigRsp> conviva = ConvivaSessionManager.fetchSystemConfig();
                        Observable<KeyValueRsp> impressionFlag = ScrollImpressionTracker.fetchImpressionFlag();

                        // The add order fixes the array indices the zip function casts: 1 is the
                        // geog pair, 2 the content, 3 the profile, 4 the currency country.
                        // Reordering the adds breaks those casts.
                        List<Observable<?>> list = new ArrayList<>();
                        list.add( conviva );
                        list.add(fetchGeog2);
                        list.add(parseDeepLink);
                        list.add(loadProfile);
                        list.add(fetchCurrencyCountry);
                        list.add(translation);
                        list.add(creditCards);
                        list.add(signInConfig);
                        list.add(dolbyConfig);
                        list.add( impressionFlag );
                        Observable<List<Object>> zip = Observable.zip(list, new Function<Object[], List<Object>>() {
                            @Override
                            public List<Object> apply(Object[] os) throws Exception {
                                List<Object> arr = new ArrayList<>();
                                Pair<GeogBean, StaticListResp> geogAndStaticList = (Pair<GeogBean, StaticListResp>) os[1];
                                String currencyCountry = (String) os[4];
                                ContentBean bean = (ContentBean) os[2];
                                ProfileResp resp = (ProfileResp) os[3];

                                LogUtils.debugWithTag("SplashPresenter", "123789 show local get geo: " + geogAndStaticList.first.getTerritory() + "  get currentcyCountry: " + currencyCountry);
                                // Output order geog, content, profile, currency, static list must
                                // match the indices 0 to 4 read in onSuccess.
                                arr.add(geogAndStaticList.first);
                                arr.add(bean);
                                arr.add(resp);
                                arr.add(currencyCountry);
                                arr.add(geogAndStaticList.second);
                                return arr;
                            }
                        });
                        // A stall longer than 60 s surfaces as a non-HTTP error, so onError toasts
                        // instead of showing the geog error.
                        return zip.timeout(60000, TimeUnit.MILLISECONDS);

                    }
                }), new DefaultObserver<List<Object>>() {
            @Override
            public void onSuccess(List<Object> list) {
                // Any list that is not exactly five entries shows the geog error. A cast or
                // routing exception is only printed, leaving the screen unchanged.
                if (null != list && 5 == list.size()) {
                    try {
                        GeogBean bean = (GeogBean) list.get(0);
                        ContentBean contentBean = (ContentBean) list.get(1);
                        ProfileResp resp = (ProfileResp) list.get(2);
                        String currencyCountry = (String) list.get(3);
                        StaticListResp staticListResp = (StaticListResp) list.get(4);
                        routeByUpdate(bean, contentBean, resp, currencyCountry, staticListResp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.onGeogError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any HTTP error shows the geog error. Non-HTTP errors toast the exception class and
                // message.
                if (e instanceof HttpException) {
                    view.onGeogError();
                } else {
                    ToastUtil.showToastMessage(e.getClass() + " : " + e.getLocalizedMessage());
                }
                e.printStackTrace();
            }
        });
    }

    public Observable<ProfileResp> loadProfile() {
        // Loading a profile needs both a session token and a partner id; otherwise the stored
        // session is cleared and an empty ProfileResp is emitted.
        String token = (String) SharedPrefs.getPreference(context, "session_token", "");
        String channelPartnerId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
        if ( !TextUtils.isEmpty(token) && !TextUtils.isEmpty(channelPartnerId)) {
            LoginGoAndGuestModel model = new LoginGoAndGuestModel();
            List<Observable<?>> list = new ArrayList<>();
            ProfileRequest profileRequest = new ProfileRequest();
            profileRequest.setChannelPartnerID(channelPartnerId);
            profileRequest.setSessionToken(token);

            // Profile and parental control are fetched in parallel. The zip waits for both, and
            // their order fixes indices 0 and 1 below.
            list.add(model.getProfile2(profileRequest));
            list.add(new ParentalControlRepo().getParentalControl2(token));
            return Observable
                    .zip(list, new Function<Object[], Object[]>() {
                        @Override
                        public Object[] apply(Object[] o) throws Exception {
                            return SplashPresenter.passThrough(o);
                        }
                    }).flatMap(new Function<Object[], ObservableSource<ProfileResp>>() {
                        @Override
                        public ObservableSource<ProfileResp> apply(Object[] os) throws Exception {
                            ProfileResp profile = (ProfileResp) os[0];
                            ParentalControlResp parentalControl = (ParentalControlResp) os[1];
                            // Response code "1" saves the profile and parental control; any other
                            // code toasts the profile message. The account switch runs in both
                            // cases.
                            if (profile.getResponseCode().equals("1")) {
                                SharedPrefs.putObject(context, "profile", profile);
                                SharedPrefs.putObject(context, "parental_control", parentalControl);
                            } else {
                                ToastUtil.showToastMessage(profile.getMessage());
                            }
                            return new AccountSwitcher().switchAccount(profile, profile.getSpAccountID(), token);
                        }
                    }).onErrorReturn(new Function<Throwable, ProfileResp>() {
                        @Override
                        public ProfileResp apply(Throwable throwable) throws Exception {
                            // Any error becomes an empty ProfileResp, so loadSplashData still
                            // proceeds. A 401 also clears the same session keys as the branch
                            // without credentials.
                            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                                SharedPrefs.removePreference(context, "session_token");
                                SharedPrefs.removePreference(context, "profile");
                                SharedPrefs.removePreference(context, "HBO_Asia");
                                SharedPrefs.removePreference(context, "had download count");
                                SharedPrefs.removePreference(context, "AccountInfoBean");
                            }
                            return new ProfileResp();
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        } else {
            SharedPrefs.removePreference(context, "session_token");
            SharedPrefs.removePreference(context, "profile");
            SharedPrefs.removePreference(context, "HBO_Asia");
            SharedPrefs.removePreference(context, "had download count");
            SharedPrefs.removePreference(context, "AccountInfoBean");
            return Observable.just(new ProfileResp());
        }
    }
}
