/*
 * Sends an InAppMessage action in HBOGO-Engagement. The caller's label is passed through
 * AnalyticsLabels.plainLabel before sending, and only default fields are attached.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class IAMEventAction extends GtmEventAction {
    private String mLabel;

    public IAMEventAction(String label) {
        mLabel = label;
    }

    @Override
    protected String getAction() {
        return "InAppMessage";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.plainLabel(mLabel);
    }
}
