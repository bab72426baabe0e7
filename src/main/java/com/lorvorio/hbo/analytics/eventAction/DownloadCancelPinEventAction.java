/*
 * Sends a fixed Click event in the HBOGO-Engagement category, labelled by
 * AnalyticsLabels.cancelDownloadPinLabel(), with only the default GtmBean fields.
 */
package com.lorvorio.hbo.analytics.eventAction;

import analytics.AnalyticsLabels;

public class DownloadCancelPinEventAction extends GtmEventAction{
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
        return AnalyticsLabels.cancelDownloadPinLabel();
    }
}
