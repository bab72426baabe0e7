package com.lorvorio.hbo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import store.PlayStore;

/**
 * The device's store app, for the test host: BillingClient.newBuilder(...).build() gives a client
 * of the store stand-in (stubs/store/PlayStore). Registered for every test and the start command
 * (robolectric.properties).
 */
@Implements(BillingClient.Builder.class)
public class PlayStoreShadow {
    @RealObject
    private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return PlayStore.client(listener);
    }
}
