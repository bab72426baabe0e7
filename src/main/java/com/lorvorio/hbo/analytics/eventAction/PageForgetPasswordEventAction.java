/*
 * Reports a forgot-password acquisition event. The stored text goes through
 * AnalyticsLabels.clickLabel, so callers pass only the text that method turns into a label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class PageForgetPasswordEventAction extends GtmEventAction {

    private String label;

    public PageForgetPasswordEventAction(String label) {
        this.label = label;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Acquisition";
    }

    @Override
    protected String getAction() {
        return "Forgot Password";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.clickLabel(label);
    }

}
