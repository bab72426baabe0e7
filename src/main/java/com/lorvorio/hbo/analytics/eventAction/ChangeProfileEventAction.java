/*
 * Fixed engagement click event for switching profile; it takes no arguments and gets its label
 * from AnalyticsLabels.changeProfileLabel.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 切换Profile
 *
 */
public class ChangeProfileEventAction extends GtmEventAction {
    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.changeProfileLabel();
    }
}
