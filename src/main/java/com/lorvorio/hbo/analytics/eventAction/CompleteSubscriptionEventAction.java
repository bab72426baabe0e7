/*
 * Conversion event marking the completion step of subscribing, with fixed category and action and
 * a label from AnalyticsLabels.completeSubscriptionStep.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

/**
 * 点击订阅的步骤
 *
 */
public class CompleteSubscriptionEventAction extends GtmEventAction {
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
        return AnalyticsLabels.completeSubscriptionStep();
    }
}
