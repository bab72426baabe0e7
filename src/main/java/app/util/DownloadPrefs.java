/*
 * Reads and writes three download settings in shared preferences through SharedPrefs, each time
 * against the application context: a Wi-Fi-only flag, a flag that records whether the Wi-Fi prompt
 * was shown, and the maximum download count. Each getter casts the stored value, so a key must
 * hold the type its getter expects.
 */
package app.util;

import android.content.Context;

import com.lorvorio.hbo.common.MyApplication;

/**
 * 下载相关偏好配置读取与设置。
 */
public class DownloadPrefs {

    /**
     * @return 是否仅允许 Wi-Fi 下载
     */
    public static boolean isDownloadWifiOnly() {
        Context ctx = MyApplication.getAppContext();
        // The default is false, so downloads are allowed on any network until the flag is set.
        return (Boolean) SharedPrefs.getPreference(ctx, "download wifi only", false);
    }

    /**
     * @param wifiOnlyOrNot 是否仅 Wi-Fi 下载
     */
    public static void setDownloadWifiOnly(boolean wifiOnlyOrNot) {
        Context ctx = MyApplication.getAppContext();
        SharedPrefs.putPreference(ctx, "download wifi only", wifiOnlyOrNot);
    }

    /**
     * 是否已展示过 Wi-Fi 下载提示
     */
    public static boolean isWifiOnlyPromptShown() {
        Context ctx = MyApplication.getAppContext();
        return (Boolean) SharedPrefs.getPreference(ctx, "download wifi onlyhadShow", false);
    }

    /**
     * 设置 Wi-Fi 下载提示是否已展示
     */
    public static void setWifiOnlyPromptShown(boolean hadShow) {
        Context ctx = MyApplication.getAppContext();
        SharedPrefs.putPreference(ctx, "download wifi onlyhadShow", hadShow);
    }

    /**
     * @return 最大下载数量（默认 20）
     */
    public static int getMaxDownloadCount() {
        Context ctx = MyApplication.getAppContext();
        // 20 is returned when nothing has been stored under this key.
        return (Integer) SharedPrefs.getPreference(ctx, "max download count sp", 20);
    }

    /**
     * @param count 设置最大下载数量
     */
    public static void setMaxDownloadCount(int count) {
        Context ctx = MyApplication.getAppContext();
        SharedPrefs.putPreference(ctx, "max download count sp", count);
    }
}
