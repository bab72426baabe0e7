/*
 * Engagement click event for saving language choices, labelled through AnalyticsLabels and sent
 * with the payload from the inherited buildGtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class SaveChangesEventAction extends GtmEventAction {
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
        return AnalyticsLabels.saveLanguagesLabel();
    }
}
