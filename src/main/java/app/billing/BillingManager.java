/*
 * Connects the store's BillingClient in the constructor and routes every later request through
 * executeServiceRequest, which runs it at once while connected or starts a new connection and runs
 * it only after an OK setup result. Results from the client's callbacks are not handed to
 * listeners directly: they are wrapped in notifyListener, which posts them to mainHandler and
 * checks destroyed when each post runs. Owned purchases are collected by queryPurchases, which
 * chains the in-app query, the subscription feature check and the subscription query into one
 * delivered list. Failures become a formatted message via errorMessage and go to onError, except
 * acknowledgement failures, which go to onPurchaseError or the caller's own callback.
 */
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.util.LogUtils;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the store's BillingClient for one screen. On creation it connects and reports the
 * purchases the account already owns (in-app and subscriptions) through onPurchasesUpdated; later
 * updates come from the purchase flow. Every listener call is made on the main thread, and none
 * after destroy().
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    public interface PurchaseListener {
        /**
         * First the purchases the account already owns, then those of each finished purchase flow.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * A purchase could not be acknowledged.
         */
        void onPurchaseError(Purchase purchase, String message, BillingResult result);

        /**
         * Sent only after the constructor's connection succeeds, and posted before the owned
         * purchases are delivered; a later reconnection made by executeServiceRequest does not
         * send it again.
         */
        void onBillingSetupFinished();

        /**
         * After this, serviceConnected is false, so the next request starts a fresh connection.
         */
        void onDisconnected();

        /**
         * The message comes from errorMessage: the localized pay_error text, a colon and the
         * response code, plus the debug message when it is not empty.
         */
        void onError(String message);
    }

    /**
     * Needed both to launch the purchase screen and to read the pay_error string.
     */
    private final Activity activity;
    private final PurchaseListener listener;
    private final BillingClient billingClient;
    /**
     * Every listener call and every post-connection request is posted here; destroy clears
     * whatever is still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only after an OK setup result; cleared on disconnect and in destroy.
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean serviceConnected;
    /**
     * Read in two places: when a setup result arrives and when each posted listener call runs.
     */
    private boolean destroyed;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The first connection works like a request: on OK it announces setup, then queries owned
        // purchases. On failure onError is reported and nothing is queried.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                notifyListener(new Runnable() {
                    @Override
                    public void run() {
                        BillingManager.this.listener.onBillingSetupFinished();
                    }
                });
                // serviceConnected is already true here, so the query starts without reconnecting.
                queryPurchases();
            }
        });
    }

    /**
     * The offer whose store offer id equals externalOfferId; an empty id means the base plan,
     * which has no offer id. Null when the product has no such offer.
     */
    @Nullable
    public static ProductDetails.SubscriptionOfferDetails findOfferByExternalId(ProductDetails productDetails, String externalOfferId) {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // The library gives no offer list for products that are not subscriptions, so those never
        // match.
        if (offers == null) {
            return null;
        }
        // Both null and "" become null, and TextUtils.equals counts two nulls as equal, so an
        // empty id matches the base plan, whose getOfferId() is null. With several matches, the
        // first in the list wins.
        String wanted = TextUtils.isEmpty(externalOfferId) ? null : externalOfferId;
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if (TextUtils.equals(offer.getOfferId(), wanted)) {
                return offer;
            }
        }
        return null;
    }

    /**
     * Details of the given products; the listener is called on the main thread.
     */
    public void querySubscriptions(String productType, List<String> productIds, final ProductDetailsResponseListener detailsListener) {
        // One query entry per id, all with the same productType; ids are passed as given.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        // If a reconnection is needed and fails, detailsListener is never called; onError is
        // reported instead.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull final BillingResult billingResult, @NonNull final List<ProductDetails> productDetailsList) {
                        // Relayed through notifyListener, so a response arriving after destroy is
                        // dropped.
                        notifyListener(new Runnable() {
                            @Override
                            public void run() {
                                detailsListener.onProductDetailsResponse(billingResult, productDetailsList);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Opens the store's purchase screen for one offer. With oldPurchaseToken the new subscription
     * replaces the one bought with that token.
     */
    public void launchBillingFlow(ProductDetails productDetails, @Nullable String oldPurchaseToken, String offerToken) {
        // One product per flow; offerToken chooses which base plan or offer of productDetails is
        // bought.
        List<BillingFlowParams.ProductDetailsParams> productParams = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build());
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productParams);
        // A null or empty token makes this a plain new purchase with no replacement.
        if (!TextUtils.isEmpty(oldPurchaseToken)) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .build());
        }
        final BillingFlowParams flowParams = builder.build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Only a failure to open the screen is reported here; the purchase outcome arrives
                // later in onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    reportError(result);
                }
            }
        });
    }

    /**
     * Failures go to onPurchaseError.
     */
    public void acknowledgePurchase(final Purchase purchase) {
        acknowledgePurchase(purchase, null);
    }

    /**
     * With onDone, the result (on the main thread) goes to it instead of the listener. An already
     * acknowledged purchase is not sent again and counts as done.
     */
    public void acknowledgePurchase(final Purchase purchase, @Nullable final AcknowledgePurchaseResponseListener onDone) {
        // Without onDone, an already acknowledged purchase produces no callback at all.
        if (purchase.isAcknowledged()) {
            LogUtils.debugWithTag(TAG, "acknowledgePurchase: already acknowledged " + purchase.getOrderId());
            if (onDone != null) {
                notifyListener(new Runnable() {
                    @Override
                    public void run() {
                        // A built OK result, so onDone sees the same outcome as after a fresh
                        // acknowledgement.
                        onDone.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.OK)
                                .build());
                    }
                });
            }
            return;
        }
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull final BillingResult billingResult) {
                        LogUtils.debugWithTag(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        notifyListener(new Runnable() {
                            @Override
                            public void run() {
                                // With onDone, a failure goes only to onDone and never reaches
                                // onPurchaseError; a success without onDone is silent.
                                if (onDone != null) {
                                    onDone.onAcknowledgePurchaseResponse(billingResult);
                                } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    listener.onPurchaseError(purchase, errorMessage(billingResult), billingResult);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void destroy() {
        // Set first so a setup result still in flight is ignored; removeCallbacksAndMessages then
        // drops queued listener calls and queued requests.
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        billingClient.endConnection();
        serviceConnected = false;
    }

    /**
     * Results of the purchase flow.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable final List<Purchase> purchases) {
        // Four outcomes: OK is delivered, a cancellation is only logged, an already-owned item
        // triggers a fresh owned-purchase query, and anything else goes to onError.
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            notifyListener(new Runnable() {
                @Override
                public void run() {
                    // A null list becomes an empty one, so the listener is never given null.
                    listener.onPurchasesUpdated(purchases != null ? purchases : new ArrayList<Purchase>());
                }
            });
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.debugWithTag(TAG, "onPurchasesUpdated: user cancelled the purchase flow");
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The owned purchase is reported like the ones found at start.
            queryPurchases();
        } else {
            reportError(billingResult);
        }
    }

    /**
     * In-app purchases first, then subscriptions when the device supports them; both lists go out
     * together in one onPurchasesUpdated.
     */
    private void queryPurchases() {
        // The whole three-step chain needs a connection; if reconnecting fails, nothing is
        // delivered.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult inAppResult, @NonNull final List<Purchase> inAppPurchases) {
                        // An in-app failure stops the chain: subscriptions are not queried and no
                        // list is delivered, not even a partial one.
                        if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            reportError(inAppResult);
                            return;
                        }
                        // Checked only after the in-app query succeeds; when unsupported, the
                        // in-app list alone is delivered.
                        BillingResult supported = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                        if (supported.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            LogUtils.debugWithTag(TAG, "subscriptions not supported: " + supported.getResponseCode());
                            deliverPurchases(inAppPurchases);
                            return;
                        }
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> subsPurchases) {
                                if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    reportError(subsResult);
                                    return;
                                }
                                // A new list, so inAppPurchases is left as it was. Example: 1
                                // in-app and 2 subscription purchases give a list of 3, with the
                                // in-app one first.
                                List<Purchase> all = new ArrayList<>(inAppPurchases);
                                all.addAll(subsPurchases);
                                deliverPurchases(all);
                            }
                        });
                    }
                });
            }
        });
    }

    private void deliverPurchases(final List<Purchase> purchases) {
        notifyListener(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(purchases);
            }
        });
    }

    /**
     * Runs the request now when connected, else after a successful reconnection.
     */
    private void executeServiceRequest(Runnable request) {
        // Nothing is queued: each request made while disconnected starts its own connection
        // attempt.
        if (serviceConnected) {
            request.run();
        } else {
            startServiceConnection(request);
        }
    }

    /**
     * onConnected is posted rather than run here, so requests start on the main thread and a
     * pending one is removed by destroy.
     */
    private void startServiceConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtils.debugWithTag(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // A result arriving after destroy is discarded, so it neither sets
                // serviceConnected nor runs onConnected.
                if (destroyed) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    serviceConnected = true;
                    mainHandler.post(onConnected);
                } else {
                    // On failure onConnected is dropped; the request that waited for the
                    // connection never runs.
                    reportError(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.debugWithTag(TAG, "onBillingServiceDisconnected");
                serviceConnected = false;
                notifyListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnected();
                    }
                });
            }
        });
    }

    private void reportError(BillingResult result) {
        // The message is built now, on the calling thread; only the onError call is posted.
        final String message = errorMessage(result);
        LogUtils.debugWithTag(TAG, message);
        notifyListener(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    private String errorMessage(BillingResult result) {
        // Example: response code 6 with an empty debug message gives the pay_error text followed
        // by ": 6"; with debug message "x" it gives that text followed by ": 6 x".
        String message = activity.getString(R.string.pay_error) + ": " + result.getResponseCode();
        if (!TextUtils.isEmpty(result.getDebugMessage())) {
            message += " " + result.getDebugMessage();
        }
        return message;
    }

    private void notifyListener(final Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it is queued, so a call queued just before
                // destroy is still dropped.
                if (!destroyed) {
                    call.run();
                }
            }
        });
    }
}
