/*
 * Reads and writes playback preferences in SharedPrefs' default store, with each getter supplying
 * its own default: auto-continue and the cellular warning are on, Wi-Fi-only and the first-time
 * cellular flag are off. Changing auto-continue also sends the new value to a connected cast
 * session.
 */
package app.util;

import app.cast.CastUtils;
import app.cast.session.CastChannelSession;

import com.lorvorio.hbo.cast.channel.SettingChannel;
import com.lorvorio.hbo.common.MyApplication;

public class PlaybackSettings {

    /**
     * The Boolean default makes getPreference read a boolean. A null context would return null,
     * and unboxing it here would throw.
     */
    public static boolean isCellularWarningFirst() {
        return (Boolean) SharedPrefs.getPreference(MyApplication.getInstance(), "cellular warningfirst", false);
    }

    public static boolean isAutoContinuePlay() {
        return (Boolean) SharedPrefs.getPreference(MyApplication.getInstance(), "auto continue play", true);
    }

    public static boolean isCellularWarning() {
        return (Boolean) SharedPrefs.getPreference(MyApplication.getInstance(), "cellular warning", true);
    }

    public static boolean isWifiOnly() {
        return (Boolean) SharedPrefs.getPreference(MyApplication.getInstance(), "wifi only", false);
    }

    public static void setAutoContinuePlay(boolean need) {
        SharedPrefs.putPreference(MyApplication.getInstance(), "auto continue play", need);

        // The setting is mirrored to the receiver as a SettingChannel message only while a cast
        // session exists; otherwise the change stays local.
        CastChannelSession castSession = CastUtils.getCastSession(MyApplication.getInstance());
        if (castSession != null) {
            SettingChannel settingChannel = new SettingChannel(need);
            castSession.sendMessage(settingChannel.getNamespace(), settingChannel.buildMessage());
        }
    }

    public static void setCellularWarning(boolean isOn) {
        SharedPrefs.putPreference(MyApplication.getInstance(), "cellular warning", isOn);
        // Turning the warning on clears the first-time flag; turning it off leaves that flag as it
        // is.
        if (isOn) {
            setCellularWarningFirst(false);
        }
    }

    public static void setCellularWarningFirst(boolean isOn) {
        SharedPrefs.putPreference(MyApplication.getInstance(), "cellular warningfirst", isOn);
    }

    public static void setWifiOnly(boolean isOn) {
        SharedPrefs.putPreference(MyApplication.getInstance(), "wifi only", isOn);
    }
}
