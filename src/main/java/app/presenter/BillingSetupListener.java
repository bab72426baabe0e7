/*
 * Receives the BillingClient connection result and starts the "inapp" purchase query, handing on
 * the presenter, client and sku list. The setup result is not checked here; InAppQueryListener
 * carries it and decides from it whether purchases are evaluated. Disconnection is ignored, with
 * no reconnect.
 */
package app.presenter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;

class BillingSetupListener implements BillingClientStateListener {

    final BillingCheckPresenter presenter;
    final BillingClient billingClient;
    final ArrayList skuDetails;

    BillingSetupListener(BillingCheckPresenter presenter, BillingClient billingClient, ArrayList skuDetails) {
        this.presenter = presenter;
        this.billingClient = billingClient;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onBillingSetupFinished(BillingResult setupResult) {
        // SubsQueryListener uses this start time to log the total query duration.
        long startTimeMillis = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new InAppQueryListener(this, startTimeMillis, setupResult));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}
