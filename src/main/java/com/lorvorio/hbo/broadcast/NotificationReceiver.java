/*
 * Picks an activity for a received broadcast and starts it in a new task, reusing the received
 * intent so its extras reach that activity. The splash screen opens when none of the listed
 * running tasks has a top activity from this app. Otherwise the main screen or a single-top
 * notification screen opens, chosen by network availability and the "content tag" extra.
 */
package com.lorvorio.hbo.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.NotificationSingleTopActivity;
import com.lorvorio.hbo.activity.SplashActivity;

import java.util.List;

import app.util.NetworkUtils;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * 判断应用APP是否在指定（任务栈）
     */
    public boolean isTopActivity(Context context, String packageName) {
        // Looks at no more than 20 running tasks and returns true as soon as one task's top
        // activity belongs to packageName, checking the first task before the others.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        // An empty task list means nothing can match, so the app is treated as not running.
        if (list.isEmpty()) {
            return false;
        }
        if (!list.get(0).topActivity.getPackageName().equals(packageName)) {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isTopActivity(context, context.getPackageName())) {
            // The main screen opens only when there is network and no "content tag" extra. Without
            // network, or with that extra present, the notification screen opens instead.
            if (NetworkUtils.isNetworkAvailable(context) && null == intent.getSerializableExtra("content tag")) {
                // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity
                // starts as the only activity in it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);

            } else {
                // CLEAR_TOP removes activities above an existing instance of the target in its
                // task, instead of clearing the whole task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, NotificationSingleTopActivity.class);
                context.startActivity(intent);
            }
        } else {
            // The app has no listed task, so it starts from the splash screen in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, SplashActivity.class);
            context.startActivity(intent);
        }
    }
}
