/*
 * Builds Firebase Analytics events from a GtmBean of string attributes and sends each one, with
 * the same name and bundle, to both FirebaseAnalytics and BrazeUserSync. initialize must run
 * first: it stores the FirebaseAnalytics instance and its instance id in static fields, and until
 * then every logging path returns without sending anything. logEvent and logScreen create a fresh
 * GtmBean, let AnalyticsPopulator.fillDefaultInfo fill it, and pass it to logGtmEvent or
 * logScreenView. Those two add shared identifiers, copy each non-empty bean field under a fixed
 * key, and drop the whole event when the bean has no country code. logVideoScreen instead adds to
 * a bundle the caller supplies.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvorio.hbo.analytics.EvBean;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.SharedPrefs;

/**
 * All state is static, so one FirebaseAnalytics instance and one instance id serve every caller in
 * the process.
 */
public class GtmAnalytics {
    /**
     * Set by initialize and null before it; each logging method checks it, directly or through the
     * method it delegates to, before sending.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Read once in initialize and copied into every logGtmEvent and logScreenView bundle as
     * firebaseInstance_id; nothing here refreshes it afterwards.
     */
    private static String firebaseInstanceId;
    /**
     * Sent as the platform parameter in every logGtmEvent and logScreenView bundle.
     */
    private static String platform = "Android";
    /**
     * Call this before any logging method. Calling it again replaces both static fields with
     * values taken from the new context.
     */
    public static void initialize(Context context) {

        // Obtain the FirebaseAnalytics instance.
        if (context instanceof ViewPumpContextWrapper) {
            // When the context is a ViewPump wrapper, Firebase gets the wrapped base context
            // instead of the wrapper itself.
            context = ((ViewPumpContextWrapper) context).getBaseContext();
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        firebaseInstanceId = firebaseAnalytics.getFirebaseInstanceId();

    }



    /**
     * Adds identifiers to the caller's bundle in place and logs it with screenName as the event
     * name. The bundle's own screenName key always gets the fixed literal, not the argument.
     * Unlike the other two paths, this one needs no country code. A null bundle throws
     * NullPointerException at the first putString.
     */
    public static void logVideoScreen(String screenName, Bundle bundle) {
        if (firebaseAnalytics == null) return;
        bundle.putString("screenName", "Video Screen");
        bundle.putString("af_dev_key", "YOUR_APPSFLYER_DEV_KEY");
        bundle.putString("device_id", AppUtils.getDeviceId(MyApplication.getAppContext()));

        // The empty string is the default passed in for when no appsflyerId preference is stored.
        String appsflyerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "appsflyerId", "");
        // dimension2 carries the same stored id that logGtmEvent and logScreenView send as af_id.
        bundle.putString("dimension2", appsflyerId);

        // Any exception while loading or casting the stored profile is printed and ignored, so the
        // event is still sent without dimension3. A null profile also leaves dimension3 out.
        try{
            ProfileResp resp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            if(resp!=null) {
                bundle.putString("dimension3", resp.getSpAccountID());
            }
        }catch (Exception e){e.printStackTrace();}

        // Firebase and BrazeUserSync receive the same bundle object, so both see every key added
        // above.
        firebaseAnalytics.logEvent(screenName, bundle);
        BrazeUserSync.logEvent(screenName, bundle);
    }

    /**
     * Only category, action and label come from the EvBean. Every other attribute comes from the
     * default info filled into a new GtmBean.
     */
    static void logEvent(EvBean evBean) {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        logGtmEvent(evBean.getEvent_category(), evBean.getEvent_action(), evBean.getEvent_label(), gtmBean);
    }

    /**
     * eventAction is the Firebase event name, and category, action and label are also sent as
     * parameters. Shared identifiers go in first. After that, each bean field is copied only when
     * TextUtils.isEmpty is false, so a null or empty value leaves its key out. Example: a bean
     * with a country code, collectionName "A" and titleIndex "3" yields collection_name=A and
     * title_index=3. It also clears the tracked collection name and position and is logged under
     * eventAction.
     */
    public static void logGtmEvent(String eventCategory, String eventAction, String eventLabel, GtmBean gtmBean) {
        if (gtmBean == null || firebaseAnalytics == null) return;
        // This debug line runs before any check on the bean's fields, so it is also written for
        // events later dropped for lacking a country code.
        LogUtils.debugWithTag("GtmAnalytics","category: "+eventCategory+"   action: "+eventAction+"    label:"+eventLabel+"   loc: "+gtmBean.getLoc()+"  collectionName:  "+gtmBean.getCollectionName()+"    titleIndex: "+gtmBean.getTitleIndex());
        Bundle bundle = new Bundle();

        /**
         * EVENT LABEL
         */
        bundle.putString("event_category", eventCategory);
        bundle.putString("event_action", eventAction);
        bundle.putString("event_label", eventLabel);

        // af_id carries the stored appsflyerId, or the empty default when none is stored.
        String appsflyerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "appsflyerId", "");
        bundle.putString("af_id", appsflyerId);
        bundle.putString("firebaseInstance_id", firebaseInstanceId);
        bundle.putString("device_id", AppUtils.getDeviceId(MyApplication.getAppContext()));
        bundle.putString("platform", platform);

        // This is added before the country check, but it changes nothing when the country code is
        // empty, because the early return below throws the whole bundle away.
        if(!TextUtils.isEmpty(gtmBean.getLastVideoWatchedDate())){
            bundle.putString("last_video_watched_date", gtmBean.getLastVideoWatchedDate());
        }
        // Without a country code the method returns before logging. Nothing reaches Firebase or
        // BrazeUserSync, and the ExploreTracking resets further down do not run either.
        if(TextUtils.isEmpty(gtmBean.getCountryCode())) return;
        bundle.putString("country_code", gtmBean.getCountryCode());

        if(!TextUtils.isEmpty(gtmBean.getUserId())) {
            bundle.putString("user_id", gtmBean.getUserId());
        }
        if( !TextUtils.isEmpty(gtmBean.getSubscriptionEndDate())) {
            bundle.putString("subscription_end_date", gtmBean.getSubscriptionEndDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoCategory())) {
            bundle.putString("video_category", gtmBean.getVideoCategory());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoSubCategory())) {
            bundle.putString("video_sub_category", gtmBean.getVideoSubCategory());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoDetails())) {
            bundle.putString("video_details", gtmBean.getVideoDetails());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoName())) {
            bundle.putString("video_name", gtmBean.getVideoName());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoId())) {
            bundle.putString("video_id", gtmBean.getVideoId());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoDuration())) {
            bundle.putString("video_duration", gtmBean.getVideoDuration());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoAutoPlayed())) {
            // The key is spelled video_auto_palyed here and in logScreenView. Anything reading
            // these events depends on that exact spelling, so both methods have to change
            // together.
            bundle.putString("video_auto_palyed", gtmBean.getVideoAutoPlayed());
        }
        if(!TextUtils.isEmpty(gtmBean.getIsTrailer())) {
            bundle.putString("is_trailer", gtmBean.getIsTrailer());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesNameSeason())) {
            bundle.putString("series_name_season", gtmBean.getSeriesNameSeason());
        }
        if(!TextUtils.isEmpty(gtmBean.getEvId())) {
            bundle.putString("ev_id", gtmBean.getEvId());
        }
        if(!TextUtils.isEmpty(gtmBean.getSearchKeyword())) {
            bundle.putString("search_keyword", gtmBean.getSearchKeyword());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserBirthdate())) {
            bundle.putString("user_birthdate", gtmBean.getUserBirthdate());
        }
        if(!TextUtils.isEmpty(gtmBean.getSigninType())) {
            bundle.putString("signin_type", gtmBean.getSigninType());
        }
        if(!TextUtils.isEmpty(gtmBean.getSubscriptionStartDate())) {
            bundle.putString("subscription_start_date", gtmBean.getSubscriptionStartDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserGender())) {
            bundle.putString("user_gender", gtmBean.getUserGender());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserTelecomProvider())) {
            bundle.putString("user_telecom_provider", gtmBean.getUserTelecomProvider());
        }
        if(!TextUtils.isEmpty(gtmBean.getLoginStatus())) {
            bundle.putString("login_status", gtmBean.getLoginStatus());
        }
        if(!TextUtils.isEmpty(gtmBean.getOperator())) {
            bundle.putString("operator", gtmBean.getOperator());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerSessionId())) {
            bundle.putString("player_session_id", gtmBean.getPlayerSessionId());
        }
        if(!TextUtils.isEmpty(gtmBean.getAbTestType())) {
            bundle.putString("ab_test_type", gtmBean.getAbTestType());
        }
        if(!TextUtils.isEmpty(gtmBean.getPaymentMode())) {
            bundle.putString("payment_mode", gtmBean.getPaymentMode());
        }
        if(!TextUtils.isEmpty(gtmBean.getDateFirstSubscription())) {
            bundle.putString("date_first_subscription", gtmBean.getDateFirstSubscription());
        }
        if(!TextUtils.isEmpty(gtmBean.getEndDateFirstSubscription())) {
            bundle.putString("end_date_first_subscription", gtmBean.getEndDateFirstSubscription());
        }
        if(!TextUtils.isEmpty(gtmBean.getSubscriptionRenewedCount())) {
            bundle.putString("subscription_renewed_count", gtmBean.getSubscriptionRenewedCount());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesSeason())) {
            bundle.putString("series_season", gtmBean.getSeriesSeason());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesEpisode())) {
            bundle.putString("series_episode", gtmBean.getSeriesEpisode());
        }
        if(!TextUtils.isEmpty(gtmBean.getLastLoginDate())) {
            bundle.putString("last_login_date", gtmBean.getLastLoginDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserLtvValue())) {
            bundle.putString("user_ltv_value", gtmBean.getUserLtvValue());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideo90Completed())) {
            bundle.putString("video_90_completed", gtmBean.getVideo90Completed());
        }
        if(!TextUtils.isEmpty(gtmBean.getGtmContainerId())) {
            bundle.putString("gtm_container_id", gtmBean.getGtmContainerId());
        }
        if(!TextUtils.isEmpty(gtmBean.getGtmContainerVersion())) {
            bundle.putString("gtm_container_version", gtmBean.getGtmContainerVersion());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerSubtitle())) {
            bundle.putString("player_subtitle", gtmBean.getPlayerSubtitle());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerAudiotrack())) {
            bundle.putString("player_audiotrack", gtmBean.getPlayerAudiotrack());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerVideoQuality())) {
            bundle.putString("player_videoquality", gtmBean.getPlayerVideoQuality());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayDuration())) {
            bundle.putString("play_duration", gtmBean.getPlayDuration());
        }
        // This uses the same key as playerVideoQuality and is written after it. When both are
        // non-empty, the Alt value is what gets sent.
        if(!TextUtils.isEmpty(gtmBean.getPlayerVideoQualityAlt())) {
            bundle.putString("player_videoquality", gtmBean.getPlayerVideoQualityAlt());
        }
        // Each of these three explore attributes clears its counterpart in
        // ExploreEventAction.ExploreTracking once it is put in the bundle. The reset happens only
        // when the bean field is non-empty and the country check has passed.
        if(!TextUtils.isEmpty(gtmBean.getCollectionName())) {
            bundle.putString("collection_name", gtmBean.getCollectionName());
            ExploreEventAction.ExploreTracking.setCollectionName("");
        }
        if(!TextUtils.isEmpty(gtmBean.getLoc())) {
            bundle.putString("loc", gtmBean.getLoc());
            ExploreEventAction.ExploreTracking.setSubSection("");
        }
        if(!TextUtils.isEmpty(gtmBean.getTitleIndex())) {
            bundle.putString("title_index", gtmBean.getTitleIndex());
            ExploreEventAction.ExploreTracking.setPosition(-1,-1);
        }
        if(!TextUtils.isEmpty(gtmBean.getLoadingTime())) {
            bundle.putString("loading_time", gtmBean.getLoadingTime());
        }
        // Logging comes after every field is copied, so the ExploreTracking resets above have
        // already run when both sinks receive the event.
        firebaseAnalytics.logEvent(eventAction, bundle);
        BrazeUserSync.logEvent(eventAction, bundle);
    }

    /**
     * Each call builds a new bean holding only default attributes, so no bean state carries over
     * from one screen to the next.
     */
    public static void logScreen(String screenName) {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        logScreenView(screenName, gtmBean);
    }
    /**
     * Works like logGtmEvent, but without event category, action or label, and without collection,
     * loc, title index, loading time, play duration or the alternate quality field. It never
     * touches ExploreTracking. The screen name is sent as the screenName parameter, while the
     * event name is always FirebaseAnalytics.Event.SCREEN_VIEW.
     */
    public static void logScreenView(String screenName, GtmBean gtmBean) {
        if(firebaseAnalytics == null) return;
        if(gtmBean == null)return;
        Bundle bundle = new Bundle();

        /**
         * SCREEN NAME
         */
        bundle.putString("screenName", screenName);

        String appsflyerId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "appsflyerId", "");
        bundle.putString("af_id", appsflyerId);
        bundle.putString("device_id", AppUtils.getDeviceId(MyApplication.getAppContext()));
        bundle.putString("firebaseInstance_id", firebaseInstanceId);
        bundle.putString("platform", platform);

        if(!TextUtils.isEmpty(gtmBean.getUserId())) {
            bundle.putString("user_id", gtmBean.getUserId());
        }
        if(!TextUtils.isEmpty(gtmBean.getLastVideoWatchedDate())){
            bundle.putString("last_video_watched_date", gtmBean.getLastVideoWatchedDate());
        }
        if( !TextUtils.isEmpty(gtmBean.getSubscriptionEndDate())) {
            bundle.putString("subscription_end_date", gtmBean.getSubscriptionEndDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoCategory())) {
            bundle.putString("video_category", gtmBean.getVideoCategory());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoSubCategory())) {
            bundle.putString("video_sub_category", gtmBean.getVideoSubCategory());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoDetails())) {
            bundle.putString("video_details", gtmBean.getVideoDetails());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoName())) {
            bundle.putString("video_name", gtmBean.getVideoName());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoId())) {
            bundle.putString("video_id", gtmBean.getVideoId());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoDuration())) {
            bundle.putString("video_duration", gtmBean.getVideoDuration());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideoAutoPlayed())) {
            bundle.putString("video_auto_palyed", gtmBean.getVideoAutoPlayed());
        }
        if(!TextUtils.isEmpty(gtmBean.getIsTrailer())) {
            bundle.putString("is_trailer", gtmBean.getIsTrailer());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesNameSeason())) {
            bundle.putString("series_name_season", gtmBean.getSeriesNameSeason());
        }
        if(!TextUtils.isEmpty(gtmBean.getEvId())) {
            bundle.putString("ev_id", gtmBean.getEvId());
        }
        if(!TextUtils.isEmpty(gtmBean.getSearchKeyword())) {
            bundle.putString("search_keyword", gtmBean.getSearchKeyword());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserBirthdate())) {
            bundle.putString("user_birthdate", gtmBean.getUserBirthdate());
        }
        // The country-code gate comes midway here. The fields above are already in the bundle but
        // are discarded with it when the code is empty, so screens are logged only for beans that
        // have a country code.
        if(TextUtils.isEmpty(gtmBean.getCountryCode())) return;
        bundle.putString("country_code", gtmBean.getCountryCode());
        if(!TextUtils.isEmpty(gtmBean.getSigninType())) {
            bundle.putString("signin_type", gtmBean.getSigninType());
        }
        if(!TextUtils.isEmpty(gtmBean.getSubscriptionStartDate())) {
            bundle.putString("subscription_start_date", gtmBean.getSubscriptionStartDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserGender())) {
            bundle.putString("user_gender", gtmBean.getUserGender());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserTelecomProvider())) {
            bundle.putString("user_telecom_provider", gtmBean.getUserTelecomProvider());
        }
        if(!TextUtils.isEmpty(gtmBean.getLoginStatus())) {
            bundle.putString("login_status", gtmBean.getLoginStatus());
        }
        if(!TextUtils.isEmpty(gtmBean.getOperator())) {
            bundle.putString("operator", gtmBean.getOperator());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerSessionId())) {
            bundle.putString("player_session_id", gtmBean.getPlayerSessionId());
        }
        if(!TextUtils.isEmpty(gtmBean.getAbTestType())) {
            bundle.putString("ab_test_type", gtmBean.getAbTestType());
        }
        if(!TextUtils.isEmpty(gtmBean.getPaymentMode())) {
            bundle.putString("payment_mode", gtmBean.getPaymentMode());
        }
        if(!TextUtils.isEmpty(gtmBean.getDateFirstSubscription())) {
            bundle.putString("date_first_subscription", gtmBean.getDateFirstSubscription());
        }
        if(!TextUtils.isEmpty(gtmBean.getEndDateFirstSubscription())) {
            bundle.putString("end_date_first_subscription", gtmBean.getEndDateFirstSubscription());
        }
        if(!TextUtils.isEmpty(gtmBean.getSubscriptionRenewedCount())) {
            bundle.putString("subscription_renewed_count", gtmBean.getSubscriptionRenewedCount());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesSeason())) {
            bundle.putString("series_season", gtmBean.getSeriesSeason());
        }
        if(!TextUtils.isEmpty(gtmBean.getSeriesEpisode())) {
            bundle.putString("series_episode", gtmBean.getSeriesEpisode());
        }
        if(!TextUtils.isEmpty(gtmBean.getLastLoginDate())) {
            bundle.putString("last_login_date", gtmBean.getLastLoginDate());
        }
        if(!TextUtils.isEmpty(gtmBean.getUserLtvValue())) {
            bundle.putString("user_ltv_value", gtmBean.getUserLtvValue());
        }
        if(!TextUtils.isEmpty(gtmBean.getVideo90Completed())) {
            bundle.putString("video_90_completed", gtmBean.getVideo90Completed());
        }
        if(!TextUtils.isEmpty(gtmBean.getGtmContainerId())) {
            bundle.putString("gtm_container_id", gtmBean.getGtmContainerId());
        }
        if(!TextUtils.isEmpty(gtmBean.getGtmContainerVersion())) {
            bundle.putString("gtm_container_version", gtmBean.getGtmContainerVersion());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerSubtitle())) {
            bundle.putString("player_subtitle", gtmBean.getPlayerSubtitle());
        }
        if(!TextUtils.isEmpty(gtmBean.getPlayerAudiotrack())) {
            bundle.putString("player_audiotrack", gtmBean.getPlayerAudiotrack());
        }
        // This method fills player_videoquality only from playerVideoQuality. It never reads the
        // Alt value that logGtmEvent uses.
        if(!TextUtils.isEmpty(gtmBean.getPlayerVideoQuality())) {
            bundle.putString("player_videoquality", gtmBean.getPlayerVideoQuality());
        }

        // Both sinks get the same event name and bundle object, as in logGtmEvent.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        BrazeUserSync.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
