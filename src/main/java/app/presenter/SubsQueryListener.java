/*
 * Final step of the purchase lookup. It logs the time since the in-app query began, merges
 * subscription purchases into the in-app list, and hands the result to the presenter. The
 * setup-result rule from InAppQueryListener applies here too: 0 evaluates, 1 only logs, and any
 * other code reports failure.
 */
package app.presenter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.util.LogUtils;

import java.util.List;

class SubsQueryListener implements PurchasesResponseListener {
    final InAppQueryListener inAppListener;
    final List inAppPurchases;

    SubsQueryListener(InAppQueryListener inAppListener, List inAppPurchases) {
        this.inAppListener = inAppListener;
        this.inAppPurchases = inAppPurchases;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult queryResult, @NonNull List<Purchase> purchases) {
        long finishTimeMillis = System.currentTimeMillis();
        Log.i("BillingCheckPresenter",
                "Querying purchases and subscriptions elapsed time: " + (finishTimeMillis - inAppListener.startTimeMillis)
                        + "ms");

        if (purchases.size() > 0) {
            Log.i("BillingCheckPresenter", "Querying subscriptions result code: "
                    + queryResult.getResponseCode()
                    + " res: " + purchases.size());
        }

        int responseCode = queryResult.getResponseCode();
        if (responseCode == 0) {
            // Appends into the list received from the in-app query, so onPurchasesUpdated sees
            // both kinds; on an error code, only the in-app purchases are evaluated.
            inAppPurchases.addAll(purchases);
        } else {
            Log.e("BillingCheckPresenter", "Got an error response trying to query subscription purchases");
        }

        // The decision uses the BillingClient setup result, not this query's response code.
        int responseCode2 = inAppListener.setupResult.getResponseCode();
        if (responseCode2 == 0) {
            inAppListener.setupListener.presenter.onPurchasesUpdated(inAppListener.setupListener.skuDetails,inAppPurchases);
        } else if (responseCode2 == 1) {
            Log.i("BillingCheckPresenter", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
            inAppListener.setupListener.presenter.notifyFailure();
        }
    }
}
