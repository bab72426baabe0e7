/*
 * Analytics event reporting how long the app took to load; it builds its own GtmBean from default
 * info plus the duration instead of calling the base builder.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class AppLoadingTimeEventAction extends GtmEventAction {

    private final long loadingDuration;

    public AppLoadingTimeEventAction(long loadingDuration) {
        this.loadingDuration = loadingDuration;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "App Loading Time";
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean gtmBean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        // A zero or negative duration leaves the loading time unset on the bean, so only positive
        // measurements are recorded; 1500 becomes the string "1500".
        if (loadingDuration > 0) {
            gtmBean.setLoadingTime(String.valueOf(loadingDuration));
        }
        return gtmBean;
    }

    @Override
    protected String getLabel() {
        return "Label=App Loading Time";
    }
}
