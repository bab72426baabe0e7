/*
 * Sends one add-subscription request at a time and gives callers who arrive while it is pending
 * the same outcome. The first caller receives the request Observable, built from the purchase, the
 * session data, the language and the converted territory. Later callers receive a BehaviorSubject
 * queued in pendingSubscribers. The request's doOnNext or doOnError forwards the outcome to every
 * queued subject, clears the queue and resets pendingSubscription, so the next call starts a fresh
 * request. This state lives in the single shared instance.
 */
package app.api;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.bean.request.SubscriptionReqBean;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.util.LanguageHelper;
import app.util.ProductUtils;
import network.ApiClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Dedicated repository for subscription purchase.
 * Prevents duplicate add-subscription API calls.
 */
public class SubscriptionRepository {
    private static SubscriptionRepository instance;
    /**
     * Non-null from the moment a request is built until its first result or error.
     */
    private Observable<AddSubscriptionResp> pendingSubscription;
    /**
     * Subjects handed to callers that arrived while a request was pending, each waiting for that
     * request's outcome.
     */
    private List<BehaviorSubject<AddSubscriptionResp>> pendingSubscribers = new ArrayList<>();

    private SubscriptionRepository() {}

    public static SubscriptionRepository getInstance() {
        if (instance == null) {
            synchronized (SubscriptionRepository.class) {
                if (instance == null) {
                    instance = new SubscriptionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Add a subscription with dedup — if a request is already in-flight,
     * subsequent callers receive the result of that request.
     */
    public Observable<AddSubscriptionResp> addSubscription2(
            String sessionToken,
            String channelPartnerId,
            String subscriptionId,
            Purchase purchase,
            String promoCode) {

        // A later caller gets a subject rather than a new request, and the arguments of that call
        // are not used.
        if (pendingSubscription != null) {
            BehaviorSubject<AddSubscriptionResp> subscriber = BehaviorSubject.create();
            pendingSubscribers.add(subscriber);
            return subscriber;
        }

        SubscriptionReqBean reqBean = new SubscriptionReqBean();
        SubscriptionReqBean.PaymentmethodInfo paymentmethodInfo = new SubscriptionReqBean.PaymentmethodInfo();
        SubscriptionReqBean.TransactionReferenceMsg transactionReferenceMsg = new SubscriptionReqBean.TransactionReferenceMsg();
        // The order id becomes the transaction message, and the transaction id is derived from the
        // purchase's original JSON by ProductUtils.
        transactionReferenceMsg.setTxMsg(purchase.getOrderId());
        transactionReferenceMsg.setTxID(ProductUtils.toTransactionId(purchase.getOriginalJson()));
        paymentmethodInfo.setTransactionReferenceMsg(transactionReferenceMsg);
        paymentmethodInfo.setLabel("Google Wallet");
        reqBean.setPaymentmethodInfo(paymentmethodInfo);
        reqBean.setSessionToken(sessionToken);
        reqBean.setChannelPartnerID(channelPartnerId);
        reqBean.setMultiProfileId("0");
        reqBean.setAppServiceID(subscriptionId);
        reqBean.setLang(LanguageHelper.getDefaultLanguageTag());
        // The territory is shortened before sending, for example "SGP" becomes "SG".
        reqBean.setCountry(toCountryCode(GeogModel.getInstance().getTerritory()));
        reqBean.setPromotionID(promoCode);
        // skipDefaultPromo is set to false only when a promo code is given; otherwise the bean
        // keeps its default.
        if (promoCode != null) {
            reqBean.setSkipDefaultPromo(false);
        }

        this.pendingSubscription = ApiClient.getService().addSubscription(reqBean)
                .doOnNext(new Consumer<AddSubscriptionResp>() {
                    @Override
                    public void accept(AddSubscriptionResp item) throws Exception {
                        // Each queued subject receives the result, while the first caller gets it
                        // through this stream. Resetting the field afterwards lets the next call
                        // send a new request.
                        for (int i = 0; i < pendingSubscribers.size(); i++) {
                            pendingSubscribers.get(i).onNext(item);
                        }
                        pendingSubscribers.clear();
                        pendingSubscription = null;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // Errors reach the queued subjects the same way, and the pending state is
                        // reset so a retry can start a new request.
                        for (int i = 0; i < pendingSubscribers.size(); i++) {
                            pendingSubscribers.get(i).onError(t);
                        }
                        pendingSubscribers.clear();
                        pendingSubscription = null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return pendingSubscription;
    }

    /**
     * Convert a 3-letter territory code to a 2-letter country code.
     */
    public String toCountryCode(String territory) {
        // Null or empty input gives "".
        if (TextUtils.isEmpty(territory)) {
            return "";
        }
        switch (territory) {
            case "SGP": return "SG";
            case "IDN": return "ID";
            case "HKG": return "HK";
            case "MYS": return "MY";
            case "THA": return "TH";
            case "TWN": return "TW";
            case "PHL": return "PH";
            // Any code not listed, for example "AUS", is returned unchanged.
            default: return territory;
        }
    }
}
