// Stand-in for the store's side of Play Billing (the store app's billing service, which this host
// lacks; without it the library answers "billing unavailable"). The test host's shadow of
// BillingClient.Builder (src/test PlayStoreShadow, registered in robolectric.properties for every
// test and the start command) makes BillingClient.newBuilder(...).build() a client of this store.
package store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;

/**
 * The store: it connects; the account owns no purchase unless a test's own call adds one (own);
 * product details come for the ids asked, subscriptions with a base plan and the offers the store
 * lists for them ("storeOffers" of stubs/backend/billing.json); the purchase flow ends unpaid (user
 * cancelled) unless a test's own call arms a purchase (armPurchase), which the next flow then pays;
 * acknowledgements are recorded. The test host empties it for each new application (reset).
 */
public class PlayStore {
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> acknowledged = new ArrayList<>();
    private static boolean armed;
    private static String packageName = "";

    /** The app's client of this store. */
    public static BillingClient client(PurchasesUpdatedListener listener) {
        return new Client(listener);
    }

    /** A new application: the store account owns nothing, nothing is armed or acknowledged. */
    public static synchronized void reset(Context app) {
        packageName = app.getPackageName();
        owned.clear();
        acknowledged.clear();
        armed = false;
    }

    /** The next purchase flow is paid (a test's own call; nothing else makes a purchase succeed). */
    public static synchronized void armPurchase() {
        armed = true;
    }

    /** The store account owns a subscription of this product (a test's own call). */
    public static synchronized Purchase own(String productId, boolean acknowledged) {
        Purchase purchase = purchase(productId, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), acknowledged);
        owned.add(purchase);
        return purchase;
    }

    /** The purchase tokens acknowledged so far. */
    public static synchronized List<String> acknowledged() {
        return new ArrayList<>(acknowledged);
    }

    /** The purchases the store account owns. */
    public static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    private static Purchase purchase(String productId, String orderId, String token, boolean acknowledged) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("packageName", packageName);
        json.addProperty("productId", productId);
        json.addProperty("purchaseTime", System.currentTimeMillis());
        json.addProperty("purchaseState", 0);
        json.addProperty("purchaseToken", token);
        json.addProperty("autoRenewing", true);
        json.addProperty("acknowledged", acknowledged);
        try {
            // The signature is empty, whereas Play signs each purchase's JSON.
            return new Purchase(json.toString(), "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    /** The store's products: a subscription with its base plan and the offers the store lists for it. */
    private static ProductDetails details(String productId, String type) throws Exception {
        JsonArray offers = new JsonArray();
        offers.add(offer(productId, null));
        JsonObject storeOffers = BackendServer.loadArea("billing.json").getAsJsonObject("storeOffers");
        if (storeOffers.has(productId)) {
            for (JsonElement offerId : storeOffers.getAsJsonArray(productId)) {
                offers.add(offer(productId, offerId.getAsString()));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("type", type);
        json.addProperty("title", productId);
        json.addProperty("name", productId);
        json.addProperty("description", "");
        json.addProperty("skuDetailsToken", "details-" + productId);
        json.add("subscriptionOfferDetails", offers);
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        // Each asked id gets details, including unknown ids, which Play Billing leaves out of its
        // result. Every pricing phase has a zero price and an empty currency and formatted price,
        // instead of the prices set in the store.
        return constructor.newInstance(json.toString());
    }

    private static JsonObject offer(String productId, String offerId) {
        JsonObject phase = new JsonObject();
        phase.addProperty("priceAmountMicros", 0);
        phase.addProperty("priceCurrencyCode", "");
        phase.addProperty("formattedPrice", "");
        phase.addProperty("billingPeriod", "P1M");
        phase.addProperty("recurrenceMode", 1);
        phase.addProperty("billingCycleCount", 0);
        JsonArray phases = new JsonArray();
        phases.add(phase);
        JsonObject offer = new JsonObject();
        offer.addProperty("basePlanId", "base");
        if (offerId != null) {
            offer.addProperty("offerId", offerId);
        }
        offer.addProperty("offerIdToken", productId + ":" + (offerId == null ? "base" : offerId));
        offer.add("offerTags", new JsonArray());
        offer.add("pricingPhases", phases);
        return offer;
    }

    /** The app's connection to the store. */
    private static final class Client extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private boolean connected;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            connected = true;
            // Unlike Play Billing, which binds to the Play Store service and can report errors
            // such as BILLING_UNAVAILABLE, this stub always reports OK on the main looper, and
            // only after a posted callback.
            post(() -> stateListener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK)));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        @Override
        public int getConnectionState() {
            return connected ? ConnectionState.CONNECTED : ConnectionState.CLOSED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            // Every feature is reported as supported, even when the client is not connected; Play
            // Billing answers per feature and reports SERVICE_DISCONNECTED when not ready.
            return result(BillingClient.BillingResponseCode.OK);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
            queryPurchasesAsync(params.zza(), responseListener);
        }

        @Override
        public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
            // The store holds subscriptions only.
            List<Purchase> purchases = ProductType.SUBS.equals(productType) ? owned() : new ArrayList<>();
            // The stub never checks the connection state, so queries succeed even after
            // endConnection. In-app product types always give an empty list.
            post(() -> responseListener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), purchases));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
            List<ProductDetails> details = new ArrayList<>();
            try {
                for (Object product : params.zza()) {
                    QueryProductDetailsParams.Product asked = (QueryProductDetailsParams.Product) product;
                    details.add(details(asked.zza(), asked.zzb()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            post(() -> responseListener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), details));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No purchase screen is shown, and the activity is ignored. Only the first product is
            // read, and the outcome reaches the listener on the main looper as OK, or as
            // USER_CANCELED when nothing is armed.
            ProductDetails product = ((BillingFlowParams.ProductDetailsParams) params.zzf().get(0)).zza();
            Purchase paid = null;
            synchronized (PlayStore.class) {
                if (armed) {
                    armed = false;
                    paid = purchase(product.getProductId(), "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), false);
                    owned.add(paid);
                }
            }
            List<Purchase> purchases = paid == null ? null : Collections.singletonList(paid);
            int code = paid == null ? BillingClient.BillingResponseCode.USER_CANCELED : BillingClient.BillingResponseCode.OK;
            post(() -> listener.onPurchasesUpdated(result(code), purchases));
            return result(BillingClient.BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            int code = BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (PlayStore.class) {
                List<Purchase> purchases = owned;
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        purchases.set(i, purchase(purchase.getProducts().get(0), purchase.getOrderId(), purchase.getPurchaseToken(), true));
                        acknowledged.add(purchase.getPurchaseToken());
                        code = BillingClient.BillingResponseCode.OK;
                    }
                }
            }
            int answer = code;
            post(() -> responseListener.onAcknowledgePurchaseResponse(result(answer)));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
            // Play Billing would consume the purchase, but this stub throws, as do the remaining
            // overrides below for history, SKU details, in-app messages and price-change flows.
            throw new UnsupportedOperationException("the app consumes no purchase");
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
            throw new UnsupportedOperationException("the app reads no purchase history");
        }

        @Override
        public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener responseListener) {
            throw new UnsupportedOperationException("the app reads no purchase history");
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            throw new UnsupportedOperationException("the app queries product details");
        }

        @Override
        public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener responseListener) {
            throw new UnsupportedOperationException("the app shows no in-app messages");
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener responseListener) {
            throw new UnsupportedOperationException("the app starts no price change flow");
        }
    }
}
