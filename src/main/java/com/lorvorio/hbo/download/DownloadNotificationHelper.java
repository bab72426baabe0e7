/*
 * Builds notifications for a single download, using custom collapsed and expanded RemoteViews
 * layouts with a title, text, percentage, progress bar and pause and cancel buttons. The progress,
 * completed and failed builders turn a Download into a title resource and progress values, and all
 * of them end in buildNotification. buildNotification reconfigures one shared
 * NotificationCompat.Builder and, on API 26 and above, registers a silent notification channel.
 * The buttons send "servicetask" broadcasts carrying an action code and the download id, with
 * request codes derived from the notification id.
 */
package com.lorvorio.hbo.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.util.Util;

import hk.hbo.hbogo.R;

public final class DownloadNotificationHelper {

    /**
     * Means "no title": the view builders compare against it and set a null title instead of
     * looking up resource 0, which is not a valid string id.
     */
    @StringRes
    private static final int NULL_STRING_ID = 0;

    private final Context context;
    private final NotificationCompat.Builder notificationBuilder;
    private final String channelId;
    /**
     * Used only to create the notification channel on API 26 and above.
     */
    private NotificationManager mNotificationManager;

    /**
     * @param context A context.
     * @param channelId The id of the notification channel to use.
     */
    public DownloadNotificationHelper(Context context, String channelId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        notificationBuilder = new NotificationCompat.Builder(this.context, channelId);
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Returns a notification for a download that is progressing.
     *
     * @param smallIcon A small icon for the notification.
     * @param contentIntent An optional content intent to send when the notification is clicked.
     * @param message An optional message to display on the notification.
     * @return The notification.
     */
    public Notification buildProgressNotification(
            int notificationId,
            @DrawableRes int smallIcon,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @Nullable String name,
            Download download) {
        // The counters work like an aggregate, but only one download is examined, so
        // downloadTaskCount ends at 0 or 1.
        float totalPercentage = 0;
        int downloadTaskCount = 0;
        boolean allDownloadPercentagesUnknown = true;
        boolean haveDownloadedBytes = false;
        boolean haveDownloadTasks = false;
        boolean haveRemoveTasks = false;
        // Removal is checked first. A null download or any other state (queued, stopped,
        // completed, failed) leaves both flags false, which gives no title, progress 0 and an
        // indeterminate bar.
        if (download != null && download.state == Download.STATE_REMOVING) {
            haveRemoveTasks = true;
        } else if (download != null
                && (download.state == Download.STATE_RESTARTING || download.state == Download.STATE_DOWNLOADING)) {
            haveDownloadTasks = true;
            float downloadPercentage = download.getPercentDownloaded();
            if (downloadPercentage != C.PERCENTAGE_UNSET) {
                allDownloadPercentagesUnknown = false;
                totalPercentage += downloadPercentage;
            }
            // Together with an unknown percentage, this decides whether the bar spins: it spins
            // only once bytes have arrived but the total size is still unknown.
            haveDownloadedBytes = download.getBytesDownloaded() > 0;
            downloadTaskCount++;
        }
        @StringRes int titleStringId = haveDownloadTasks
                ? R.string.exo_download_downloading
                : haveRemoveTasks ? R.string.exo_download_removing : NULL_STRING_ID;
        int progress = 0;
        boolean indeterminate = true;
        if (haveDownloadTasks) {
            // downloadTaskCount is 1 here, so this truncates the percentage. For example, 42.7
            // becomes 42, and an unknown percentage leaves totalPercentage at 0, which gives 0.
            progress = (int) (totalPercentage / downloadTaskCount);
            // Example: with the percentage unknown and 0 bytes downloaded, this is false and a
            // determinate bar shows 0; once bytes exist it becomes true.
            indeterminate = allDownloadPercentagesUnknown && haveDownloadedBytes;
        }
        // Progress runs on a 0 to 100 scale, the notification is ongoing so it cannot be swiped
        // away, and no timestamp is shown.
        return buildNotification(
                notificationId,
                download,
                smallIcon,
                contentIntent,
                name,
                titleStringId,
                message,
                100,
                progress,
                indeterminate,
                true,
                false);
    }

    /**
     * Returns a notification for a download that has completed.
     *
     * @param smallIcon A small icon for the notification.
     * @param contentIntent An optional content intent to send when the notification is clicked.
     * @param message An optional message to display on the notification.
     * @return The notification.
     */
    public Notification buildDownloadCompletedNotification(
            int notificationId,
            @DrawableRes int smallIcon,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @Nullable String name,
            Download download) {
        return buildEndStateNotification(
                notificationId,
                smallIcon,
                contentIntent,
                message,
                name,
                R.string.exo_download_completed,
                download);
    }

    /**
     * Returns a notification for a download that has failed.
     *
     * @param smallIcon A small icon for the notification.
     * @param contentIntent An optional content intent to send when the notification is clicked.
     * @param message An optional message to display on the notification.
     * @return The notification.
     */
    public Notification buildDownloadFailedNotification(
            int notificationId,
            @DrawableRes int smallIcon,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @Nullable String name,
            Download download) {
        return buildEndStateNotification(
                notificationId,
                smallIcon,
                contentIntent,
                message,
                name,
                R.string.exo_download_failed,
                download);
    }

    /**
     * Builds a notification with the specified info, using default settings.
     */
    private Notification buildEndStateNotification(
            int notificationId,
            @DrawableRes int smallIcon,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @Nullable String name,
            @StringRes int titleStringId,
            Download download) {
        // End states get a determinate bar with max 0 and a timestamp, and they are not ongoing,
        // so the user can dismiss them. The percentage text still reads "0%".
        return buildNotification(
                notificationId,
                download,
                smallIcon,
                contentIntent,
                name,
                titleStringId,
                message,
                /* maxProgress= */ 0,
                /* currentProgress= */ 0,
                /* indeterminateProgress= */ false,
                /* ongoing= */ false,
                true);
    }

    /**
     * Builds a notification with the specified info, using default settings.
     *
     * @param contentIntent An intent to launch when clicked.
     * @param maxProgress The maximum progress.
     * @param currentProgress The progress percentage.
     * @param indeterminateProgress Whether the progress is unknown.
     * @param ongoing Whether the notification should be ongoing.
     * @param showWhen Whether to show a timestamp.
     * @return The notification.
     */
    private Notification buildNotification(
            int notificationId,
            Download download,
            @DrawableRes int smallIcon,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @StringRes int titleStringId,
            String name,
            int maxProgress,
            int currentProgress,
            boolean indeterminateProgress,
            boolean ongoing,
            boolean showWhen) {
        // The builder is shared across calls, so every property is set again on each call to keep
        // values from the previous notification from carrying over. A null contentIntent clears
        // any earlier one.
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.app_name)));
        notificationBuilder.setOngoing(ongoing);
        notificationBuilder.setShowWhen(showWhen);
        // Both views are built from identical values. The collapsed view is set as content and the
        // expanded one as the big content view.
        RemoteViews data = buildRemoteView(notificationId, download, titleStringId, name, maxProgress, currentProgress, indeterminateProgress);
        RemoteViews big = buildBigRemoteView(notificationId, download, titleStringId, name, maxProgress, currentProgress, indeterminateProgress);
        notificationBuilder.setCustomBigContentView(big);
        notificationBuilder.setContent(data);
        // Silences the notification below API 26; from 26 on, the channel settings below govern
        // sound.
        notificationBuilder.setSound(null);
        // Creating a channel whose id already exists does not change its lights, vibration or
        // sound, so these settings only take effect the first time the channel is created.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
        }
        return notificationBuilder.build();
    }

    private RemoteViews buildRemoteView(int notificationId,
                                        Download download,
                                        @StringRes int titleStringId,
                                        String name,
                                        int maxProgress,
                                        int currentProgress,
                                        boolean indeterminateProgress) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification);
        // A null title avoids calling getString with 0, which would throw
        // Resources.NotFoundException.
        contentView.setTextViewText(R.id.tv_title, titleStringId == NULL_STRING_ID ? null : context.getString(titleStringId));
        contentView.setTextViewText(R.id.tv_name, name);
        // Shown as plain text beside the bar, for example 42 becomes "42%", whatever maxProgress
        // is.
        contentView.setTextViewText(R.id.tv_progress, currentProgress + "%");
        contentView.setProgressBar(R.id.pb, maxProgress, currentProgress, indeterminateProgress);
        contentView.setImageViewResource(R.id.iv, R.mipmap.ic_launcher);
        // The buttons are wired only when a download is given, because the broadcasts need
        // download.request.id.
        if (download != null) {
            Intent pasuseIntent = new Intent("servicetask");
            pasuseIntent.putExtra("download_action", 3);
            pasuseIntent.putExtra("download_id", download.request.id);
            contentView.setOnClickPendingIntent(R.id.bt_pause,
                    PendingIntent.getBroadcast(context, notificationId * 2, pasuseIntent, getPendingFlags()));
            Intent cancelDownloadIntent = new Intent("servicetask");
            cancelDownloadIntent.putExtra("download_action", 6);
            cancelDownloadIntent.putExtra("download_id", download.request.id);
            contentView.setOnClickPendingIntent(R.id.bt_cancel,
                    PendingIntent.getBroadcast(context, notificationId * 2 + 1, cancelDownloadIntent, getPendingFlags()));
        }
        return contentView;
    }


    /**
     * Mirrors buildRemoteView but inflates the expanded layout; a change to the views or buttons
     * has to be made in both methods.
     */
    private RemoteViews buildBigRemoteView(int notificationId,
                                           Download download,
                                           @StringRes int titleStringId,
                                           String name,
                                           int maxProgress,
                                           int currentProgress,
                                           boolean indeterminateProgress) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_big_notification);
        contentView.setTextViewText(R.id.tv_title, titleStringId == NULL_STRING_ID ? null : context.getString(titleStringId));
        contentView.setTextViewText(R.id.tv_name, name);
        contentView.setTextViewText(R.id.tv_progress, currentProgress + "%");
        contentView.setProgressBar(R.id.pb, maxProgress, currentProgress, indeterminateProgress);
        contentView.setImageViewResource(R.id.iv, R.mipmap.ic_launcher);
        if (download != null) {
            Intent pasuseIntent = new Intent("servicetask");
            pasuseIntent.putExtra("download_action", 3);
            pasuseIntent.putExtra("download_id", download.request.id);
            contentView.setOnClickPendingIntent(R.id.bt_pause,
                    PendingIntent.getBroadcast(context, notificationId * 2, pasuseIntent, getPendingFlags()));
            Intent cancelDownloadIntent = new Intent("servicetask");
            cancelDownloadIntent.putExtra("download_action", 6);
            cancelDownloadIntent.putExtra("download_id", download.request.id);
            contentView.setOnClickPendingIntent(R.id.bt_cancel,
                    PendingIntent.getBroadcast(context, notificationId * 2 + 1, cancelDownloadIntent, getPendingFlags()));
        }
        return contentView;
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT replaces the extras of a
     * matching existing PendingIntent, so the download id stays current.
     */
    private int getPendingFlags() {
        if (Util.SDK_INT >= 23) {
            return PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

}
