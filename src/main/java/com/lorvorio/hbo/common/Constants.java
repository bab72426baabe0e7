/*
 * Holds app-wide constant tables: regions, country codes, notification channel names, brands, user
 * groups and test accounts. It also builds the storage paths for downloads and pem files, using
 * the app's external files directory or, failing that, internal storage. The download and pem
 * directories sit under that root, and getPemPath turns a URI into a file name inside the pem
 * directory. isThailand compares the default language tag from LanguageHelper.
 */
package com.lorvorio.hbo.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.LanguageHelper;
import config.DefaultCountries;

@SuppressWarnings("unused")
public class Constants {
    @SuppressWarnings("SpellCheckingInspection")
    public static final String[] appRegions = DefaultCountries.countries;
    public static final String[] countryCodes = new String[]{"SGP", "PHL", "TWN", "IDN", "THA", "MYS", "HKG"};
    /**
     * Maps notification channel ids to display names; it is built with an anonymous HashMap
     * subclass initializer and stays mutable.
     */
    public static final Map<String, String> notificationChannelNames = new HashMap<String, String>() {{
        put("com_appboy_subscription_notification_channel", "Subscription");
        put("com_appboy_downloads_notification_channel", "Downloads");
        put("com_appboy_playback_notification_channel", "Playback");
        put("com_appboy_cast_notification_channel", "Cast");
        put("com_appboy_help_notification_channel", "Help");
        put("com_appboy_marketing_notification_channel", "Marketing");
        put("hk.hbo.hbogo", "Notifications");
    }};

    public static boolean isThailand() {
        // Case-insensitive, so "THA" also matches.
        return "tha".equalsIgnoreCase(LanguageHelper.getDefaultLanguageTag());
    }

    public static final String[] brands = new String[]{"NOWE", "NOW_TV"};

    public static final String[] userGroups = new String[]{"ALL_USER_DEV", "ALL_USER_UAT", "ALL_USER_PRO"};

    public static final String[] sgTestAccounts = new String[]{"sg", "iaptest"};
    public static final String[] sgTestAccountsAlt = new String[]{"sg", "iaptest"};

    // External files dir, falls back to internal files dir
    public static File getStorageDir() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    public static File getDownloadDir() {
        // Builds only a File path; the directory is not created here.
        return new File(getStorageDir(), "exo_downloads");
    }

    public static File getPemDir() {
        return new File(getStorageDir(), "exo_pem");
    }

    public static String getPemPath(Uri uri) {
        String uriPath = uri.toString()
                .replace("/", "_")
                .replace(".", "_");
        return getPemDir().getPath() + "/" + uriPath + ".pem";
    }
}
