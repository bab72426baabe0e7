package app.network;

import app.util.LogUtils;

/** Marks in the log that a request that reports the user's watch progress has started. */
public class ProgressHelper {
    private ProgressHelper() {}

    public static void showProgress() {
        LogUtils.debugWithTag("ProgressHelper", "reporting watch progress");
    }
}
