/*
 * Handles the in-app purchase query result. When subscriptions are supported, it chains a "subs"
 * query through SubsQueryListener, which evaluates the combined list; otherwise it evaluates the
 * in-app purchases itself. Evaluation depends on the original setup result: code 0 (OK) passes the
 * purchases to onPurchasesUpdated, code 1 (USER_CANCELED) only writes a log line and notifies
 * neither callback, and any other code reports failure.
 */
package app.presenter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import app.util.LogUtils;

import java.util.List;

class InAppQueryListener implements PurchasesResponseListener {

    final BillingSetupListener setupListener;
    final long startTimeMillis;
    final BillingResult setupResult;

    InAppQueryListener(BillingSetupListener setupListener, long startTimeMillis,
                       BillingResult setupResult) {
        this.setupListener = setupListener;
        this.startTimeMillis = startTimeMillis;
        this.setupResult = setupResult;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult queryResult, @NonNull List<Purchase> purchases) {

        // The in-app query's own response code only chooses which log line is written; the
        // purchases list is evaluated either way.
        if (setupListener.presenter.isSubscriptionsSupported(setupListener.billingClient)) {
            setupListener.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build(), new SubsQueryListener(this, purchases));
            return;
        } else if (queryResult.getResponseCode() == 0) {
            Log.i("BillingCheckPresenter", "Skipped subscription purchases query since they are not supported");
        } else {
            Log.w("BillingCheckPresenter", "queryPurchases() got an error response code: " + queryResult.getResponseCode());
        }

        int responseCode = setupResult.getResponseCode();
        if (responseCode == 0) {
            setupListener.presenter.onPurchasesUpdated(setupListener.skuDetails,purchases);
        } else if (responseCode == 1) {
            Log.i("BillingCheckPresenter", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            LogUtils.debugWithTag("BillingCheckPresenter", "BillingCheckPresenter failure");
            setupListener.presenter.notifyFailure();
        }
    }
}
