/*
 * Sends a LinkClick action in HBOGO-Engagement. The URL given at construction is turned into the
 * label by AnalyticsLabels.inboundLinkLabel, and only default fields are attached.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class InboundLinkEventAction extends GtmEventAction {
    private String mUrl;

    public InboundLinkEventAction(String url) {
        mUrl = url;
    }

    @Override
    protected String getAction() {
        return "LinkClick";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.inboundLinkLabel(mUrl);
    }
}
