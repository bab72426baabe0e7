/*
 * Runs a subscription offer flow through Google Play Billing and the backend. start creates a
 * BillingManager, and the first purchases update records any existing subscription, marks billing
 * as ready and then loads promotions. Promotion loading picks a Retention or Winback type from the
 * cached profile, checks eligibility for each promotion in parallel and shows the eligible ones.
 * purchase finds the Google app channel of the chosen promotion and launches the billing flow with
 * the matching offer. Later purchase updates for that product register the subscription, refresh
 * the profile and acknowledge the purchase.
 */
package app.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.api.IapProductRepository;
import app.api.PromotionRepo;
import app.billing.BillingManager;
import app.ui.callbacks.WinbackView;
import app.util.ErrorMessageUtil;
import app.util.LogUtils;
import app.util.ProductUtils;
import app.util.SharedPrefs;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;
import com.lorvorio.hbo.bean.response.AppChannelsBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionDetailBean;
import com.lorvorio.hbo.bean.response.UserEligibleForPromotionRsp;
import com.lorvorio.hbo.bean.response.WinbackPromotionBean;
import com.lorvorio.hbo.bean.response.WinbackPromotionalProductsBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class WinbackOfferPresenter extends BasePresenter<WinbackView> {
    /**
     * initBilling uses this callback to tell start that the first purchases update has been
     * handled.
     */
    private interface BillingReadyCallback {
        void onReady();
    }

    private final PromotionRepo promotionModel;
    private final IapProductRepository subscriptionModel;
    private final LoginGoAndGuestModel loginModel;

    private BillingManager billingManager;
    /**
     * Set to true once, at the end of the first purchases update; purchase refuses to continue
     * while it is false.
     */
    private boolean billingReady;
    /**
     * This text acts as a sentinel. The offer helpers and the promotions flatMap throw it, and
     * both error paths compare the extracted message with it to show an empty promotion list
     * instead of an error.
     */
    private final String expiredMessage = "expired offer period";
    /**
     * null means the first purchases update has not produced a result yet. An empty string means
     * no earlier purchase was found. Any other value is the first product id of the single
     * existing purchase.
     */
    private String beforeAppChannelId = null;
    private Purchase oldPurchase = null;
    /**
     * Set by purchase and compared against later purchase updates to choose which purchases are
     * registered with the backend.
     */
    private String newAppChannelId = null;
    /**
     * Stored together with newAppChannelId so the asynchronous purchase update can pass the
     * promotion to addSubscription4.
     */
    private String promotionId = null;

    public WinbackOfferPresenter(BaseActivity context, WinbackView view) {
        super(context, view);
        promotionModel = new PromotionRepo();
        subscriptionModel = new IapProductRepository();
        loginModel = new LoginGoAndGuestModel();
    }

    /**
     * Registers a completed Play purchase with the backend and refreshes the profile only after
     * the backend reports success. The session token and channel partner id read here are also
     * used for the profile request and are written back on success.
     */
    private void addSubscription4(String newAppChannelID, final Purchase purchase, final String promotionID) {
        // Both preferences default to an empty string when they are unset.
        final String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        final String channelPartnerID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

        Observable<AddSubscriptionResp> addSubscriptionObservable = subscriptionModel.addSubscription(sessionToken, channelPartnerID, newAppChannelID, purchase, promotionID);
        Observable subscriptionThenProfile = addSubscriptionObservable.flatMap(new Function<AddSubscriptionResp, ObservableSource<ProfileResp>>() {
            @Override
            public ObservableSource<ProfileResp> apply(AddSubscriptionResp addSubscriptionResp) throws Exception {
                // Any message other than "success" (compared without regard to case) fails the
                // chain, so the profile is not fetched and onError shows the text.
                if (!addSubscriptionResp.getMessage().equalsIgnoreCase("success")) {
                    String errorMessage = addSubscriptionResp.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        // A non-empty backend message is wrapped in a 404 HttpException so
                        // ErrorMessageUtil extracts it the same way it handles real HTTP errors.
                        // An empty message gives a generic text instead.
                        throw new Exception(ErrorMessageUtil.getErrorMessage(new HttpException(Response.error(404, ResponseBody.create(MediaType.parse("application/json"), errorMessage)))));
                    }
                    throw new Exception("add subscription error");
                }
                ProfileRequest req = new ProfileRequest();
                req.setSessionToken(sessionToken);
                req.setChannelPartnerID(channelPartnerID);
                // The profile is requested with the same credentials that were used to add the
                // subscription.
                Observable<ProfileResp> profileObservable = loginModel.getProfile2(req);
                return profileObservable;
            }
        });
        subscribeWithLifecycle(subscriptionThenProfile, new DefaultObserver<ProfileResp>() {
            // This overrides the observer's subscription hook with a method that does nothing.
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable throwable) {
                String errorMessage2 = ErrorMessageUtil.getErrorMessage(throwable);
                // The error is posted to the main thread by showError, so this callback may run on
                // any thread.
                WinbackOfferPresenter.this.showError(errorMessage2);
                Log.d("WinbackOfferPresenter", "addSubscription() -> onError: " + errorMessage2);
            }

            @Override
            public void onSuccess(ProfileResp profileResp) {
                SharedPrefs.putPreference(MyApplication.getAppContext(), "session_token", sessionToken);
                SharedPrefs.putPreference(MyApplication.getAppContext(), "HBO_Asia", channelPartnerID);
                // The cached profile is marked as subscribed before the purchase is acknowledged
                // and the view is told.
                profileResp.getAccountDataBean().setSubscriptionStatus("true");
                SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                WinbackOfferPresenter.this.finishPurchase(purchase, promotionID);
            }
        });
    }

    /**
     * Three cases are possible. A profile in its cancel period with an old purchase gives
     * "Retention". A cancel-period profile without an old purchase throws the expired sentinel.
     * Any other case, including no cached profile, gives "Winback".
     */
    private String getOfferType() throws Exception {
        String type;
        ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        if (profile != null && profile.isCancelPeriod() && this.oldPurchase == null) {
            throw new Exception(this.expiredMessage);
        } else if (profile != null && profile.isCancelPeriod()) {
            type = "Retention";
        } else {
            type = "Winback";
        }
        return type;
    }

    /**
     * This follows the same cases as getOfferType. Retention returns the product id taken from the
     * old purchase's JSON, Winback returns null, and a cancel period without an old purchase
     * throws the expired sentinel.
     */
    private String getOfferSku() throws Exception {
        ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        if (profile != null && profile.isCancelPeriod() && this.oldPurchase == null) {
            throw new Exception(this.expiredMessage);
        } else if (profile != null && profile.isCancelPeriod()) {
            String offerSku = ProductUtils.getSkuFromDetails(this.oldPurchase.getOriginalJson());
            return offerSku;
        } else {
            return null;
        }
    }

    /**
     * Because the type and SKU are read from oldPurchase, this must run only after the first
     * purchases update. start ensures that order through the ready callback.
     */
    private void loadWinbackPromotions() {
        try {
            final String type = getOfferType();
            final String offerSku = getOfferSku();
            Observable<List<WinbackPromotionBean>> observable = this.promotionModel.getWinbackPromotions2("google", type).flatMap(new Function<List<WinbackPromotionBean>, ObservableSource<? extends List<WinbackPromotionBean>>>() {
                @Override
                public ObservableSource<? extends List<WinbackPromotionBean>> apply(final List<WinbackPromotionBean> promotions) throws Exception {
                    // An empty promotion list is reported through the expired sentinel, so the
                    // view gets showPromotions(null) and no error.
                    if (promotions.size() == 0) {
                        throw new Exception(WinbackOfferPresenter.this.expiredMessage);
                    }
                    final ArrayList<Observable<WinbackPromotionBean>> observables = new ArrayList<>();
                    for (final WinbackPromotionBean bean : promotions) {
                        String promotionCode = bean.getPromotionID();
                        Log.d("WinbackOfferPresenter", "promotionCode: " + promotionCode);
                        // A failed eligibility request becomes an empty response, so one failed
                        // check cannot fail the whole zip. The original bean is returned only when
                        // the user is eligible, the status is SUCCESS (compared without regard to
                        // case) and details are present. Otherwise an empty placeholder bean is
                        // returned.
                        Observable<WinbackPromotionBean> observable2 = WinbackOfferPresenter.this.promotionModel.checkUserEligibleForPromotion2(promotionCode, type, offerSku).onErrorReturnItem(new UserEligibleForPromotionRsp()).map(new Function<UserEligibleForPromotionRsp, WinbackPromotionBean>() {
                            @Override
                            public WinbackPromotionBean apply(UserEligibleForPromotionRsp rsp) throws Exception {
                                PromotionDetailBean realPromotion = rsp.getPromotionDetails();
                                if (rsp.getIsUserEligibleForPromotion() && "SUCCESS".equalsIgnoreCase(rsp.getStatus()) && realPromotion != null) {
                                    return bean;
                                }
                                return new WinbackPromotionBean();
                            }
                        });
                        observables.add(observable2);
                    }
                    // zip waits for every eligibility check. It then keeps only the beans whose
                    // getSkuORQuickCode is not null or empty. For example, three promotions where
                    // one passes give a list of one.
                    return Observable.zip(observables, new Function<Object[], List<WinbackPromotionBean>>() {
                        @Override
                        public List<WinbackPromotionBean> apply(Object[] objects) throws Exception {
                            List<WinbackPromotionBean> usePromotions = new ArrayList<>();
                            for (int i = 0; i < objects.length; i++) {
                                WinbackPromotionBean winbackPromotionBean = (WinbackPromotionBean) objects[i];
                                if (!TextUtils.isEmpty(winbackPromotionBean.getSkuORQuickCode())) {
                                    usePromotions.add(winbackPromotionBean);
                                }
                            }
                            return usePromotions;
                        }
                    });
                }
            });
            subscribeWithLifecycle(observable, new DefaultObserver<List<WinbackPromotionBean>>() {
                @Override
                public void onSuccess(List<WinbackPromotionBean> usedPromotions) {
                    List<WinbackPromotionBean> finalPromotions = (List) usedPromotions;
                    // When no promotion survives the filter, the offer area is hidden and
                    // showPromotions is not called.
                    if (finalPromotions.size() == 0) {
                        ((WinbackView) WinbackOfferPresenter.this.view).setWinbackVisible(false);
                        return;
                    }
                    for (WinbackPromotionBean promotion : finalPromotions) {
                        LogUtils.debugWithTag("WinbackOfferPresenter", "get promotion: " + promotion.getSkuORQuickCode());
                    }
                    ((WinbackView) WinbackOfferPresenter.this.view).showPromotions(finalPromotions);
                }

                @Override
                public void onError(Throwable throwable) {
                    String errorMsg = ErrorMessageUtil.getErrorMessage(throwable);
                    // The expired sentinel leads to an empty promotion display; any other failure
                    // is shown as an error.
                    if (WinbackOfferPresenter.this.expiredMessage.equals(errorMsg)) {
                        ((WinbackView) WinbackOfferPresenter.this.view).showPromotions(null);
                    } else {
                        WinbackOfferPresenter.this.showError(errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // This catches the sentinel or other exceptions thrown synchronously by getOfferType
            // and getOfferSku before any request starts.
            String errorMsg = ErrorMessageUtil.getErrorMessage(e);
            if (this.expiredMessage.equals(errorMsg)) {
                ((WinbackView) this.view).showPromotions(null);
            } else {
                showError(errorMsg);
            }
        }
    }

    /**
     * The first call to onPurchasesUpdated is treated as the report of existing purchases. Every
     * later call is treated as the result of a purchase flow started by purchase.
     */
    private void initBilling(final BillingReadyCallback callback) {
        this.billingManager = new BillingManager((Activity) this.context, new BillingManager.PurchaseListener() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Log.d("WinbackOfferPresenter", "onPurchasesUpdated() -> =====================================");
                if (WinbackOfferPresenter.this.beforeAppChannelId == null) {
                    if (purchases == null || purchases.size() == 0) {
                        // An empty string marks that no earlier purchase exists. This lets
                        // purchase continue, and the billing flow is launched without an old
                        // token.
                        WinbackOfferPresenter.this.beforeAppChannelId = "";
                        Log.d("WinbackOfferPresenter", "getOldPurchase() -> 之前没有购买过，beforeAppChannelID设置为\"\"");
                    } else if (purchases.size() == 1) {
                        List<String> skus = purchases.get(0).getProducts();
                        if (skus.size() == 0) {
                            WinbackOfferPresenter.this.showError(WinbackOfferPresenter.this.context.getString(R.string.unknown_error));
                        } else {
                            WinbackOfferPresenter.this.beforeAppChannelId = skus.get(0);
                            WinbackOfferPresenter.this.oldPurchase = purchases.get(0);
                            Log.d("WinbackOfferPresenter", "getOldPurchase() -> 找到之前的appChannelId了: " + WinbackOfferPresenter.this.beforeAppChannelId);
                        }
                    } else {
                        // With more than one purchase, beforeAppChannelId stays null, so every
                        // later purchase call stops with the waiting-for-queryPurchases error.
                        WinbackOfferPresenter.this.showError("Error, purchases size: " + purchases.size());
                        Log.d("WinbackOfferPresenter", "Error, purchases size: " + purchases.size());
                    }
                } else {
                    // An empty later update has nothing to register, and it returns before the
                    // readiness check below.
                    if (purchases == null || purchases.size() == 0) {
                        return;
                    }
                    // Later updates are new purchases. Each listed product equal to
                    // newAppChannelId that passes the check on isAcknowledged() starts its own addSubscription4
                    // call.
                    for (Purchase purchase : purchases) {
                        List<String> skus2 = purchase.getProducts();
                        if (skus2.size() != 0) {
                            for (String sku : skus2) {
                                Log.d("WinbackOfferPresenter", "check() -> product: " + sku + " ... " + purchase.isAcknowledged());
                                if (sku.equals(WinbackOfferPresenter.this.newAppChannelId) && !purchase.isAcknowledged()) {
                                    String sc = WinbackOfferPresenter.this.newAppChannelId;
                                    Log.d("WinbackOfferPresenter", "购买成功() -> newAppChannelID: " + sc);
                                    WinbackOfferPresenter.this.addSubscription4(WinbackOfferPresenter.this.newAppChannelId, purchase, WinbackOfferPresenter.this.promotionId);
                                }
                            }
                        }
                    }
                }
                // Readiness is set after the first update whatever its outcome, so promotions
                // still load after an error. The callback fires at most once.
                if (!WinbackOfferPresenter.this.billingReady) {
                    WinbackOfferPresenter.this.billingReady = true;
                    callback.onReady();
                }
            }

            @Override
            public void onPurchaseError(Purchase purchase, String message, BillingResult result) {
            }

            @Override
            public void onBillingSetupFinished() {
                Log.d("WinbackOfferPresenter", "onBillingClientSetupFinished() init");
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * The view is always called on the main thread, so this method can be used from billing and Rx
     * callbacks.
     */
    private void showError(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((WinbackView) WinbackOfferPresenter.this.view).onError(message);
            }
        });
    }

    /**
     * Acknowledgement happens only after the backend registration and profile refresh succeed.
     * Until then, the purchase stays unacknowledged and can match again in later updates.
     */
    private void finishPurchase(Purchase purchase, final String promotionID) {
        this.billingManager.acknowledgePurchase(purchase);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((WinbackView) WinbackOfferPresenter.this.view).showMessage(promotionID);
            }
        });
    }

    /**
     * Promotion loading waits for the billing setup and the first purchases update, through the
     * ready callback.
     */
    public void start() {
        initBilling(new BillingReadyCallback() {
            @Override
            public void onReady() {
                WinbackOfferPresenter.this.loadWinbackPromotions();
            }
        });
    }

    /**
     * The steps run in order. Billing must be ready and the earlier purchase must be known. The
     * first promotional product must list app channels, and one of them must contain "google".
     * Only then are product details queried and the flow launched.
     */
    public void purchase(WinbackPromotionBean winback) {
        String promotionID = winback.getPromotionID();
        if (!this.billingReady) {
            showError(this.context.getString(R.string.waiting_for_sku));
        } else if (this.beforeAppChannelId == null) {
            showError(this.context.getString(R.string.unknown_error) + ", waiting for queryPurchases");
        } else {
            List<WinbackPromotionalProductsBean> promotionalProducts = winback.getPromotionalProducts();
            if (promotionalProducts != null && !promotionalProducts.isEmpty()) {
                List<AppChannelsBean> appChannels = promotionalProducts.get(0).getAppChannels();
                if (appChannels != null && !appChannels.isEmpty()) {
                    for (AppChannelsBean appChannel : appChannels) {
                        // Each app id that contains "google" overwrites the previous one, so the
                        // last match in the list is used.
                        if (appChannel.getAppID().contains("google")) {
                            this.newAppChannelId = appChannel.getAppID();
                            this.promotionId = promotionID;
                        }
                    }
                    if (TextUtils.isEmpty(this.newAppChannelId)) {
                        showError(this.context.getString(R.string.unknown_error) + ", appChannelID empty");
                        return;
                    }
                    ArrayList<String> productIds = new ArrayList<>();
                    productIds.add(this.newAppChannelId);
                    Log.d("WinbackOfferPresenter", "开始查询并购买() -> beforeAppChannelID: " + this.beforeAppChannelId + "  ,newAppChannelID: " + this.newAppChannelId);
                    // Only the new app channel id is queried, as a "subs" product type.
                    this.billingManager.querySubscriptions("subs", productIds, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> details) {
                            int code = result.getResponseCode();
                            // 0 is the Play Billing OK code and -2 is FEATURE_NOT_SUPPORTED. That
                            // code gets the generic failure text; any other non-zero code is shown
                            // as a number.
                            if (code != 0) {
                                if (code != -2) {
                                    WinbackOfferPresenter.this.showError(WinbackOfferPresenter.this.context.getString(R.string.error) + ": " + code);
                                    return;
                                }
                                WinbackOfferPresenter.this.showError(WinbackOfferPresenter.this.context.getString(R.string.error) + ": " + WinbackOfferPresenter.this.context.getString(R.string.generic_failure));
                            } else if (details == null || details.size() == 0) {
                                WinbackOfferPresenter.this.showError(WinbackOfferPresenter.this.context.getString(R.string.unknown_error));
                            } else {
                                String externalOfferID = winback.getExternalOfferId();
                                // The offer is looked up by the promotion's external offer id
                                // within the first product's subscription offers.
                                ProductDetails.SubscriptionOfferDetails targetProduct = BillingManager.findOfferByExternalId(details.get(0), externalOfferID);
                                if (targetProduct == null) {
                                    WinbackOfferPresenter.this.showError(WinbackOfferPresenter.this.context.getString(R.string.error) + " can't find targetProduct by externalOfferId: " + externalOfferID);
                                    return;
                                }
                                // The old purchase token is passed when there is an existing
                                // subscription to replace; otherwise null is passed. The resulting
                                // purchase arrives later through onPurchasesUpdated.
                                WinbackOfferPresenter.this.billingManager.launchBillingFlow(details.get(0), WinbackOfferPresenter.this.oldPurchase != null ? WinbackOfferPresenter.this.oldPurchase.getPurchaseToken() : null, targetProduct.getOfferToken());
                                ((WinbackView) WinbackOfferPresenter.this.view).setWinbackVisible(true);
                            }
                        }
                    });
                    return;
                }
                // These errors name which list was empty: app channels here, promotional products
                // below.
                showError(this.context.getString(R.string.unknown_error) + ", appChannels empty");
                return;
            }
            showError(this.context.getString(R.string.unknown_error) + ", promotionalProducts empty");
        }
    }

    @Override
    public void detach() {
        // The billing manager exists only after start, so it is destroyed only if one was created.
        super.detach();
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.destroy();
        }
    }
}
