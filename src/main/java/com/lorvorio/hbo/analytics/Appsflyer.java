package com.lorvorio.hbo.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.SharedPrefs;

/**
 * Static entry point for AppsFlyer: starts the SDK and logs the app's sign-in, page, download and
 * playback events, each with the content it concerns.
 */
public class Appsflyer {
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    // Page names for logContentView.
    public static final String homePage = "Home";
    public static final String contentDetailPage = "Content Detail";
    public static final String searchPage = "Search";
    public static final String downloadPage = "Download";
    public static final String liveTvPage = "Live TV";
    public static final String settingPage = "Setting";

    /**
     * How the user signs in; the label goes out with the sign-in events.
     */
    public enum SIGNIN_TYPE {
        OPERATOR("Operator"),
        HBO_GO_GUEST("HBO Go Guest");

        private final String label;

        SIGNIN_TYPE(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Starts the SDK and stores its device id under "appsflyerId", where the GTM events read it.
     */
    public static void initialize(Context context) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(DEV_KEY, null, context);
        appsFlyer.start(context);
        String appsflyerId = appsFlyer.getAppsFlyerUID(context);
        if (appsflyerId != null) {
            SharedPrefs.putPreference(context, "appsflyerId", appsflyerId);
        }
    }

    /**
     * Drops the conversion listener registered at start-up; called when the app's last activity is
     * gone.
     */
    public static void unregister() {
        AppsFlyerLib.getInstance().unregisterConversionListener();
    }

    public static void logAppLaunch(Context context, String versionName) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.NEW_VERSION, versionName);
        logEvent(context, "app_launch", values);
    }

    public static void logLoginStart(Context context, SIGNIN_TYPE type, String method) {
        Map<String, Object> values = new HashMap<>();
        values.put("signin_type", type.getLabel());
        values.put("signin_method", method);
        logEvent(context, "login_start", values);
    }

    /**
     * The account becomes the AppsFlyer customer user id, so later events belong to it.
     */
    public static void logLoginComplete(Context context, SIGNIN_TYPE type, String spAccountId, String userId) {
        if (!TextUtils.isEmpty(spAccountId)) {
            AppsFlyerLib.getInstance().setCustomerUserId(spAccountId);
        }
        Map<String, Object> values = new HashMap<>();
        values.put("signin_type", type.getLabel());
        values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, spAccountId);
        values.put("user_id", userId);
        logEvent(context, AFInAppEventType.LOGIN, values);
    }

    /**
     * firstRunDate is when the app first ran, so the event tells how long the user took to sign in.
     */
    public static void logFirstSignin(Context context, Date firstRunDate) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.DATE_A, formatDate(firstRunDate));
        values.put(AFInAppEventParameterName.DATE_B, formatDate(new Date()));
        logEvent(context, "first_signin", values);
    }

    /**
     * category is the page (one of the page names above); the other values describe the content
     * shown there and are empty on list pages.
     */
    public static void logContentView(Context context, String category, String contentType, String genre, String episode, String epgId) {
        Map<String, Object> values = new HashMap<>();
        values.put("category", category);
        values.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
        values.put("genre", genre);
        values.put(AFInAppEventParameterName.CONTENT, episode);
        values.put(AFInAppEventParameterName.CONTENT_ID, epgId);
        logEvent(context, AFInAppEventType.CONTENT_VIEW, values);
    }

    /**
     * A download was requested; extraValues, when not null, go out with the download's own values.
     */
    public static void logMediaDownloaded(Context context, DownloadTaskBean task, Map<String, Object> extraValues) {
        Map<String, Object> values = downloadValues(task);
        if (extraValues != null) {
            values.putAll(extraValues);
        }
        logEvent(context, "media_downloaded", values);
    }

    /**
     * The download's progress and state, e.g. halfway or removed before it completed.
     */
    public static void logDownloadStatus(Context context, DownloadTaskBean task) {
        Map<String, Object> values = downloadValues(task);
        values.put("download_percentage", task.getDownloadPercentage());
        values.put("download_status", task.getStatus());
        logEvent(context, "download_status", values);
    }

    public static void logDownloadCompleted(Context context, DownloadTaskBean task) {
        logEvent(context, "download_completed", downloadValues(task));
    }

    /**
     * positionSeconds is where the offline playback stopped.
     */
    public static void trackOfflinePlay(Context context, DownloadTaskBean task, String audioTrack, String subtitleTrack, long positionSeconds) {
        Map<String, Object> values = downloadValues(task);
        values.put("audio_track", audioTrack);
        values.put("subtitle_track", subtitleTrack);
        values.put("play_position", positionSeconds);
        logEvent(context, "offline_play", values);
    }

    public static void trackPlayDownload(Context context, DownloadTaskBean task) {
        logEvent(context, "play_download", downloadValues(task));
    }

    /**
     * sinceDownloadMillis is the time from the download to its first play.
     */
    public static void trackFirstPlayDownload(Context context, DownloadTaskBean task, long sinceDownloadMillis) {
        Map<String, Object> values = downloadValues(task);
        values.put("time_since_download", sinceDownloadMillis / 1000);
        logEvent(context, "first_play_download", values);
    }

    public static void trackPlay(Context context, PlayBackBean bean) {
        logEvent(context, "play", playValues(bean));
    }

    public static void trackPlayEnd(Context context, PlayBackBean bean) {
        logEvent(context, "play_end", playValues(bean));
    }

    /**
     * The user's first playback ever; firstLaunchDate is when the app first ran.
     */
    public static void trackFirstPlay(Context context, PlayBackBean bean, Date firstLaunchDate) {
        Map<String, Object> values = playValues(bean);
        values.put(AFInAppEventParameterName.DATE_A, formatDate(firstLaunchDate));
        values.put(AFInAppEventParameterName.DATE_B, formatDate(new Date()));
        logEvent(context, "first_play", values);
    }

    /**
     * The first playback since the app was launched at launchTimestamp (milliseconds).
     */
    public static void trackFirstVideoAfterLaunch(Context context, PlayBackBean bean, long launchTimestamp) {
        Map<String, Object> values = playValues(bean);
        if (launchTimestamp > 0) {
            values.put("time_since_launch", (System.currentTimeMillis() - launchTimestamp) / 1000);
        }
        logEvent(context, "first_video_after_launch", values);
    }

    /**
     * previousPlayTime is when the previous playback started (milliseconds).
     */
    public static void trackPlayInterval(Context context, long previousPlayTime) {
        Map<String, Object> values = new HashMap<>();
        values.put("play_interval", (System.currentTimeMillis() - previousPlayTime) / 1000);
        logEvent(context, "play_interval", values);
    }

    private static Map<String, Object> playValues(PlayBackBean bean) {
        Map<String, Object> values = new HashMap<>();
        if (bean != null) {
            values.put(AFInAppEventParameterName.CONTENT_ID, bean.getContentId());
            values.put(AFInAppEventParameterName.CONTENT_TYPE, bean.getType());
            values.put(AFInAppEventParameterName.CONTENT, bean.getTitle());
            values.put("genre", bean.getGenre());
            if (!TextUtils.isEmpty(bean.getSeriesId())) {
                values.put("series_id", bean.getSeriesId());
                values.put("season", bean.getSeason());
                values.put("episode", bean.getEpisodeNumber());
            }
        }
        return values;
    }

    private static Map<String, Object> downloadValues(DownloadTaskBean task) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CONTENT_ID, task.getContentId());
        values.put(AFInAppEventParameterName.CONTENT_TYPE, task.getContentType());
        values.put(AFInAppEventParameterName.CONTENT, task.getEpisodeTitle());
        values.put("genre", task.getGenre());
        if (!TextUtils.isEmpty(task.getSeriesContentId())) {
            values.put("series_id", task.getSeriesContentId());
            values.put("series_name", task.getSeriesName());
            values.put("season", task.getSeriesNumber());
            values.put("episode", task.getEpisodeNumber());
        }
        return values;
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static void logEvent(Context context, String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }
}
