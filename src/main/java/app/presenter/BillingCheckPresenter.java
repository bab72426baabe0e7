/*
 * Decides whether the user may proceed on billing grounds. When the cached profile shows no active
 * paid subscription, it tries to register a purchase the user already owns on Google Play with the
 * server. checkBilling2 reads cached profile data and either reports success at once or fetches
 * the product catalogue. onIAPProductBean maps products to Play product ids, and queryPurchases
 * connects a BillingClient whose listeners (BillingSetupListener, InAppQueryListener,
 * SubsQueryListener) collect owned purchases and call back into onPurchasesUpdated, which
 * registers the first matching purchase through addSubscription. Outcomes reach the callback via
 * notifySuccess or notifyFailure on the main thread, and detach stops further callbacks.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lorvorio.hbo.bean.SkuDetailBind;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;
import com.lorvorio.hbo.bean.response.AppChannelsBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionsBean;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import app.api.GeogModel;
import app.api.IapProductRepository;
import app.util.ErrorMessageUtil;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.VerifyLoginOrPinUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class BillingCheckPresenter {
    /**
     * Receiver of the result; detach clears it, after which no notification is delivered.
     */
    private BillingCheckCallback view;
    /**
     * Holds only the most recent network subscription, because each onSubscribe overwrites it, so
     * detach can dispose only that one.
     */
    private Disposable disposable;
    /**
     * Bound to the main looper so results are delivered on the main thread whichever thread
     * produced them; detach sets it to null.
     */
    private Handler mainHandler;
    private final IapProductRepository billingApi;
    private final LoginGoAndGuestModel loginModel;

    /**
     * Success means the user is already subscribed or a purchase was registered; failure covers
     * missing credentials, request errors and owning no matching purchase.
     */
    public interface BillingCheckCallback {
        void onBillingCheckSuccess();
        void onBillingCheckFailure();
    }

    /**
     * The handler is built on the main looper explicitly, so the presenter can be constructed from
     * any thread.
     */
    public BillingCheckPresenter(BillingCheckCallback view) {
        this.view = view;
        this.billingApi = new IapProductRepository();
        this.loginModel = new LoginGoAndGuestModel();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Entry point. It reports success straight away when a cached profile exists, its subscription
     * is not inactive, and the subscribed product codes are not "hbo_go_free"; any other case goes
     * on to the purchase check.
     */
    public void checkBilling2() {
        LogUtils.debugWithTag("BillingCheckPresenter", "step1: checkBilling() called");

        ProfileResp resp = null;
        // Read failures are swallowed, leaving resp null, which is treated as not subscribed.
        try {
            resp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String subscribedProductCodes = "";
        // If the account info is missing, the cast or getter throws and subscribedProductCodes
        // stays empty, so only the profile decides.
        try {
            AccountInfoBean accountInfoBean = (AccountInfoBean) SharedPrefs.getObject(MyApplication.getAppContext(), "AccountInfoBean");
            subscribedProductCodes = accountInfoBean.getSubscribedProductCodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp == null || VerifyLoginOrPinUtils.isSubscriptionInactive(resp) || "hbo_go_free".equals(subscribedProductCodes)) {
            String sessionToken= (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token","");

            String channelPartnerID= (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia","");

            // The purchase check needs a stored session token, a channel partner id and guest
            // access; if any is missing, the check fails without making a request.
            if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(channelPartnerID) ||  !GeogModel.isGuestAccess())
            {
                LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
                notifyFailure();
                return;
            }

            // The product list is requested with "0" as the second argument; network work runs on
            // the io scheduler and results arrive on the main thread.
            Observable observable= billingApi.getGoogleIapProducts(sessionToken,"0",channelPartnerID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            subscribeTo(observable, new DefaultObserver<IAPProductBean>() {
                @Override
                public void onSuccess(IAPProductBean iapProductBean) {
                    onIAPProductBean(iapProductBean);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
                    notifyFailure();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept so detach can cancel the request.
                    BillingCheckPresenter.this.disposable = disposable;
                }
            });
        } else {
            LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter success 1");
            notifySuccess();
        }
    }

    /**
     * Builds a fresh BillingClient for each check. Its purchase-update listener is empty because
     * this flow only queries existing purchases and never launches a purchase. Setup continues in
     * BillingSetupListener, which receives this presenter and the sku list.
     */
    private void queryPurchases(ArrayList<SkuDetailBind> skuDetails){
        LogUtils.debugWithTag("BillingCheckPresenter", "step3: queryPurchases() called");

        BillingClient billingClient = BillingClient.newBuilder(MyApplication.getAppContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

                    }
                }).build();

        BillingSetupListener listener = new BillingSetupListener(this, billingClient, skuDetails);

        billingClient.startConnection(listener);
    }

    /**
     * Response code 0 is BillingResponseCode.OK; any other code is logged and counts as
     * unsupported.
     */
    final boolean isSubscriptionsSupported(BillingClient billingClient) {
        BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            Log.w("BillingCheckPresenter", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Called from the query listeners with the owned purchases. It compares the first product id
     * of each purchase against every appServiceID and registers only the first match. For example,
     * purchases with products ["b"] then ["a"] against ids ["a","b"] register "b" from the first
     * purchase. Null or empty purchases, an empty sku list, or no match all end in failure; a
     * match leaves the outcome to addSubscription.
     */
    final void onPurchasesUpdated(ArrayList<SkuDetailBind> skuDetails, List<Purchase> purchases) {
        LogUtils.debugWithTag("BillingCheckPresenter", "step4: onPurchasesUpdated() called");


        boolean isPurchasesValid = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {

                if (skuDetails != null && skuDetails.size() > 0) {
                    for (SkuDetailBind skuDetailBind : skuDetails) {
                        String skuDetails2 = "";
                        // A purchase without products compares as the empty string, which matches
                        // no entry, since onIAPProductBean keeps only non-empty ids.
                        if (purchase.getProducts().size() > 0) {
                            skuDetails2 = purchase.getProducts().get(0);
                        }
                        if (skuDetailBind.getAppServiceID().equals(skuDetails2)) {
                            isPurchasesValid = true;

                            addSubscription(skuDetailBind.getAppServiceID(), purchase, skuDetailBind.getPromotionId());
                            break;
                        }
                    }

                    if (isPurchasesValid) {
                        break;
                    }

                }


            }
        }

        if (!isPurchasesValid) {
            LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
            notifyFailure();
        }
    }
    /**
     * Credentials are re-read from preferences here, so both server calls use the values current
     * at this moment.
     */
    private void addSubscription(String appServiceId, Purchase purchase, String promotionId) {
        LogUtils.debugWithTag("BillingCheckPresenter", "step5: addSubscription() called");
        final String sessionToken= (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token","");

        final String channelPartnerID= (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia","");

        Observable observable =billingApi.addSubscription(sessionToken,channelPartnerID,appServiceId,purchase,promotionId)
                .flatMap(new Function<AddSubscriptionResp, ObservableSource<ProfileResp>>() {
                    @Override
                    public ObservableSource<ProfileResp> apply(AddSubscriptionResp addSubscriptionResp) throws Exception {
                        // A "success" message, compared ignoring case, chains into a profile
                        // fetch. Any other message is thrown so that onError reports failure, and
                        // a null message also ends in onError because
                        // getMessage().equalsIgnoreCase throws inside apply.
                        if(addSubscriptionResp.getMessage().equalsIgnoreCase("success")){
                            ProfileRequest profileRequest = new ProfileRequest();
                            profileRequest.setSessionToken(sessionToken);
                            profileRequest.setChannelPartnerID(channelPartnerID);
                            return loginModel.getProfile2(profileRequest);
                        }else {
                            String errorMsg=addSubscriptionResp.getMessage();
                            if (!TextUtils.isEmpty(errorMsg))
                            {
                                // The server message is wrapped as the JSON body of a synthetic
                                // 404 HttpException and passed through ErrorMessageUtil, the same
                                // helper used for real request errors; an empty message falls back
                                // to a fixed text.
                                throw new Exception(ErrorMessageUtil.getErrorMessage(
                                        new HttpException(Response.error(404, ResponseBody.create(MediaType.parse("application/json"), errorMsg)))
                                    ));
                            }else
                            {
                                throw new Exception("add subscription error");
                            }
                        }
                    }
                });

        subscribeTo(observable, new DefaultObserver<ProfileResp>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
                notifyFailure();

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                BillingCheckPresenter.this.disposable=disposable;
            }

            @Override
            public void onSuccess(ProfileResp profileResp) {
                // After a successful registration, the credentials used are written back. The
                // fetched profile has its subscription status set to "true" before it is cached
                // under "profile", the key checkBilling2 reads.
                SharedPrefs.putPreference(MyApplication.getAppContext(), "session_token",sessionToken);
                SharedPrefs.putPreference(MyApplication.getAppContext(), "HBO_Asia",channelPartnerID);
                profileResp.getAccountDataBean().setSubscriptionStatus("true");
                SharedPrefs.putObject(MyApplication.getAppContext(), "profile",profileResp);

                LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter success");
                notifySuccess();
            }
        });
    }

    /**
     * Turns the catalogue into SkuDetailBind entries that pair each product with its Google Play
     * id; a null or empty catalogue fails at once.
     */
    private void onIAPProductBean(IAPProductBean iapProductBean){
        LogUtils.debugWithTag("BillingCheckPresenter", "step2: onIAPProductBean() called");

        List<IAPProductBean.ProductsResponseMessageBean> productsResponseMessage = iapProductBean.getProductsResponseMessage();
        if (productsResponseMessage == null || productsResponseMessage.size() == 0) {
            LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
            notifyFailure();
            return;
        }

        ArrayList<SkuDetailBind> skuDetails=new ArrayList<>();
        for (IAPProductBean.ProductsResponseMessageBean pro : productsResponseMessage) {
            String appServiceID = "";
            List<PromotionsBean> promotions = pro.getPromotions();
            if (promotions != null && promotions.size()>0) {
                for (PromotionsBean promotionsBean:promotions){
                    promotionsBean.isIsFreeTrail();
                }
            }

            List<AppChannelsBean> appChannels = pro.getAppChannels();
            if (appChannels != null && appChannels.size() != 0) {
                // If several channel names contain "Google", the last one's app id wins: channels
                // "Google A" with id a, then "Google B" with id b, give b. Products with no such
                // channel, or no channels at all, are left out.
                for (AppChannelsBean temp : appChannels) {
                    if (temp.getAppChannel().contains("Google")) {
                        appServiceID = temp.getAppID();
                    }
                }
                if(!TextUtils.isEmpty(appServiceID)){
                    SkuDetailBind skuDetailBind=new SkuDetailBind();
                    skuDetailBind.setProductsResponseMessageBean(pro);
                    skuDetailBind.setAppServiceID(appServiceID);
                    skuDetails.add(skuDetailBind);
                }
            }
        }

        // Runs even when no product qualified; an empty list then ends in failure in
        // onPurchasesUpdated.
        queryPurchases(skuDetails);
    }

    /**
     * The call is posted rather than made directly. view is checked again inside the runnable
     * because detach may clear it between posting and running.
     */
    private void notifySuccess() {
        if (mainHandler != null && view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.onBillingCheckSuccess();
                    }
                }
            });
        }
    }


    /**
     * Package-private so the billing query listeners can report failure; it checks view twice, as
     * notifySuccess does.
     */
    final void notifyFailure() {
        if (mainHandler != null && view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.onBillingCheckFailure();
                    }
                }
            });
        }
    }

    /**
     * Subscribing goes through the observer's own onSubscribe, which stores the disposable for
     * detach.
     */
    private <T> void subscribeTo(Observable<T> observable, DefaultObserver<T> observer) {
        observable.subscribe(observer);
    }

    /**
     * Clearing the handler and view turns pending and later notifications into no-ops. Only the
     * last stored disposable is cancelled, and the BillingClient connection is left as it is.
     */
    public void detach() {
        mainHandler = null;
        view = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
