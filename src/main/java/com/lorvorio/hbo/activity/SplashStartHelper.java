package com.lorvorio.hbo.activity;

/**
 * Runs SplashActivity's start once its own checks (DRM, network) have passed: the presenter reads
 * the launch intent (deep link, operator token, attribution) and then loads the splash data, which
 * routes to the next screen. Also takes back the device-management result of an operator sign-in
 * that hit the device limit (request code 54121).
 */
public class SplashStartHelper {

    public static void start(SplashActivity activity) {
        activity.getSplashPresenter().handleLaunchIntent(activity);
    }

    /**
     * A device slot was freed: the operator sign-in is tried again with the token and channel
     * partner id the presenter kept.
     */
    public static void onResultOk(SplashActivity activity) {
        activity.getSplashPresenter().authenticateCustomer(activity);
    }

    /**
     * No slot was freed: loading goes on without that sign-in.
     */
    public static void onResultNotOk(SplashActivity activity) {
        activity.getSplashPresenter().loadSplashData(activity);
    }
}
