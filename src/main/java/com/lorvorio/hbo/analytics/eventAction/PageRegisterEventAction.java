/*
 * Reports a register acquisition event. The stored text goes through AnalyticsLabels.clickLabel,
 * so callers pass only the text that method turns into a label, not a finished label.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class PageRegisterEventAction extends GtmEventAction {

    private String clickLabel;

    public PageRegisterEventAction(String clickLabel) {
        this.clickLabel = clickLabel;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Acquisition";
    }

    @Override
    protected String getAction() {
        return "Register";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.clickLabel(clickLabel);
    }

}
