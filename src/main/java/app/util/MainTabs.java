package app.util;

import util.DeviceUtils;

/**
 * Where the bottom tabs sit. MainTabManager builds them in the order home, search, downloads,
 * live TV, more, and leaves search out in limited mode.
 */
public class MainTabs {

    /**
     * True when the search tab is left out, so downloads is the second tab (index 1) rather than
     * the third (index 2).
     */
    public static boolean isDownloadsSecondTab() {
        return DeviceUtils.isLimitedMode();
    }
}
