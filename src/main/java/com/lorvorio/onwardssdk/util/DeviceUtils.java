/*
 * Supplies a device identifier for the SDK from the system's ANDROID_ID, falling back to a random
 * UUID kept in the private onwards_sdk preferences.
 */
package com.lorvorio.onwardssdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String PREFS = "onwards_sdk";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * The device's ANDROID_ID; without one, an id made once and kept for this install.
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uniqueId = prefs.getString(KEY_UNIQUE_ID, null);
        // The first call without ANDROID_ID creates and saves the UUID. Later calls read it back,
        // so the id holds until the app's data is cleared.
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
        }
        return uniqueId;
    }
}
