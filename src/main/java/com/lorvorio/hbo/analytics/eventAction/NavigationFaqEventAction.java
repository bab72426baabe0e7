/*
 * Sends a Navigation action in HBOGO-Core, labelled by AnalyticsLabels.billingFaqType(), with only
 * the default GtmBean fields.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class NavigationFaqEventAction extends GtmEventAction{
    @Override
    protected String getAction() {
        return "Navigation";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.billingFaqType();
    }
}
