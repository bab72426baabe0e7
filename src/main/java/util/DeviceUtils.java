package util;

import app.util.DeviceUtils2;

/**
 * Limited mode is the tablet layout: the bottom bar has no search tab (search opens from the
 * page header instead), so the More tab is the third tab, or the fourth with Live TV.
 */
public class DeviceUtils {

    public static boolean isLimitedMode() {
        return DeviceUtils2.isTablet();
    }
}
