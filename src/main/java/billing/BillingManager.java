package billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

import app.util.LogUtils;

import hk.hbo.hbogo.R;

import java.util.List;

/**
 * The store billing for the plan-picker screen (BillingActivity). It drives app.billing's
 * BillingManager and speaks to the screen in its terms: once connected it asks the screen to
 * query its products, and a purchase the backend has registered ends on the thank-you page once
 * the store has it acknowledged.
 */
public class BillingManager {
    private static final String TAG = "BillingManager";

    public interface PurchaseListener {
        /**
         * The store is connected: the screen queries the details of its products now.
         */
        void querySkus();

        /**
         * First the purchases the account already owns, then those of each finished purchase flow.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * The store answered the acknowledgement of a purchase.
         */
        void onPurchaseHandled(Purchase purchase, String msg, BillingResult billingResult);

        void showMessage(String msg);

        void showThankYouPage();
    }

    private final Activity activity;
    private final PurchaseListener listener;
    private final app.billing.BillingManager billing;

    public BillingManager(Activity activity, final PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billing = new app.billing.BillingManager(activity, new app.billing.BillingManager.PurchaseListener() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                listener.onPurchasesUpdated(purchases);
            }

            @Override
            public void onPurchaseError(Purchase purchase, String message, BillingResult result) {
                listener.onPurchaseHandled(purchase, message, result);
                listener.showMessage(message);
            }

            @Override
            public void onBillingSetupFinished() {
                listener.querySkus();
            }

            @Override
            public void onDisconnected() {
                // The next request connects again.
                LogUtils.debugWithTag(TAG, "billing service disconnected");
            }

            @Override
            public void onError(String message) {
                listener.showMessage(message);
            }
        });
    }

    /**
     * The offer with the given store offer id; null or empty means the base plan.
     */
    @Nullable
    public static ProductDetails.SubscriptionOfferDetails findOfferDetails(ProductDetails productDetails, String offerId) {
        return app.billing.BillingManager.findOfferByExternalId(productDetails, offerId);
    }

    public void querySkuDetails(String productType, List<String> productIds, ProductDetailsResponseListener detailsListener) {
        billing.querySubscriptions(productType, productIds, detailsListener);
    }

    public void launchPurchaseFlow(ProductDetails productDetails, @Nullable String oldPurchaseToken, String offerToken) {
        billing.launchBillingFlow(productDetails, oldPurchaseToken, offerToken);
    }

    /**
     * Acknowledges a purchase the backend has registered; the thank-you page follows once the
     * store confirms it.
     */
    public void acknowledgePurchase(final Purchase purchase) {
        billing.acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                String msg = ok ? "acknowledged"
                        : activity.getString(R.string.pay_error) + ": " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage();
                listener.onPurchaseHandled(purchase, msg, billingResult);
                if (ok) {
                    listener.showThankYouPage();
                } else {
                    listener.showMessage(msg);
                }
            }
        });
    }

    /**
     * For a purchase that was acknowledged before: the thank-you page shows only when the store
     * reports it purchased; a pending one gets a message.
     */
    public void verifyPurchase(Purchase purchase) {
        if (purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            listener.showThankYouPage();
        } else {
            listener.showMessage(activity.getString(R.string.pay_error) + ": purchase state " + purchase.getPurchaseState());
        }
    }

    public void destroy() {
        billing.destroy();
    }
}
