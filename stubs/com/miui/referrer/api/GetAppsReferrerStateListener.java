// Stand-in for the Xiaomi GetApps install-referrer library (com.miui.referrer), not served here:
// only the callback interface that the AppsFlyer SDK implements, so that its classes load. With no
// GetApps client present, AppsFlyer reads no referrer from that store.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
