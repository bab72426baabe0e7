package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorvorio.hbo.common.MyApplication;

/**
 * Device form factor and screen metrics.
 *
 * The form factor is the "device_type" preference that SplashActivity writes from its inflated
 * layout: "TABL" when the layout holds tv_tablet (the tablet layout), "MOBI" otherwise. Until the
 * splash screen has run once, the device counts as a phone.
 */
public class DeviceUtils2 {

    private static final String TABLET = "TABL";
    private static final String MOBILE = "MOBI";

    /**
     * "TABL" or "MOBI", the value the server expects as deviceType.
     */
    public static String getDeviceType() {
        return (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "device_type", MOBILE);
    }

    public static boolean isTablet() {
        return TABLET.equals(getDeviceType());
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isTabletDevice() {
        return isTablet();
    }

    public static boolean isTabletLayout() {
        return isTablet();
    }

    /**
     * The large (tablet) layout, which uses an 8-column grid where phones use 3.
     */
    public static boolean isTvDevice() {
        return isTablet();
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }

    /**
     * Tablets run with the status bar hidden, so their pages need no status bar padding.
     */
    public static boolean isStatusBarHidden() {
        return isTablet();
    }

    public static boolean isFullScreen() {
        return isStatusBarHidden();
    }

    /**
     * The bottom bar is hidden again when playback starts on tablets.
     */
    public static boolean shouldHideMainBar() {
        return isTablet();
    }

    /**
     * Tablets get the wider line spacing and the one-line agreement text.
     */
    public static boolean useWideLineSpacing() {
        return isTablet();
    }

    public static boolean isAlternateAgreement() {
        return isTablet();
    }

    /**
     * Downloads can run now: false only when the wifi-only setting is on and there is no wifi.
     */
    public static boolean isDownloadAvailable() {
        return !(DownloadPrefs.isDownloadWifiOnly()
                && !NetworkUtils.isWifiConnected(MyApplication.getAppContext()));
    }

    /**
     * Read from the system configuration: the application's own resources carry a fixed default
     * configuration without an orientation.
     */
    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Diagonal of the screen in inches, from the pixel size and the physical dots per inch.
     */
    public static float getScreenSizeInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return (float) Math.sqrt(width * width + height * height);
    }

    /**
     * Rounds to the nearest pixel: 322 dp at density 2.0 gives 644.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
