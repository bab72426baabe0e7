/*
 * Measures the time from markStart() to the first reportLoadTime() call. It sends that time once
 * as a Google Analytics timing hit and once as an AppLoadingTimeEventAction.
 */
package analytics;

import com.lorvorio.hbo.analytics.eventAction.AppLoadingTimeEventAction;
import com.lorvorio.hbo.common.MyApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class AppStartTimer {
    private static AppStartTimer instance;
    /**
     * Zero means markStart() has not run, and reportLoadTime() then does nothing.
     */
    private long startTime;
    private boolean reported;

    public static AppStartTimer getInstance() {
        if (instance == null) {
            synchronized (AppStartTimer.class) {
                if (instance == null) {
                    instance = new AppStartTimer();
                }
            }
        }
        return instance;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void reportLoadTime() {
        // Marking the time as reported before sending makes later calls return early. For example,
        // markStart at 1000 and a report at 3500 send a duration of 2500 ms, once.
        if (reported || startTime == 0) return;
        reported = true;
        long duration = System.currentTimeMillis() - startTime;
        GoogleAnalytics.getInstance(MyApplication.getAppContext()).newTracker("YOUR_GA_TRACKING_ID")
                .send(new HitBuilders.TimingBuilder().setCategory("App Start Time").setValue(duration)
                        .setVariable("App Start Time").setLabel("App Start Time").build());
        new AppLoadingTimeEventAction(duration).sendEvents();
    }
}
