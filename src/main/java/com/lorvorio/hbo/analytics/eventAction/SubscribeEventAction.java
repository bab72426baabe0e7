/*
 * Conversion event for the subscribe action, labelled by AnalyticsLabels.subscribeNowStep and sent
 * with the inherited payload.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class SubscribeEventAction extends GtmEventAction {
    @Override
    protected String getCategory() {
        return "HBOGO-Conversion";
    }

    @Override
    protected String getAction() {
        return "Subscribe";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.subscribeNowStep();
    }
}
