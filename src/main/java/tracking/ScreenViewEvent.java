package tracking;

import analytics.AnalyticsPopulator;
import analytics.GtmAnalytics;
import analytics.GtmBean;

/**
 * A screen view sent to analytics under the given screen name, with the default user info.
 */
public class ScreenViewEvent {

    private final String screenName;

    public ScreenViewEvent(String screenName) {
        this.screenName = screenName;
    }

    public void send() {
        GtmAnalytics.logScreenView(screenName, buildGtmBean());
    }

    /**
     * Subclasses add what they know about the screen to the default bean.
     */
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        return gtmBean;
    }
}
