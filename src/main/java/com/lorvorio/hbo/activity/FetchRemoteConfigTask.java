/*
 * Runs on the UI thread through the plan list's post. It sets a one-hour minimum fetch interval on
 * Firebase Remote Config, then fetches and activates. On completion, RemoteConfigListener hands
 * the stored billing result and the purchases field, which holds the product details, to
 * BillingActivity.showSkuList.
 */
package com.lorvorio.hbo.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

class FetchRemoteConfigTask implements Runnable {
    final BillingActivity activity;
    final List purchases;
    final BillingResult billingResult;

    FetchRemoteConfigTask(BillingActivity billingActivity, BillingResult billingResult, List purchases) {
        this.activity = billingActivity;
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchInterval(3600L)
                .build();

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new RemoteConfigListener(this));
    }
}
