/*
 * Reports an outbound link click as a LinkClick engagement event;
 * AnalyticsLabels.outboundLinkLabel turns the stored URL into the label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class OutboundLinkEventAction extends GtmEventAction {

    private String mUrl;


    public OutboundLinkEventAction(String url) {
        mUrl = url;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "LinkClick";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.outboundLinkLabel(mUrl);
    }

}
