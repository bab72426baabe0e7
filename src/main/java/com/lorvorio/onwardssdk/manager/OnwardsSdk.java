/*
 * Public entry point of the analytics SDK: a Builder holds the report interval and server URL, and
 * build() returns the concrete OnwardsSdkImp. The constructor is package-private, so only classes
 * in this package can subclass it.
 */
package com.lorvorio.onwardssdk.manager;

import android.content.Context;

import com.lorvorio.onwardssdk.bean.base.UserBean;
import com.lorvorio.onwardssdk.updater.PlayerUpdater;

public abstract class OnwardsSdk {
    /**
     * Milliseconds between periodic player reports, used when setDelayTime is not called.
     */
    private static final int DELAY_TIME = 15000;
    private static final String SERVER_URL = "https://analytics.example";

    OnwardsSdk() {
    }

    public static final class Builder {
        private int delayTime = DELAY_TIME;
        private String serverUrl = SERVER_URL;

        /**
         * Each call creates a new, independent instance that copies the builder's current values.
         */
        public OnwardsSdk build() {
            return new OnwardsSdkImp(this);
        }

        int getDelayTime() {
            return delayTime;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public Builder setDelayTime(int delayTime) {
            this.delayTime = delayTime;
            return this;
        }
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }
    }

    public abstract void destroy();
    public abstract void notifyDataChange();
    public abstract void setPlaybackUrl(String url);
    /**
     * Both overloads start a new reporting session and replace any session already running; this
     * overload is for callers without user data and passes a null UserBean.
     */
    public abstract void startReport(Context context, String contentId, String type, String playback,
                                     boolean isOnline, boolean isFree, PlayerUpdater playerUpdater);
    public abstract void startReport(Context context, String contentId, String type,
                                     String playback, boolean isOnline, boolean isFree, UserBean userBean,
                                     PlayerUpdater playerUpdater);
}
