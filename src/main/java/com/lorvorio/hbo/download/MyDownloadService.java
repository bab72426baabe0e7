/*
 * Runs ExoPlayer's download service in the foreground and spreads its progress display over up to
 * three notifications. When the library asks for the foreground notification, the downloads are
 * filtered to states 2 and 5. The first remaining download backs foreground notification id 1, and
 * the next two get notifications 2 and 3, which are cancelled when fewer downloads remain. Titles
 * come from the local download task record. A receiver registered in onCreate and removed in
 * onDestroy takes in-app broadcasts that pause or delete a download by its id.
 */
package com.lorvorio.hbo.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import hk.hbo.hbogo.R;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import app.util.DownloadDbUtils;
import app.util.LanguageHelper;

public class MyDownloadService extends DownloadService {
    private static final String TAG = "MyDownloadService";
    public static final String DOWNLOAD_ACTION = "download_action";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String BROADCAST_ACTION_CLICK = "servicetask";

    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private MyBroadcastReceiver myBroadcastReceiver;
    private NotificationManager mNotificationManager;

    /**
     * Passes the foreground notification id to the base class, so the service shows notification
     * id 1 while in the foreground. The extra notifications use ids 2 and 3 so they do not clash
     * with it.
     */
    public MyDownloadService(){
        super(FOREGROUND_NOTIFICATION_ID);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        //绑定上下文为对应的语言
        LanguageHelper.loadLocale(newBase);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager is shared with the application's download initiator, so this service and the
        // rest of the app work on the same downloads.
        return MyApplication.getDownloadInitiator().getDownloadManager();
    }

    @Override
    @Nullable
    protected Scheduler getScheduler() {
        // Returning null means no Scheduler restarts the service when download requirements become
        // met. The service resumes only if the app process is still alive at that point.
        return null;
    }

    @Override
    @Nullable
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        //只保留状态为2或5的下载任务
        List<Download> downloadList = new ArrayList<>(downloads);
        // Walking from the end keeps the indexes of unvisited items valid while items are removed.
        // Working on a copy leaves the library's list untouched.
        for (int i = downloadList.size() - 1; i >= 0; i--) {
            Download download = downloadList.get(i);
            if (download.state != 2
                    && download.state != 5) {
                downloadList.remove(download);
            }
        }
        // When nothing is left, a notification without a download is still returned, because the
        // foreground service needs one to show.
        if (downloadList.isEmpty()) {
            return MyApplication.getDownloadInitiator().getDownloadNotificationHelper()
                    .buildProgressNotification(FOREGROUND_NOTIFICATION_ID, R.drawable.exo_ic_default, null, null, null, null);
        }
        // Only the first remaining download is shown in the foreground notification.
        Download download = downloadList.get(0);
        // The task, or its title information, may be absent. The title is then left null.
        DownloadTaskBean task = DownloadDbUtils.getDownloadTask(download.request.id);
        Notification notification = MyApplication.getDownloadInitiator().getDownloadNotificationHelper()
                .buildProgressNotification(FOREGROUND_NOTIFICATION_ID, R.drawable.exo_ic_default,
                        null, task == null || task.getTitleInformation() == null ? null : task.getTitleInformation().getName(), null, download);

        // Calls startNotification for indexes 1 and 2. For example, with two remaining downloads,
        // index 1 is shown as notification 2 and notification 3 is cancelled.
        int i = 1;
        //设置接下来需要下载的影片通知 限制最多3个通知
        while (i < 3) {
            startNotification(downloadList, i);
            i++;
        }

        return notification;
    }

    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy and clears the field, so a later registerBroadCast
        // creates a fresh receiver.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadCast();
    }

    private void registerBroadCast() {
        // The null check keeps repeated calls from registering a second receiver.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION_CLICK);
            // Only broadcasts from this app reach the receiver: from API 33 it is not exported,
            // before that senders need the app's own signature permission.
            if (Build.VERSION.SDK_INT >= 33 ){
                registerReceiver(myBroadcastReceiver, intentFilter,RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(myBroadcastReceiver, intentFilter,
                        getPackageName() + ".DOWNLOAD_CONTROL", null);
            }
        }
    }

    private void startNotification(List<Download> downloadList, int mNotificationId){
        // The notification manager and, on Android O and later, a silent "download_channel"
        // channel are created once, on the first call.
        if (mNotificationManager == null) {
            //创建通知管理者
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String notificationChannelId = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannelId = "download_channel";
                NotificationChannel mChannel = new NotificationChannel(
                        notificationChannelId, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                // 关闭震动、铃声
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // List index mNotificationId maps to notification id mNotificationId + 1, so index 1 uses
        // id 2. When the list has no item at that index, the notification is cancelled instead,
        // which removes one left over from an earlier call.
        if (mNotificationId < downloadList.size()){

            Download download = downloadList.get(mNotificationId);
            DownloadTaskBean task = DownloadDbUtils.getDownloadTask(downloadList.get(mNotificationId).request.id);

            // The title is null when the task or its title information is missing from the
            // database.
            Notification mNotification = MyApplication.getDownloadInitiator().getDownloadNotificationHelper()
                    .buildProgressNotification(mNotificationId + 1, R.drawable.exo_ic_default,
                            null, task != null && task.getTitleInformation() != null ? task.getTitleInformation().getName() : null, null, download);

        //显示Notification
            if (mNotificationManager != null) {
                mNotificationManager.notify(mNotificationId + 1, mNotification);
            }

        } else {
            mNotificationManager.cancel(mNotificationId + 1);
        }
    }

    /**
     * Static, so it holds no reference to the service. It reads the action and id extras and
     * forwards them to the download agency.
     */
    private static class MyBroadcastReceiver extends BroadcastReceiver {
        /*
            IntentFilter(添加意图过滤器) - > 意图 -> onReceiver(接收广播)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BROADCAST_ACTION_CLICK.equals(intent.getAction())) {
                return;
            }
            // A missing action extra defaults to 3, which falls through to the pause branch below.
            int downloadAction = intent.getIntExtra(DOWNLOAD_ACTION, 3);
            String downloadId = intent.getStringExtra(DOWNLOAD_ID);
            Log.d(TAG, "downloadAction: " + downloadAction + "   downloadId: " + downloadId);
            // Broadcasts with a null or empty download id are ignored.
            if (!TextUtils.isEmpty(downloadId)) {
                // 6 表示删除
                if (downloadAction == 6) {
                    DownloadTaskBean downloadTask = DownloadDbUtils.getDownloadTask(downloadId);
                    if (downloadTask != null) {
                        // The flag is set on the stored task before removal starts. A task missing
                        // from the database does not stop the removal.
                        downloadTask.setCanDelete(true);
                    }
                    MyApplication.getDownloadInitiator().getDownloadAgency().removeDownload(downloadId);
                } else {
                    // 暂停
                    MyApplication.getDownloadInitiator().getDownloadAgency().pauseDownload(downloadId);
                }
            }
        }
    }
}
