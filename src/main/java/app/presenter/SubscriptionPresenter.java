/*
 * Completes an in-app purchase with the backend, loads the purchasable product, and refreshes the
 * stored login. addSubscription chains the add-subscription call into a profile fetch. Only when
 * both succeed does it save the session token, channel-partner ID and profile in SharedPrefs and
 * report the purchase. loadIapProduct reads the same token and partner keys, and loginWithProfile
 * writes them. Errors reach the view as text through onVerified or onError.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import app.api.GeogModel;
import app.api.IapProductRepository;
import app.ui.callbacks.PurchaseView;
import app.util.ErrorMessageUtil;
import app.util.SharedPrefs;


import hk.hbo.hbogo.R;

import io.reactivex.ObservableSource;


import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class SubscriptionPresenter extends BasePresenter<PurchaseView> {

    private IapProductRepository subscriptionModel = new IapProductRepository();
    private final LoginGoAndGuestModel loginModel = new LoginGoAndGuestModel();

    public SubscriptionPresenter(Context context, PurchaseView view) {
        super(context, view);
    }

    /**
     * The flatMap turns a reply that is not a success into an error, so the profile fetch is
     * skipped and onError shows the message.
     */
    public void addSubscription(final String sessionToken, final String channelPartnerId,
                                String planId, final Purchase purchase, String deviceData) {
        subscribeWithLifecycle(
                subscriptionModel.addSubscription(sessionToken, channelPartnerId, planId, purchase, deviceData)
                        .flatMap(new Function<AddSubscriptionResp, ObservableSource<ProfileResp>>() {
                            @Override
                            public ObservableSource<ProfileResp> apply(AddSubscriptionResp addSubscriptionResp) throws Exception {
                                // Success is matched ignoring case, so "SUCCESS" passes;
                                // getMessage must be non-null because equalsIgnoreCase is called
                                // on it.
                                if (!addSubscriptionResp.getMessage().equalsIgnoreCase("success")) {
                                    String message = addSubscriptionResp.getMessage();
                                    if (!TextUtils.isEmpty(message)) {
                                        // 这里包装一下成新的错误，使错误正确显示
                                        Response<ResponseBody> response = Response.error(404,
                                                ResponseBody.create(MediaType.parse("application/json"),
                                                        message));
                                        // The server message goes into a 404 HttpException built
                                        // here. ErrorMessageUtil's text becomes the message of a
                                        // plain Exception, which onError passes through
                                        // ErrorMessageUtil again.
                                        throw new Exception(ErrorMessageUtil.getErrorMessage(new HttpException(response)));
                                    } else throw new Exception("add subscription error");
                                }
                                // eligibleForTxnRetry = T
                                if (!TextUtils.isEmpty(addSubscriptionResp.getEligibleForTxnRetry()) &&
                                        addSubscriptionResp.getEligibleForTxnRetry().equalsIgnoreCase("T")) {
                                    // A retry flag of "T" in any case hides the purchase dialog,
                                    // and the flow still continues to the profile request.
                                    view.hidePurchaseDialog();
                                }
                                ProfileRequest request = new ProfileRequest();
                                request.setSessionToken(sessionToken);
                                request.setChannelPartnerID(channelPartnerId);
                                // The profile stream replaces the add-subscription reply, so
                                // onSuccess receives a ProfileResp.
                                return loginModel.getProfile2(request);
                            }
                        }),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onError(Throwable e) {
                        String errorMessage = ErrorMessageUtil.getErrorMessage(e);
                        view.onVerified(errorMessage);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        // Credentials are saved only after both calls succeed, so a failed
                        // purchase leaves the stored login unchanged.
                        SharedPrefs.putPreference(context, "session_token", sessionToken);
                        SharedPrefs.putPreference(context, "HBO_Asia", channelPartnerId);
                        // The fetched profile's subscription status is set to "true" before it is
                        // stored; getAccountDataBean must be non-null.
                        profileResp.getAccountDataBean().setSubscriptionStatus("true");
                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                        view.onPurchaseResult(purchase);
                    }
                });
    }

    /**
     * A blank partnerId falls back to the stored one. Products are requested only when the token
     * and partner ID are non-empty and GeogModel.isGuestAccess() is true. Otherwise, and on any
     * request error, the view gets the cant_subscription string.
     */
    public void loadIapProduct(String partnerId) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(partnerId)) {
            partnerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        }
        if (!TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(partnerId)
                && GeogModel.isGuestAccess()) {
            subscribeWithLifecycle(
                    this.subscriptionModel.getGoogleIapProducts(sessionToken, "0", partnerId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    new DefaultObserver<IAPProductBean>() {
                        @Override
                        public void onSuccess(IAPProductBean iapProductBean) {
                            view.showProduct(iapProductBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onVerified(context.getString(R.string.cant_subscription));
                        }
                    });
        } else {
            view.onVerified(context.getString(R.string.cant_subscription));
        }
    }

    /**
     * Sends the given partner ID in the request, but stores the partner ID returned in the fetched
     * profile.
     */
    public void loginWithProfile(final String sessionToken, final String channelPartnerId) {
        ProfileRequest request = new ProfileRequest();
        request.setSessionToken(sessionToken);
        request.setChannelPartnerID(channelPartnerId);
        subscribeWithLifecycle(loginModel.getProfile2(request), new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onError(Throwable e) {
                        String errorMessage = ErrorMessageUtil.getErrorMessage(e);
                        view.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        SharedPrefs.putPreference(context, "session_token", sessionToken);
                        // This local shadows the parameter, so the saved partner ID is the
                        // profile's own value.
                        String channelPartnerId = profileResp.getChannelPartnerID();
                        SharedPrefs.putPreference(context, "HBO_Asia",
                                channelPartnerId);
                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                        view.showProfileAfterPurchase(profileResp);
                    }
                });
    }
}
