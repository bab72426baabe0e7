/*
 * Runs the app's startup wiring and holds one playback analytics tracker for the rest of the app.
 * `init()` works in a fixed order. It enables Braze and hands it an FCM push token, then
 * configures Braze, AppsFlyer, in-app messages, lifecycle callbacks and notification channels.
 * Next it starts GTM on a background thread, then sets up topics, logs the launch and resumes
 * downloads. The track methods all delegate to the same `PlaybackAnalytics` object.
 */
package analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.BrazeGtmTagProvider;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.api.InAppRatingManager;
import app.util.SharedPrefs;
import analytics2.PlaybackAnalytics;
import imageloader.BrazeImageLoader;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInitializer {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static AppInitializer instance;
    /**
     * Every track method below calls into this one object, so calls from different screens act on
     * the same tracker.
     */
    private PlaybackAnalytics analyticsTracker = new PlaybackAnalytics();

    private AppInitializer() {}

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * The context must be the MyApplication instance, because configureBraze casts it to
     * MyApplication to register lifecycle callbacks.
     */
    public void init() {
        Context context = MyApplication.getAppContext();
        registerPushToken(context);
        configureBraze(context);
        initInBackground(context);
        initTopicsAndAnalytics(context);
    }



    private void registerPushToken(Context context) {
        Braze.enableSdk(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The default is an empty string, so an empty result means no token has been stored yet.
        String savedToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "fcm_token", "");
        if (TextUtils.isEmpty(savedToken)) {
            // Fetches the token asynchronously. On failure the callback returns without storing
            // anything, so the preference stays empty and the next launch asks again.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String fcmToken = task.getResult();
                    // The token is stored before Braze gets it, so later launches take the cached
                    // branch below.
                    SharedPrefs.putPreference(MyApplication.getAppContext(), "fcm_token", fcmToken);
                    BrazeUserSync.onPushTokenRegistered();

                    Braze.getInstance(MyApplication.getAppContext()).setRegisteredPushToken(fcmToken);
                }
            });
        } else {
            // A cached token is handed to Braze directly, without asking Firebase again.
            BrazeUserSync.onPushTokenRegistered();
            Braze.getInstance(MyApplication.getAppContext()).setRegisteredPushToken(savedToken);
        }
    }

    private void configureBraze(Context context) {

        Braze.configure(context, new BrazeConfig.Builder()
                .setApiKey(context.getString(R.string.com_appboy_api_key))
                .setFirebaseCloudMessagingSenderIdKey(context.getString(R.string.com_appboy_push_fcm_sender_id))
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setHandlePushDeepLinksAutomatically(true)
                .build());
        Appsflyer.initialize(context);
        BrazeGtmTagProvider.setApplicationContext(context);
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(context);
        ((MyApplication)context).registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener(true, false));
        Braze.getInstance(context).setImageLoader(new BrazeImageLoader());

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates one channel per map entry, using the key as the channel id and the value as its
        // visible name.
        for (Map.Entry<String, String> channelEntry : Constants.notificationChannelNames.entrySet()) {
            createNotificationChannel(context, notificationManager,
                    channelEntry.getKey(), channelEntry.getValue());
        }
    }

    private void createNotificationChannel(Context context, NotificationManager notificationManager,
                                           String channelId, String channelName) {
        // Notification channels exist only from API 26. On older versions no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel pushNotificationChannel = new NotificationChannel(channelId, channelName, importance);
            pushNotificationChannel.enableLights(true);
            pushNotificationChannel.setLightColor(
                    context.getColor(R.color.colorGray6));
            // The pattern alternates off and on times in milliseconds: start at once, vibrate
            // 1000, pause 500, vibrate 1000.
            pushNotificationChannel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
            pushNotificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(pushNotificationChannel);
        }
    }

    private void initInBackground(Context context) {
        // Uses a new single-thread executor for each call. shutdown() still lets the submitted
        // task run and then lets the thread end, and init() does not wait for GTM to finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                GtmAnalytics.initialize(context);
            }
        });
        executor.shutdown();
    }

    private void initTopicsAndAnalytics(Context context) {
        InAppRatingManager.getInstance().markContentStartTime();

        // Leaves every user-group topic except "ALL_USER_PRO", then subscribes to that one. The
        // device ends up in only that group topic among those listed.
        for (String topic : Constants.userGroups) {
            if (!topic.equals("ALL_USER_PRO")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("ALL_USER_PRO");

        try {
            // If the package lookup fails, the error is only printed and the launch is not logged
            // to AppsFlyer.
            Appsflyer.logAppLaunch(context,
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MyApplication.getDownloadInitiator().getDownloadAgency().checkContinueStartDownloads(false);
    }


    public void trackPlayback(Context context, PlayBackBean playerControlView,
                              ProgramInfomationTableBean programInfomationTableBean,
                              String seekBar, SimpleExoPlayer playerView) {
        // Starts tracking by passing the context, playback bean, program info and player to the
        // shared tracker.
        analyticsTracker.start(context, playerControlView, programInfomationTableBean, playerView);

    }

    public void trackPlaybackEnd(Context context, PlayBackBean programInfo, long userType) {
        // Ends tracking by resetting the shared tracker.
        analyticsTracker.reset();

    }

    public void trackEvent(String name, String screenView) {
        // Passes both strings to the tracker's audio-language setter.
        analyticsTracker.setAudioLanguage(name, screenView);
    }

    public void trackUserAction(String action, String classify) {
        // Passes both strings to the tracker's CDN setter.
        analyticsTracker.setCdn(action, classify);
    }

    public void trackScreen(String contentId) {

        // Passes the id to the tracker's quality setter.
        analyticsTracker.setQuality(contentId);
    }
}
