/*
 * Receives Firebase Cloud Messaging traffic and turns data messages into local notifications.
 * Braze handles the messages it recognizes. The rest are logged and checked for the Braze channel
 * marker. Each is then turned into an optional ContentBean, and when the bean has a thumbnail it
 * goes through a main-thread Glide load (NotificationImageTask, then ImageTarget) before
 * showNotification runs. showNotification chooses a title and message for the current language,
 * falls back to English, and posts a notification whose tap broadcasts the ContentBean to
 * NotificationReceiver. New tokens are saved in SharedPrefs and passed to AppsFlyer for uninstall
 * tracking.
 */
package com.lorvorio.hbo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.broadcast.NotificationReceiver;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.Map;

import app.util.ContentTypeMapper;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.SharedPrefs;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set for each message in handleDataMessage and read in showNotification. On the image path,
     * showNotification runs only after the asynchronous load.
     */
    private boolean brazeNotification;
    private final String tag = "FCMService";
    private final String channelId = "hk.hbo.hbogo";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LanguageHelper.loadLocale(newBase);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPrefs.putPreference(MyApplication.getAppContext(), "fcm_token", token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A true result means Braze handled the message itself, so returning here keeps a second
        // notification from being posted.
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            return;
        }
        handleDataMessage(remoteMessage);
    }

    private void handleDataMessage(RemoteMessage remoteMessage) {
        LogUtils.debugWithTag(tag, "getContentBeans a notification data:  " + remoteMessage.getNotification());
        Map<String, String> map = remoteMessage.getData();
        for (Map.Entry entry : map.entrySet()) {
            LogUtils.debugWithTag(tag, "key: " + entry.getKey() + "   value: " + entry.getValue());
        }
        // This flag is set again for each message handled by the service instance.
        brazeNotification = false;
        // A message whose "ab_nc" value equals this channel name takes its text from the "t" and
        // "a" keys instead of the language keys.
        if (!TextUtils.isEmpty(map.get("ab_nc")) && map.get("ab_nc").equals("com_appboy_default_notification_channel")) {
            brazeNotification = true;
        }
        // The notification is built from the data alone, so a message without data shows nothing.
        if (map.isEmpty()) return;

        ContentBean bean = buildContentBean(map);
        loadImageAndNotify(bean, map);
    }

    private ContentBean buildContentBean(Map<String, String> data) {
        // Only a message with a contentId yields a bean; otherwise null is returned, and the
        // notification carries a null extra and no image.
        if (data.get("contentId") != null) {
            ContentBean bean = new ContentBean();
            bean.setContentId(data.get("contentId"));
            bean.setContentType(ContentTypeMapper.fromTvType(data.get("contentType")));
            bean.setImageSmall(data.get("thumbnail"));
            return bean;
        }
        return null;
    }

    private void loadImageAndNotify(ContentBean bean, Map<String, String> data) {
        // Glide's into must be called on the main thread, so the load is posted to the main
        // looper; without a thumbnail the notification is shown right away.
        if (bean != null && !TextUtils.isEmpty(bean.getImageSmall())) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NotificationImageTask(this, bean, data));
        } else {
            showNotification(bean, data, null);
        }
    }

    /**
     * Package-private so ImageTarget can call it after the image load. The bitmap is null when no
     * image was loaded or the load failed.
     */
    final void showNotification(ContentBean bean, Map<String, String> data, Bitmap bitmap) {
        String title = null, message = null;
        // Each language code selects one pair of suffixed keys. A code with no branch leaves both
        // values null, so the English keys below are used.
        int languageCode = LanguageHelper.getLanguageCode();
        if (brazeNotification) {
            title = data.get("t");
            message = data.get("a");
        } else if (languageCode == 1) {
            title = data.get("title_zh_Hans");
            message = data.get("message_zh_Hans");
        } else if (languageCode == 5) {
            title = data.get("title_zh_Hant");
            message = data.get("message_zh_Hant");
        } else if (languageCode == 2) {
            title = data.get("title_en");
            message = data.get("message_en");
        } else if (languageCode == 4) {
            title = data.get("title_idn");
            message = data.get("message_idn");
        } else if (languageCode == 3) {
            title = data.get("title_mal");
            message = data.get("message_mal");
        } else if (languageCode == 6) {
            title = data.get("title_tha");
            message = data.get("message_tha");
        }
        // Example: code 4 with title_idn present but message_idn missing replaces both with
        // title_en and message_en; if those are missing too, nothing is shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            title = data.get("title_en");
            message = data.get("message_en");
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) return;
        // The cast keeps the low 32 bits of the time. The same value is the PendingIntent request
        // code, so notifications posted in different milliseconds get separate IDs and separate
        // intents.
        int notificationId = (int) System.currentTimeMillis();
        Intent intent = new Intent(MyFirebaseMessagingService.this, NotificationReceiver.class);
        intent.putExtra("content tag", bean);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The vibration pattern starts at once, vibrates 1 s, pauses 1 s, then vibrates 1 s again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setVibrate(new long[]{0, 1000, 1000, 1000});
        builder.setSmallIcon(R.mipmap.ic_launcher_black);
        builder.setColor(getResources().getColor(R.color.colorGray9));
        // The big-picture style, with the same title and message, is used only when a bitmap
        // exists.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);
            style.setSummaryText(message);
            style.bigPicture(bitmap);
            builder.setStyle(style);
        }
        Notification notification = builder.build();
        if (manager != null) {
            // Exceptions from notify are caught and printed, so a failed post does not break
            // message handling.
            try {
                manager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
