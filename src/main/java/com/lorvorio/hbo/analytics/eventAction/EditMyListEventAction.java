/*
 * Sends a fixed Click event in HBOGO-Engagement, labelled by AnalyticsLabels.myListEditLabel(),
 * with only the default GtmBean fields.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class EditMyListEventAction extends GtmEventAction{
    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.myListEditLabel();
    }
}
